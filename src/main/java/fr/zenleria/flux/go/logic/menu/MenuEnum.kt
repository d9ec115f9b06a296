package fr.zenleria.flux.go.logic.menu

import fr.zenleria.flux.go.search.font.MinutesIcon
import fr.zenleria.lite.R

/**
 * The drawer's entries that open a screen rather than a section. Their ids are negative, so they
 * never meet a section id.
 */
enum class MenuEnum(private val id: Long, private val labelRes: Int, private val icon: MinutesIcon) {
    SEARCH(-1L, R.string.menu_search, MinutesIcon.vm_search),
    UPDATESELECTION(-2L, R.string.menu_update_selection, MinutesIcon.vm_settings2),
    ADDCITY(-3L, R.string.menu_add_city, MinutesIcon.vm_circle_plus);

    fun getMenuEntry() = MenuEntry(id = id, label = null, labelRes = labelRes, isSection = false, iconValue = icon)

    companion object {
        fun getMenuEnumWithId(id: Long?): MenuEnum? = values().firstOrNull { it.id == id }
    }
}
