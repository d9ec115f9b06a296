/*
 * Carries one JSON comment and its nested replies, and turns the whole tree into comment entities.
 */
package fr.zenleria.flux.go.core.rest.dto.comment

import com.google.gson.annotations.SerializedName

import fr.zenleria.flux.go.logic.comment.CommentEntity

data class CommentDTO(
    val id: Long,

    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("texte")
    val text: String,
    val pseudo: String?,
    val vote: Int,
    val avatar: String?,

    val children: List<CommentDTO>?
) {
    /**
     * Top-level calls default to isChild false, and each reply is converted with true; a null
     * pseudo or children list becomes an empty value.
     */
    fun toEntity(isChild: Boolean = false): CommentEntity = CommentEntity(
        id = id,
        createdAt = createdAt,
        text = text,
        pseudo = pseudo ?: "",
        vote = vote,
        avatar = avatar,
        isChild = isChild,
        children = children?.map { it.toEntity(isChild = true) } ?: emptyList()
    )
}
