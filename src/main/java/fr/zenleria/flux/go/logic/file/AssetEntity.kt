/*
 * Holds four nullable stylesheet paths for article and live views in light and dark themes.
 */
package fr.zenleria.flux.go.logic.file

import fr.zenleria.flux.go.logic.BaseEntity

data class AssetEntity(
        var cssArticlePath: String?,
        var cssLivePath: String?,
        var cssDarkArticlePath: String?,
        var cssDarkLivePath: String?
) : BaseEntity()
