/*
 * Three section kinds; their declaration order fixes each ordinal() value.
 */
package fr.zenleria.flux.go.logic.menu

enum class SectionTypeEnum {
    RUBRIQUE,
    THEMES,
    CITY
}
