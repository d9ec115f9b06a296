/*
 * Holds a picture's base url, its scheme and three variants whose JSON keys differ from their
 * field names.
 */
package fr.zenleria.flux.go.core.rest.dto.gallery

import com.google.gson.annotations.SerializedName

data class PictureUrlDTO(
    val url: String,
    @SerializedName("235x162")
    val miniature: String,
    @SerializedName("590x430")
    val diaporama: String,
    @SerializedName("208x156")
    val tv: String,
    val scheme: String
)
