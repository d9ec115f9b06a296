/*
 * Stores the media items of saved articles, one row each, linked to their article by articleId.
 * The row id is stored but never carried on the entity, so a media item read back has no id.
 */
package fr.zenleria.flux.go.logic.article.detail.table

import fr.zenleria.flux.go.logic.BaseTable
import fr.zenleria.flux.go.logic.article.detail.ArticleMediaDataEntity
import org.jetbrains.anko.db.FOREIGN_KEY
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.NOT_NULL
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.SqlType
import org.jetbrains.anko.db.TEXT

/**
 * Rows point at ArticleDetailSaved through the articleId foreign key.
 */
class ArticleMediaTable : BaseTable<ArticleMediaDataEntity>() {
	/**
	 * "_order" holds the entity's order value under a column name prefixed with an underscore.
	 */
	override fun columns(): Array<Pair<String, SqlType>> = arrayOf(
			"id" to INTEGER + PRIMARY_KEY + NOT_NULL,
			"html" to TEXT,
			"_order" to INTEGER,
			"caption" to TEXT,
			"type" to TEXT,
			"src" to TEXT,
			"credit" to TEXT,
			"articleId" to INTEGER,
			FOREIGN_KEY("articleId", "ArticleDetailSaved", "id")
	)

	/**
	 * Starts at index 1 because column 0, the row id, is not part of the entity.
	 */
	override fun parseRow(columns: Array<Any?>) = ArticleMediaDataEntity(
			columns[1] as String,
			(columns[2] as Long).toInt(),
			columns[3] as String,
			columns[4] as String,
			columns[5] as String,
			columns[6] as String,
			columns[7] as Long
	)

	/**
	 * No "id" value is written, so SQLite fills in the INTEGER PRIMARY KEY itself. A null src is
	 * stored as "" so that it can be cast back to String.
	 */
	override fun valuesToInsertFor(entity: ArticleMediaDataEntity) = arrayOf(
			"html" to entity.html,
			"_order" to entity.order,
			"caption" to entity.caption,
			"type" to entity.type,
			"src" to (entity.src ?: ""),
			"credit" to entity.credit,
			"articleId" to entity.articleId
	)

	/**
	 * The table name used when reading and writing media rows.
	 */
	override fun tableName() = "ArticleMedia"
}
