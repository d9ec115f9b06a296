/*
 * Holds an article's share count for each of four social networks; each count defaults to zero.
 */
package fr.zenleria.flux.go.logic.article.list

import fr.zenleria.flux.go.logic.BaseEntity

data class ArticleShareDetails(
    val twitter: Int = 0,
    val facebook: Int = 0,
    val googlePlus: Int = 0,
    val linkedIn: Int = 0
) : BaseEntity()
