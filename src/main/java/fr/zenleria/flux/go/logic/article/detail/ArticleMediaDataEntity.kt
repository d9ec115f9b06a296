/*
 * Holds one media item of an article, linked to it through articleId; only src may be null.
 */
package fr.zenleria.flux.go.logic.article.detail

import fr.zenleria.flux.go.logic.BaseEntity

data class ArticleMediaDataEntity(
        val html: String,
        val order: Int,
        val caption: String,
        val type: String,
        val src: String?,
        val credit: String,
        val articleId: Long
) : BaseEntity()
