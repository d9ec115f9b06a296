/*
 * Holds an article's body content as a single string value.
 */
package fr.zenleria.flux.go.logic.article.detail

import fr.zenleria.flux.go.logic.BaseEntity

data class ArticleBodyEntity(val content: String) : BaseEntity()
