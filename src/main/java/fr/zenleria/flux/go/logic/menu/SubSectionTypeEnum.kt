/*
 * Eight sub-section kinds; reordering them changes their ordinal() values.
 */
package fr.zenleria.flux.go.logic.menu

enum class SubSectionTypeEnum {
    CLASSIC,
    HOME,
    LIVE,
    MOST_READ,
    READ_LIST,
    IMAGES,
    TV,
    MAGAZINES
}
