/*
 * Maps a gallery summary from JSON into a list entity, parsing the update time and keeping the
 * picture URL.
 */
package fr.zenleria.flux.go.core.rest.dto.gallery

import com.google.gson.annotations.SerializedName

import fr.zenleria.flux.go.app.DateFormatter
import fr.zenleria.flux.go.logic.gallery.GalleryListEntity

data class GalleryListDTO(
    val id: Long,

    @SerializedName("updated_at")
    val updatedAt: String,

    val title: String,
    val rubrique: String,
    val photos: PictureUrlDTO
) {
    /**
     * Only photos.url is kept; the other picture variants are dropped.
     */
    fun toEntity() = GalleryListEntity(
        id = id,
        updatedAt = DateFormatter.INSTANCE.parseDateTime(updatedAt),
        title = title,
        rubrique = rubrique,
        pictureUrl = photos.url
    )
}
