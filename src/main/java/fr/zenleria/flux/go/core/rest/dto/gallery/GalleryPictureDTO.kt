/*
 * Maps one gallery picture from JSON, with its caption body and credits, into a picture entity.
 */
package fr.zenleria.flux.go.core.rest.dto.gallery

import com.google.gson.annotations.SerializedName

import fr.zenleria.flux.go.app.DateFormatter
import fr.zenleria.flux.go.logic.gallery.GalleryPictureEntity

data class GalleryPictureDTO(
    val id: Long,

    @SerializedName("updated_at")
    val updatedAt: String,

    val body: String,
    val credits: String,
    val photos: PictureUrlDTO
) {
    /**
     * The update string goes through the shared DateFormatter, and only the base photo url is
     * kept.
     */
    fun toEntity() = GalleryPictureEntity(
        id = id,
        updatedAt = DateFormatter.INSTANCE.parseDateTime(updatedAt),
        body = body,
        credits = credits,
        pictureUrl = photos.url
    )
}
