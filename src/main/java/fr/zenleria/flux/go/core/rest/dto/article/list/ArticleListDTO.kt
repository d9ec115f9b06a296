/*
 * Maps one article from a list response to an ArticleListEntity, substituting empty strings, zero
 * counts or the current time for missing fields.
 */
package fr.zenleria.flux.go.core.rest.dto.article.list

import fr.zenleria.flux.go.app.ColorResolver
import fr.zenleria.flux.go.core.rest.dto.article.detail.ArticleBodyDTO
import fr.zenleria.flux.go.core.rest.dto.menu.SectionDTO
import fr.zenleria.flux.go.logic.article.list.ArticleListEntity
import fr.zenleria.lite.R
import org.threeten.bp.OffsetDateTime

data class ArticleListDTO(
    val id: Long,
    val medias: ArticleMediaDTO?,
    val summary: ArticleSummaryDTO?,
    val label: ArticleBodyDTO?,
    val title: ArticleTitleDTO?,
    val date: ArticleDateDTO?,
    val section: SectionDTO?,
    val counters: ArticleCountersDTO?
) {
    fun toEntity(): ArticleListEntity {
        // Determine color theme color
        val colorTheme = SectionDTO.CategoryColorTheme.getFromKey(section?.theme, SectionDTO.CategoryColorTheme.DEFAULT)
        // A null theme falls back to the main_color resource; otherwise the theme's hex is parsed
        // with main_color as the default.
        val macroColor = colorTheme?.let {
            ColorResolver.INSTANCE.parseColorOrDefault(it.colorHex, R.color.main_color)
        } ?: ColorResolver.INSTANCE.getResourceColor(R.color.main_color)

        // Keeps only the first media src, and a short title that is null or blank falls back to
        // the full title; with no publication date, the current time is used.
        return ArticleListEntity(
            id,
            medias?.data?.firstOrNull()?.src ?: "",
            macroColor,
            label?.content ?: "",
            if (title?.shortContent.isNullOrBlank()) title?.content ?: "" else title?.shortContent ?: "",
            summary?.striptags ?: "",
            (date?.publication ?: OffsetDateTime.now()).toZonedDateTime(),
            counters?.shares ?: 0,
            counters?.comments ?: 0
        )
    }
}
