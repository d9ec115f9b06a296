/*
 * Tag record with id, slug and title, attached to an article by articleId.
 */
package fr.zenleria.flux.go.logic.article.detail

import fr.zenleria.flux.go.logic.BaseIdEntity

data class ArticleTagDataEntity(
        override val id: Long,
        val slug: String,
        val title: String,
        val articleId: Long
) : BaseIdEntity(id)
