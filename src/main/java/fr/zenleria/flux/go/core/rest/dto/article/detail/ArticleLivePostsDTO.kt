/*
 * Maps each wrapped live-post DTO to an entity carrying the given article id, keeping the list
 * order.
 */
package fr.zenleria.flux.go.core.rest.dto.article.detail

import fr.zenleria.flux.go.logic.article.detail.ArticleLiveEntity

data class ArticleLivePostsDTO(val data: List<ArticleLiveDTO>) {
    fun toEntity(articleId: Long): List<ArticleLiveEntity> = data.map { it.toEntity(articleId) }
}
