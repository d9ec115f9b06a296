/*
 * Maps comment entities to and from the ArticleComment table with Anko column types. columns(),
 * parseRow and valuesToInsertFor must agree on column names and order, and each row gets its own
 * autoincrement key apart from the comment's id.
 */
package fr.zenleria.flux.go.logic.article.detail.table

import fr.zenleria.flux.go.logic.BaseTable
import fr.zenleria.flux.go.logic.article.detail.ArticleCommentDataEntity
import org.jetbrains.anko.db.*

class ArticleCommentTable : BaseTable<ArticleCommentDataEntity>() {

    override fun tableName() = "ArticleComment"

    // Index 0 is the row key; the comment's own id is stored in commentId.
    override fun columns() = arrayOf(
            "id" to INTEGER.plus(PRIMARY_KEY).plus(AUTOINCREMENT),
            "commentId" to INTEGER,
            "content" to TEXT,
            "publicationDate" to TEXT,
            "authorId" to INTEGER,
            "authorName" to TEXT,
            "articleId" to INTEGER,
            FOREIGN_KEY("articleId", "ArticleDetailSaved", "id")
    )

    // Reads by position from index 1, skipping the row key; a null cell fails its cast.
    override fun parseRow(columns: Array<Any?>) = ArticleCommentDataEntity(
            columns[1] as Long,
            columns[2] as String,
            columns[3] as String,
            columns[4] as Long,
            columns[5] as String,
            columns[6] as Long
    )

    // The row key is left out so SQLite assigns it.
    override fun valuesToInsertFor(entity: ArticleCommentDataEntity) = arrayOf<Pair<String, Any>>(
            "commentId" to entity.id,
            "content" to entity.content,
            "publicationDate" to entity.publicationDate,
            "authorId" to entity.authorId,
            "authorName" to entity.authorName,
            "articleId" to entity.articleId
    )
}
