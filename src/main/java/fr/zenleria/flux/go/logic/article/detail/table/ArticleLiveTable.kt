/*
 * Stores one live update per row, linked to a saved article by articleId. The boolean flag is
 * stored as an integer, and the date is stored as text.
 */
package fr.zenleria.flux.go.logic.article.detail.table

import fr.zenleria.flux.go.logic.BaseTable
import fr.zenleria.flux.go.logic.article.detail.ArticleLiveEntity
import org.jetbrains.anko.db.FOREIGN_KEY
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.SqlType
import org.jetbrains.anko.db.TEXT
import org.threeten.bp.OffsetDateTime

/**
 * The id is a plain primary key with no autoincrement, so each row keeps the id the entity already
 * has.
 */
class ArticleLiveTable : BaseTable<ArticleLiveEntity>() {
	override fun columns(): Array<Pair<String, SqlType>> = arrayOf(
			"id" to INTEGER + PRIMARY_KEY,
			"body" to TEXT,
			"hour" to TEXT,
			"style" to TEXT,
			"important" to INTEGER,
			"dateCreation" to TEXT,
			"articleId" to INTEGER,
			FOREIGN_KEY("articleId", "ArticleDetailSaved", "id")
	)

	/**
	 * Only a stored 1 maps back to true. Any other integer reads as false.
	 */
	override fun parseRow(columns: Array<Any?>) = ArticleLiveEntity(
			columns[0] as Long,
			columns[1] as String,
			columns[2] as String,
			columns[3] as String,
			(columns[4] as Long).toInt() == 1,
			OffsetDateTime.parse(columns[5] as String),
			columns[6] as Long
	)

	/**
	 * "important" is written as 1 or 0 to match the == 1 check in parseRow.
	 */
	override fun valuesToInsertFor(entity: ArticleLiveEntity) = arrayOf(
			"id" to entity.id,
			"body" to entity.body,
			"hour" to entity.hour,
			"style" to entity.style,
			"important" to if (entity.important) 1 else 0,
			"dateCreation" to entity.dateCreation.toString(),
			"articleId" to entity.articleId
	)

	/**
	 * The table name used when reading and writing live updates.
	 */
	override fun tableName() = "ArticleLive"
}
