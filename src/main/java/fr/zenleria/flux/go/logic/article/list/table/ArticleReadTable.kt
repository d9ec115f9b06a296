/*
 * Keeps the ids of read articles in the "ArticleRead" table, one INTEGER primary-key column per
 * row; each row parses back to its Long id.
 */
package fr.zenleria.flux.go.logic.article.list.table

import fr.zenleria.flux.go.logic.BaseTable
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.UNIQUE

class ArticleReadTable : BaseTable<Long>() {
    override fun columns() = arrayOf(
        "id" to INTEGER + PRIMARY_KEY + UNIQUE
    )

    override fun parseRow(columns: Array<Any?>): Long = columns[0] as Long

    override fun valuesToInsertFor(entity: Long): Array<Pair<String, Any>> = arrayOf(
        "id" to entity
    )

    override fun tableName() = "ArticleRead"
}
