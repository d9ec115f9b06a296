/*
 * Immutable signature record: id is handed to BaseIdEntity, beside three string fields.
 */
package fr.zenleria.flux.go.logic.article.detail

import fr.zenleria.flux.go.logic.BaseIdEntity

data class ArticleSignatureEntity(
        override val id: Long,
        val googlePlus: String,
        val twitter: String,
        val name: String
) : BaseIdEntity(id)
