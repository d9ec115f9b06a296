/*
 * Maps ArticleTagDataEntity objects to and from rows of an Anko SQLite table through the BaseTable
 * contract. It declares the columns, rebuilds an entity from a row by column position, and gives
 * the column values to write on insert.
 */
package fr.zenleria.flux.go.logic.article.detail.table

import fr.zenleria.flux.go.logic.BaseTable
import fr.zenleria.flux.go.logic.article.detail.ArticleTagDataEntity
import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.FOREIGN_KEY
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.SqlType
import org.jetbrains.anko.db.TEXT

class ArticleTagTable : BaseTable<ArticleTagDataEntity>() {

    override fun tableName(): String = "ArticleTagTable"

    /**
     * Each tag row points at an article through articleId, which the foreign key ties to the id
     * column of ArticleDetailSaved.
     */
    override fun columns(): Array<Pair<String, SqlType>> = arrayOf(
            "id" to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
            "tagId" to INTEGER,
            "slug" to TEXT,
            "title" to TEXT,
            "articleId" to INTEGER,
            FOREIGN_KEY("articleId", "ArticleDetailSaved", "id")
    )

    /**
     * Reads by position in the column order above and skips index 0, the table's own generated id;
     * the casts expect integer columns to come back as Long.
     */
    override fun parseRow(columns: Array<Any?>) = ArticleTagDataEntity(
            columns[1] as Long,
            columns[2] as String,
            columns[3] as String,
            columns[4] as Long
    )

    /**
     * The entity's id goes into tagId and not into the primary key, which the table assigns
     * itself.
     */
    override fun valuesToInsertFor(entity: ArticleTagDataEntity): Array<Pair<String, Any>> = arrayOf(
            "tagId" to entity.id,
            "slug" to entity.slug,
            "title" to entity.title,
            "articleId" to entity.articleId
    )

}
