/*
 * Describes one gallery in a list: the id and update time, with the id also passed to
 * BaseIdEntity, plus the title, rubrique and picture URL.
 */
package fr.zenleria.flux.go.logic.gallery

import fr.zenleria.flux.go.logic.BaseIdEntity

import org.threeten.bp.OffsetDateTime

data class GalleryListEntity(
        override val id: Long,
        override val updatedAt: OffsetDateTime,
        val title: String,
        val rubrique: String,
        val pictureUrl: String) : BaseIdEntity(id)
