/*
 * Holds an article's media list, which itself may be absent.
 */
package fr.zenleria.flux.go.core.rest.dto.article.list

data class ArticleMediaDTO(
    val data: List<ArticleMediaDataDTO>?
)
