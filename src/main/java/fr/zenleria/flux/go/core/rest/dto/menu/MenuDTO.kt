/*
 * Holds one menu's id, its target and its list of sections, which is empty by default.
 */
package fr.zenleria.flux.go.core.rest.dto.menu

data class MenuDTO(
        var id: Long,
        var menus: List<SectionDTO> = listOf(),
        var target: String
)
