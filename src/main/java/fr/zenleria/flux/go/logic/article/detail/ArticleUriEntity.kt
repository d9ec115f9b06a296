/*
 * Immutable pair of strings, current and social, with no id field.
 */
package fr.zenleria.flux.go.logic.article.detail

import fr.zenleria.flux.go.logic.BaseEntity

data class ArticleUriEntity(
        val current: String,
        val social: String
) : BaseEntity()
