/*
 * Holds one post of a live article; a non-empty posts list in ArticleDetailEntity makes its isLive
 * true.
 */
package fr.zenleria.flux.go.logic.article.detail

import fr.zenleria.flux.go.logic.BaseIdEntity
import org.threeten.bp.OffsetDateTime

/**
 * articleId ties each post to its parent article.
 */
data class ArticleLiveEntity(
    override val id: Long,
    val body: String,
    val hour: String,
    val style: String,
    val important: Boolean,
    val dateCreation: OffsetDateTime,
    val articleId: Long
) : BaseIdEntity(id)
