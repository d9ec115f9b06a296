/*
 * Converts one tag's id, slug and title into an entity linked to the caller's article id.
 */
package fr.zenleria.flux.go.core.rest.dto.article.detail

import fr.zenleria.flux.go.logic.article.detail.ArticleTagDataEntity

data class ArticleTagDataDTO(val id: Long, val slug: String, val title: String) {
  fun toEntity(articleId: Long) = ArticleTagDataEntity(id, slug, title, articleId)
}
