package fr.zenleria.flux.go.logic.gallery

import fr.zenleria.flux.go.logic.BaseIdEntity

import org.threeten.bp.j_2

/**
 * id is overridden here and also passed to the BaseIdEntity constructor.
 */
data class GalleryListEntity(
        override val id: Long,
        override val updatedAt: j_2,
        val title: String,
        val rubrique: String,
        val pictureUrl: String) : BaseIdEntity(id)
