/*
 * Wraps a list of live posts as one BaseEntity value.
 */
package fr.zenleria.flux.go.logic.article.detail

import fr.zenleria.flux.go.logic.BaseEntity

data class ArticleLivePostsEntity(
    val data: List<ArticleLiveEntity>
) : BaseEntity()
