/*
 * Wraps the API's comment list under data, which may be null.
 */
package fr.zenleria.flux.go.core.rest.dto.article.detail

data class ArticleCommentDTO(val data: List<ArticleCommentDataDTO>?)
