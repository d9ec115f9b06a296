/*
 * A live post mapped by Gson. It is copied field by field into ArticleLiveEntity, and the owning
 * article's id is added, because the post itself holds no article id.
 */
package fr.zenleria.flux.go.core.rest.dto.article.detail

import com.google.gson.annotations.SerializedName

import fr.zenleria.flux.go.logic.article.detail.ArticleLiveEntity

import org.threeten.bp.OffsetDateTime

data class ArticleLiveDTO(
    val id: Long,
    val body: String,
    val hour: String,
    val style: String,
    val important: Boolean,
    @SerializedName("date_creation") val dateCreation: OffsetDateTime
){
    /**
     * ArticleDetailDTO passes its own id as articleId.
     */
    fun toEntity(articleId: Long) = ArticleLiveEntity(
        id = id,
        body = body,
        hour = hour,
        style = style,
        important = important,
        dateCreation = dateCreation,
        articleId = articleId
    )
}
