/*
 * Carries a comment author's numeric id and username from the API.
 */
package fr.zenleria.flux.go.core.rest.dto.article.detail

data class ArticleCommentAuthorDTO(
    val id: Long,
    val username: String,
)
