/*
 * Wraps a page of list articles and converts each, in order, to an entity.
 */
package fr.zenleria.flux.go.core.rest.dto.article.list

import fr.zenleria.flux.go.logic.article.list.ArticleListEntity

data class PageArticleDTO(val data: List<ArticleListDTO>) {
    fun toEntity(): List<ArticleListEntity> {
        return data.map { it.toEntity() }
    }
}
