/*
 * One comment parsed by Gson, with publication_date mapped to publicationDate. toEntity flattens
 * it and its nested author into one entity.
 */
package fr.zenleria.flux.go.core.rest.dto.article.detail

import com.google.gson.annotations.SerializedName
import fr.zenleria.flux.go.logic.article.detail.ArticleCommentDataEntity

data class ArticleCommentDataDTO(
    val id: Long,
    val content: String,
    @SerializedName("publication_date")
    val publicationDate: String,
    val author: ArticleCommentAuthorDTO,
) {
    /**
     * articleId comes from the caller, not from the JSON, and the author's id and username become
     * separate entity fields.
     */
    fun toEntity(articleId: Long): ArticleCommentDataEntity {
        return ArticleCommentDataEntity(
            id = id,
            content = content,
            publicationDate = publicationDate,
            authorId = author.id,
            authorName = author.username,
            articleId = articleId,
        )
    }
}
