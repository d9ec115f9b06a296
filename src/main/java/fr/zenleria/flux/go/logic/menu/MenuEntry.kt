/*
 * Holds one menu item, which can carry a section, a color, a text label or resource id, and an
 * icon.
 */
package fr.zenleria.flux.go.logic.menu

import fr.zenleria.flux.go.search.font.MinutesIcon

data class MenuEntry(
    var id: Long = 0L,
    var color: Int = 0,
    var label: String?,
    var labelRes: Int = 0,
    var isSection: Boolean = true,
    var iconValue: MinutesIcon? = null,
    var section: SectionEntity? = null
)
