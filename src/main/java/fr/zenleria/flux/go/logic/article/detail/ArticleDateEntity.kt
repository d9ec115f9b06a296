/*
 * Groups an article's publication, creation and update timestamps, each an OffsetDateTime carrying
 * its offset.
 */
package fr.zenleria.flux.go.logic.article.detail

import fr.zenleria.flux.go.logic.BaseEntity

import org.threeten.bp.OffsetDateTime

data class ArticleDateEntity(
    val publication: OffsetDateTime,
    val creation: OffsetDateTime,
    val update: OffsetDateTime
) : BaseEntity()
