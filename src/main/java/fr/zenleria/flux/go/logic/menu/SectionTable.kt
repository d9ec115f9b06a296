/*
 * Maps SectionEntity to and from rows of the SectionSaved table through the BaseTable hooks.
 * columns declares the schema, valuesToInsertFor turns an entity into column/value pairs, and
 * parseRow rebuilds an entity from a row array. parseRow reads by position, using indices that
 * follow the order declared in columns, so adding, removing or reordering a column means changing
 * all three places together. Flags are held in INTEGER columns and enums in TEXT.
 */
package fr.zenleria.flux.go.logic.menu

import fr.zenleria.flux.go.logic.BaseTable
import org.jetbrains.anko.db.*

class SectionTable : BaseTable<SectionEntity>(){

    override fun columns(): Array<Pair<String, SqlType>> =arrayOf(
            "id" to INTEGER.plus(PRIMARY_KEY).plus(UNIQUE),
            "title" to TEXT,
            "theme" to TEXT,
            "color" to INTEGER,
            "link" to TEXT,
            "slug" to TEXT,
            "section_order" to INTEGER,
            "isLocale" to INTEGER,
            "sectionType" to TEXT,
            "subSectionType" to TEXT,
            "isRemovable" to INTEGER,
            "isOffline" to INTEGER
    )


    // Integer columns are cast to Long and then narrowed with toInt. A flag is true only when its
    // stored value is exactly 1. valueOf throws if a stored type text matches no enum constant.
    override fun parseRow(columns: Array<Any?>): SectionEntity =
                SectionEntity(columns[0] as Long,
                        columns[1] as String,
                        columns[2] as String,
                        (columns[3] as Long).toInt(),
                        columns[4] as String,
                        columns[5] as String,
                        (columns[6] as Long).toInt(),
                        (columns[7] as Long).toInt() == 1,
                        SectionTypeEnum.valueOf(columns[8] as String),
                        SubSectionTypeEnum.valueOf(columns[9] as String),
                        (columns[10] as Long).toInt() == 1,
                        (columns[11] as Long).toInt() == 1)




    // Enums are written with toString, and parseRow reads them back with valueOf, so the two forms
    // must match.
    override fun valuesToInsertFor(entity: SectionEntity): Array<Pair<String, Any>> {
        return arrayOf("id" to entity.id,
                "title" to entity.title,
                "theme" to entity.theme,
                "color" to entity.color,
                "link" to entity.link,
                "slug" to entity.slug,
                "section_order" to entity.order,
                "isLocale" to entity.isLocale,
                "sectionType" to entity.sectionType.toString(),
                "subSectionType" to entity.subSectionType.toString(),
                "isRemovable" to entity.isRemovable,
                "isOffline" to entity.isOffline)
    }

    override fun tableName(): String ="SectionSaved"


}
