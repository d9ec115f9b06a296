/*
 * Describes one picture in a gallery: the id and update time, with the id also passed to
 * BaseIdEntity, plus the body text, credits and picture URL.
 */
package fr.zenleria.flux.go.logic.gallery

import fr.zenleria.flux.go.logic.BaseIdEntity

import org.threeten.bp.OffsetDateTime

data class GalleryPictureEntity(
        override val id: Long,
        override val updatedAt: OffsetDateTime,
        val body: String,
        val credits: String,
        val pictureUrl: String) : BaseIdEntity(id)
