/*
 * Maps a saved article detail to one flat SQLite row and back. Nested summary, title, date,
 * signature, uri, counter and section values each become prefixed columns. valuesToInsertFor
 * writes them in the order columns() declares, and parseRow reads them back by position, so the
 * two must change together. Lists on the entity are not stored in this row: they come back empty.
 * Only the first media source is kept, in the "picture" column.
 */
package fr.zenleria.flux.go.logic.article.detail.table

import fr.zenleria.flux.go.logic.BaseTable
import fr.zenleria.flux.go.logic.article.detail.ArticleDateEntity
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity
import fr.zenleria.flux.go.logic.article.detail.ArticleSignatureEntity
import fr.zenleria.flux.go.logic.article.detail.ArticleUriEntity
import fr.zenleria.flux.go.logic.article.list.ArticleCountersEntity
import fr.zenleria.flux.go.logic.article.list.ArticleShareDetails
import fr.zenleria.flux.go.logic.article.list.ArticleSummaryEntity
import fr.zenleria.flux.go.logic.article.list.ArticleTitleEntity
import fr.zenleria.flux.go.logic.menu.SectionEntity
import fr.zenleria.flux.go.logic.menu.SectionTypeEnum
import fr.zenleria.flux.go.logic.menu.SubSectionTypeEnum
import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.SqlType
import org.jetbrains.anko.db.TEXT
import org.threeten.bp.OffsetDateTime

/**
 * Its tableName is the one that the live and media tables point their articleId foreign keys at.
 */
class ArticleDetailTable : BaseTable<ArticleDetailEntity>() {
	/**
	 * Adding or moving a column here shifts the position of every column after it. The hard-coded
	 * indices in parseRow must then be updated. For example, "section_id" is position 24 and
	 * "type" is position 32.
	 */
	override fun columns(): Array<Pair<String, SqlType>> = arrayOf(
			"id" to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
			"summary_content" to TEXT,
			"summary_striptags" to TEXT,
			"title_content" to TEXT,
			"title_short_content" to TEXT,
			"date_publication" to TEXT,
			"date_creation" to TEXT,
			"date_update" to TEXT,
			"signature_id" to INTEGER,
			"signature_google_plus" to TEXT,
			"signature_twitter" to TEXT,
			"signature_name" to TEXT,
			"body" to TEXT,
			"label" to TEXT,
			"uri_current" to TEXT,
			"uri_social" to TEXT,
			"share_count_twitter" to INTEGER,
			"share_count_facebook" to INTEGER,
			"share_count_googlePlus" to INTEGER,
			"share_count_linkedIn" to INTEGER,
			"shares_count" to INTEGER,
			"comments_count" to INTEGER,
			"slug" to TEXT,
			"source" to TEXT,
			"section_id" to INTEGER,
			"section_title" to TEXT,
			"section_theme" to TEXT,
			"section_color" to INTEGER,
			"section_link" to TEXT,
			"section_slug" to TEXT,
			"section_sectionType" to TEXT,
			"section_subSectionType" to TEXT,
			"type" to TEXT,
			"picture" to TEXT,
			"date_saved" to TEXT
	)

	/**
	 * Reads each column by its index in columns(). Integer columns arrive as Long and are narrowed
	 * with toInt(). Dates are parsed from the strings that valuesToInsertFor wrote with
	 * toString(). Enums are rebuilt with valueOf, which only works if toString() returned the
	 * constant's name. The four lists are always empty here. The section's two extra fields are
	 * fixed at -1 and false. Positions 33 (picture) and 34 (date_saved) are not read. Nulls that
	 * were saved as "" or 0 come back as those values, not as null.
	 */
	override fun parseRow(columns: Array<Any?>) = ArticleDetailEntity(
			columns[0] as Long,
			ArrayList(),
			ArticleSummaryEntity(
					columns[1] as String,
					columns[2] as String
			),
			ArticleTitleEntity(
					columns[3] as String,
					columns[4] as String
			),
			ArticleDateEntity(
					OffsetDateTime.parse(columns[5] as String),
					OffsetDateTime.parse(columns[6] as String),
					OffsetDateTime.parse(columns[7] as String)
			),
			ArticleSignatureEntity(
					columns[8] as Long,
					columns[9] as String,
					columns[10] as String,
					columns[11] as String
			),
			SectionEntity(
					columns[24] as Long,
					columns[25] as String,
					columns[26] as String,
					(columns[27] as Long).toInt(),
					columns[28] as String,
					columns[29] as String,
					-1,
					false,
					SectionTypeEnum.valueOf(columns[30] as String),
					SubSectionTypeEnum.valueOf(columns[31] as String)
			),
			columns[12] as String,
			columns[13] as String,
			ArticleUriEntity(
					columns[14] as String,
					columns[15] as String
			),
			ArticleCountersEntity(
					ArticleShareDetails(
							(columns[16] as Long).toInt(),
							(columns[17] as Long).toInt(),
							(columns[18] as Long).toInt(),
							(columns[19] as Long).toInt()
					),
					(columns[20] as Long).toInt(),
					(columns[21] as Long).toInt()
			),
			ArrayList(),
			columns[22] as String,
			columns[23] as String,
			ArrayList(),
			ArrayList(),
			columns[32] as String
	)

	/**
	 * Replaces nullable values with "" or 0 so that the String and Long casts in parseRow do not
	 * fail. For example, a null counters object is stored as 0 in all six count columns.
	 */
	override fun valuesToInsertFor(entity: ArticleDetailEntity) = arrayOf(
			"id" to entity.id,
			"summary_content" to entity.summary.content,
			"summary_striptags" to entity.summary.stripTags,
			"title_content" to entity.title.content,
			"title_short_content" to entity.title.shortContent,
			"date_publication" to entity.date.publication.toString(),
			"date_creation" to entity.date.creation.toString(),
			"date_update" to entity.date.update.toString(),
			"signature_id" to entity.signature.id,
			"signature_google_plus" to entity.signature.googlePlus,
			"signature_twitter" to entity.signature.twitter,
			"signature_name" to entity.signature.name,
			"body" to (entity.body ?: ""),
			"label" to (entity.label ?: ""),
			"uri_current" to (entity.uri?.current ?: ""),
			"uri_social" to (entity.uri?.social ?: ""),
			"share_count_twitter" to (entity.counters?.sharesDetails?.twitter ?: 0),
			"share_count_facebook" to (entity.counters?.sharesDetails?.facebook ?: 0),
			"share_count_googlePlus" to (entity.counters?.sharesDetails?.googlePlus ?: 0),
			"share_count_linkedIn" to (entity.counters?.sharesDetails?.linkedIn ?: 0),
			"shares_count" to (entity.counters?.shares ?: 0),
			"comments_count" to (entity.counters?.comments ?: 0),
			"slug" to (entity.slug ?: ""),
			"source" to (entity.source ?: ""),
			"section_id" to entity.section.id,
			"section_title" to entity.section.title,
			"section_theme" to entity.section.theme,
			"section_color" to entity.section.color,
			"section_link" to entity.section.link,
			"section_slug" to entity.section.slug,
			"section_sectionType" to entity.section.sectionType.toString(),
			"section_subSectionType" to entity.section.subSectionType.toString(),
			"type" to entity.type,
			"picture" to (entity.medias.firstOrNull()?.src ?: ""),
			"date_saved" to OffsetDateTime.now().toString()
	)

	/**
	 * Both other tables in this package use this name in their foreign keys, so renaming it breaks
	 * them.
	 */
	override fun tableName() = "ArticleDetailSaved"
}
