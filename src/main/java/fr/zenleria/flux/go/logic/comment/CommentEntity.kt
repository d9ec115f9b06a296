/*
 * Holds one comment with its author pseudo, vote count, optional avatar and nested children.
 * isChild is the only var, so it can change after construction.
 */
package fr.zenleria.flux.go.logic.comment

import fr.zenleria.flux.go.logic.BaseIdEntity

data class CommentEntity(
        override val id: Long,
        val createdAt: String,
        val text: String,
        val pseudo: String,
        val vote: Int,
        val avatar: String?,
        var isChild: Boolean,
        val children: List<CommentEntity>
): BaseIdEntity(id)
