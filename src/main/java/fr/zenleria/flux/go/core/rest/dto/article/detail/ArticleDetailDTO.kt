/*
 * Turns the REST detail payload into an ArticleDetailEntity. The body HTML is put together from up
 * to three parts: an optional lead wrapped in a themed summary div, then the body, then an
 * optional enclose block. When no section is sent, a fixed home section is used. Each nested
 * media, tag, comment and live post is converted with this article's id, so the child entities can
 * be linked back to it.
 */
package fr.zenleria.flux.go.core.rest.dto.article.detail

import fr.zenleria.flux.go.app.ColorResolver
import fr.zenleria.flux.go.core.rest.dto.article.list.ArticleCountersDTO
import fr.zenleria.flux.go.core.rest.dto.article.list.ArticleDateDTO
import fr.zenleria.flux.go.core.rest.dto.article.list.ArticleMediaDTO
import fr.zenleria.flux.go.core.rest.dto.article.list.ArticleSummaryDTO
import fr.zenleria.flux.go.core.rest.dto.article.list.ArticleTitleDTO
import fr.zenleria.flux.go.core.rest.dto.menu.SectionDTO
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity
import fr.zenleria.flux.go.logic.menu.SectionEntity
import fr.zenleria.flux.go.logic.menu.SectionTypeEnum
import fr.zenleria.flux.go.logic.menu.SubSectionTypeEnum
import fr.zenleria.lite.R

data class ArticleDetailDTO(
    val id: Long,
    val medias: ArticleMediaDTO?,
    val summary: ArticleSummaryDTO,
    val title: ArticleTitleDTO,
    val date: ArticleDateDTO,
    val signature: ArticleSignatureDTO,
    val section: SectionDTO?,
    val body: ArticleBodyDTO?,
    val label: ArticleBodyDTO?,
    val uri: ArticleUriDTO?,
    val counters: ArticleCountersDTO?,
    val tags: ArticleTagDTO?,
    val slug: String?,
    val source: String?,
    val comments: ArticleCommentDTO?,
    val posts: ArticleLivePostsDTO?,
    val type: String,
    val lead: ArticleLeadDTO?,
    val enclose: ArticleLeadDTO?
){
    /**
     * The parts are joined in a fixed order: lead, then body, then enclose. Each optional list
     * turns into an empty list when it is missing.
     */
    fun toEntity(): ArticleDetailEntity {
        // Fallback section used when the article has none
        val DEFAULT_SECTION = SectionEntity(
            1L,
            "À la une",
            "HOME",
            ColorResolver.INSTANCE.getResourceColor(R.color.colorG),
            "",
            "home",
            1,
            false,
            SectionTypeEnum.THEMES,
            SubSectionTypeEnum.HOME,
            false,
            true
        )

        // A missing body becomes an empty string, so a lead or enclose can still form the whole
        // body on its own.
        var content: String = body?.content ?: ""

        lead?.let {
            // The lead is dropped when the section is null, because its CSS class needs
            // section.theme. A blank lead is also dropped, so the body gets no empty div.
            if(it.content.isNotBlank() && section !=null) {
                val leadContent =
                    """<div class="summary summary-${section.theme} mb2">${it.content}</div>"""

                // Example: lead "Intro", theme t and body "<p>A</p>" give <div class="summary
                // summary-t mb2">Intro</div><p>A</p>.
                content = leadContent.plus(content)
            }
        }

        enclose?.let {
            // A blank enclose is skipped. A non-blank one goes after the body and any lead,
            // wrapped in a paragraph.
            if(it.content.isNotBlank()) {
                val encloseContent = """<div class="enclose"><p>${it.content}</p></div>"""
                content = content.plus(encloseContent)
            }
        }

        // Null tag entries are dropped. Posts fall back to a mutable list rather than emptyList().
        return ArticleDetailEntity(
            id = id,
            medias = medias?.data?.map { it.toEntity(id) } ?: emptyList(),
            summary = summary.toEntity(),
            title = title.toEntity(),
            date = date.toEntity(),
            signature = signature.toEntity(),
            section = section?.toEntity() ?: DEFAULT_SECTION,
            body = content,
            label = label?.content,
            uri = uri?.toEntity(),
            counters = counters?.toEntity(),
            tags = tags?.data?.mapNotNull { it?.toEntity(id) } ?: emptyList(),
            source = source,
            slug = slug,
            comments = comments?.data?.map { it.toEntity(id) } ?: emptyList(),
            posts = posts?.data?.map { it.toEntity(id) } ?: mutableListOf(),
            type = type
        )
    }
}
