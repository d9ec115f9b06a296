/*
 * Holds the stylesheet paths returned as JSON under file-path keys and copies them into an asset
 * entity.
 */
package fr.zenleria.flux.go.core.rest.dto.file

import com.google.gson.annotations.SerializedName

import fr.zenleria.flux.go.logic.file.AssetEntity

/**
 * Each field is read from a key shaped like a stylesheet path; an absent key leaves it null, and
 * toEntity passes that null on unchanged.
 */
data class AssetDTO(
    @SerializedName("css/app-lite/content-article.css")
    private val cssArticlePath: String? = null,
    @SerializedName("css/app-lite/content-live.css")
    private val cssLivePath: String? = null,

    @SerializedName("css/app-lite/content-article-dark.css")
    private val cssDarkArticlePath: String? = null,
    @SerializedName("css/app-lite/content-live-dark.css")
    private val cssDarkLivePath: String? = null
) {
    fun toEntity(): AssetEntity = AssetEntity(
        cssArticlePath = cssArticlePath,
        cssLivePath = cssLivePath,
        cssDarkArticlePath = cssDarkArticlePath,
        cssDarkLivePath = cssDarkLivePath
    )
}
