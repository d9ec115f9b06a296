/*
 * Wraps a nullable list of tag data whose individual entries may also be null.
 */
package fr.zenleria.flux.go.core.rest.dto.article.detail

data class ArticleTagDTO(
  val data: List<ArticleTagDataDTO?>?
)
