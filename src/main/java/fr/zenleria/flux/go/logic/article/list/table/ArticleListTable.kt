/*
 * Reads saved-article rows from the "ArticleDetailSaved" table into ArticleListEntity objects for
 * a list, but cannot create that table or write to it. columns() and valuesToInsertFor() both
 * throw, so only tableName() and parseRow() are usable. parseRow picks each field by its fixed
 * position in the row, resolves a category colour and parses date strings.
 */
package fr.zenleria.flux.go.logic.article.list.table

import fr.zenleria.flux.go.app.ColorResolver
import fr.zenleria.flux.go.core.rest.dto.menu.SectionDTO
import fr.zenleria.flux.go.logic.BaseTable
import fr.zenleria.flux.go.logic.article.list.ArticleListEntity
import fr.zenleria.lite.R
import org.jetbrains.anko.db.SqlType
import org.threeten.bp.OffsetDateTime

class ArticleListTable : BaseTable<ArticleListEntity>() {
    /**
     * Any caller of columns() gets an IllegalAccessException, so this class cannot supply a schema
     * to create the table.
     */
    override fun columns(): Array<Pair<String, SqlType>> {
        throw IllegalAccessException("Don't create this table")
    }

    override fun valuesToInsertFor(entity: ArticleListEntity): Array<Pair<String, Any>> {
        throw IllegalAccessException("Don't insert data this way")
    }

    override fun tableName() = "ArticleDetailSaved"

    /**
     * Each field is read by a fixed column index, and each cast expects a set type (String, Long),
     * so a column of another type throws ClassCastException.
     */
    override fun parseRow(columns: Array<Any?>): ArticleListEntity {
        val categoryTheme = SectionDTO.CategoryColorTheme.getFromKey(
            columns[26] as String,
            SectionDTO.CategoryColorTheme.DEFAULT
        )
        // A null theme falls back to the main_color resource; otherwise the theme's hex is parsed,
        // with main_color as the default if parsing fails.
        val categoryColor = categoryTheme?.let {
            ColorResolver.INSTANCE.parseColorOrDefault(it.colorHex, R.color.main_color)
        } ?: ColorResolver.INSTANCE.getResourceColor(R.color.main_color)
        val mobileTitle = columns[4] as String
        val title = columns[3] as String
        // The mobile title wins unless it is empty, so mobileTitle "" with title "X" gives "X".
        return ArticleListEntity(
            id = columns[0] as Long,
            picture = columns[33] as String,
            color = categoryColor,
            label = columns[13] as String,
            title = if (mobileTitle.isEmpty()) title else mobileTitle,
            description = columns[2] as String,
            publicationDate = OffsetDateTime.parse(columns[5] as String).toZonedDateTime(),
            shareCount = (columns[20] as Long).toInt(),
            commentCount = (columns[21] as Long).toInt(),
            dateSaved = OffsetDateTime.parse(columns[34] as String?).toZonedDateTime()
        )
    }
}
