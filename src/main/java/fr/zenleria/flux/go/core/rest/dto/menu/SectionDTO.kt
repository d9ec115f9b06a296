/*
 * Describes one menu section as read from JSON, with nested sub-sections read from the "sub_menus"
 * key, and turns it into a SectionEntity for the app. Its theme string picks a CategoryColorTheme
 * whose hex color becomes the entity's color. If that color cannot be produced, the main_color
 * resource is used instead.
 */
package fr.zenleria.flux.go.core.rest.dto.menu

import com.google.gson.annotations.SerializedName
import fr.zenleria.flux.go.app.ColorResolver
import fr.zenleria.flux.go.core.rest.dto.article.detail.ArticleUriDTO
import fr.zenleria.flux.go.logic.menu.SectionEntity
import fr.zenleria.flux.go.logic.menu.SectionTypeEnum
import fr.zenleria.lite.R

data class SectionDTO(var id: Long,
                 var title: String,
                 var theme: String,
                 var order: Int,
                 var type: String,
                 var link: String?,
                 var uri : ArticleUriDTO,
                 @SerializedName("sub_menus") val sub_menus: List<SectionDTO>?,
                 var slug : String?
) {
    /**
     * CategoryColorTheme enum class to handle Section
     */
    enum class CategoryColorTheme(val key: String, val colorHex: String) {
        DEFAULT("default", "#0b4892"),
        SPORT("sport", "#00b9f3"),
        ENTERTAINMENT("entertainment", "#cc190f"),
        ECONOMY("economy", "#053042"),
        COMMUNITY("community", "#930b48"),
        WEIRD("weird", "#ef2a82"),
        PARTNER("partner", "#ff5400"),
        PLANET("planet", "#48930b"),
        MEDIA("media", "#184891"),
        HIGHTECH("hightech", "#686868"),
        NATIVE("native", "#fff7e2");

        companion object {
            /**
             * Matches by exact, case-sensitive key, so "Sport" finds no entry. A null, blank or
             * unknown key returns the given default, which is null unless a default is passed.
             */
            fun getFromKey(key: String?, default: CategoryColorTheme? = null): CategoryColorTheme? {
                if (key == null || key.isBlank()) {
                    return default
                }

                for (value in values()) {
                    if (key == value.key) {
                        return value
                    }
                }
                return default
            }
        }
    }

    // Use to convert dto to entities
    fun toEntity(isSelected: Boolean = false): SectionEntity {
        // An unknown theme maps to DEFAULT, so the hex path is normally taken. The
        // getResourceColor branch runs only when that let chain yields null. A null link becomes
        // "" and a null slug becomes "slug", and a fixed -1 is passed in the seventh place. Only
        // type "city" gives CITY; any other type gives RUBRIQUE.
        return SectionEntity(
                id,
                title,
                theme,
                CategoryColorTheme.getFromKey(theme, CategoryColorTheme.DEFAULT)
                        ?.let { ColorResolver.INSTANCE.parseColorOrDefault(it.colorHex, R.color.main_color) }
                        ?: ColorResolver.INSTANCE.getResourceColor(R.color.main_color),
                link ?: "",
                slug ?: "slug",
                -1,
                isSelected,
                if (type == "city") SectionTypeEnum.CITY else SectionTypeEnum.RUBRIQUE
        )
    }

    /**
     * Joins title and slug with ">>", for example "Sport>>sport". A null slug prints as "null".
     */
    override fun toString(): String {
        return title + ">>" + slug
    }
}
