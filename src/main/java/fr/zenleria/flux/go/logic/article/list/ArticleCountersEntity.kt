/*
 * Holds an article's share and comment counts, with an optional per-network share breakdown.
 */
package fr.zenleria.flux.go.logic.article.list

import fr.zenleria.flux.go.logic.BaseEntity

data class ArticleCountersEntity(
    val sharesDetails: ArticleShareDetails? = null,
    val shares: Int = 0,
    val comments: Int = 0
) : BaseEntity()
