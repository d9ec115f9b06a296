package fr.zenleria.flux.go.logic.article.detail

import fr.zenleria.flux.go.logic.BaseIdEntity
import fr.zenleria.flux.go.logic.article.list.ArticleCountersEntity
import fr.zenleria.flux.go.logic.article.list.ArticleSummaryEntity
import fr.zenleria.flux.go.logic.article.list.ArticleTitleEntity
import fr.zenleria.flux.go.logic.menu.SectionEntity

/**
 * The media, tag, comment and post lists are mutable properties, so equals and hashCode of this
 * data class follow their current contents.
 */
data class ArticleDetailEntity(
    override val id: Long,
    var medias: List<ArticleMediaDataEntity>,
    val summary: ArticleSummaryEntity,
    val title: ArticleTitleEntity,
    val date: ArticleDateEntity,
    val signature: ArticleSignatureEntity,
    val section: SectionEntity,
    val body: String?,
    val label: String?,
    val uri: ArticleUriEntity?,
    val counters: ArticleCountersEntity?,
    var tags: List<ArticleTagDataEntity>,
    val slug: String?,
    val source: String?,
    var comments: List<ArticleCommentDataEntity>,
    var posts: List<ArticleLiveEntity>,
    val type: String
) : BaseIdEntity(id) {

    /**
     * Get the media for the article.
     *
     * @return The first video media for VIDEO_DAILYMOTION (throws if there is none),
     * otherwise the first media, or null if there are no medias
     * @param articleMediaFormatEnum Requested media format
     * @see ArticleMediaFormatEnum
     */
    fun getMedia(articleMediaFormatEnum: ArticleMediaFormatEnum): ArticleMediaDataEntity? {
        return when {
            // This branch is checked before the empty check. For VIDEO_DAILYMOTION, first with a
            // predicate throws NoSuchElementException when no "video" media exists, even for an
            // empty list.
            articleMediaFormatEnum == ArticleMediaFormatEnum.VIDEO_DAILYMOTION -> medias.first { "video" == it.type }
            medias.isNotEmpty() -> medias.first()
            else -> null
        }
    }

    /**
     * Get the media url for the article.
     *
     * @return The source of the first video media for VIDEO_DAILYMOTION (throws if there is none),
     * otherwise the source of the first media with "%format" replaced by the requested format,
     * or null if there are no medias or no source
     * @param articleMediaFormatEnum Requested media format
     * @see ArticleMediaFormatEnum
     */
    fun getMediaUrl(articleMediaFormatEnum: ArticleMediaFormatEnum): String? {
        return when {
            articleMediaFormatEnum == ArticleMediaFormatEnum.VIDEO_DAILYMOTION -> medias.first { "video" == it.type }.src
            // Only the first media is read, whatever its type. Every "%format" in its src is
            // replaced by the enum's format string, and a null src gives null.
            medias.isNotEmpty() -> medias.first().src?.replace("%format", articleMediaFormatEnum.format)
            else -> null
        }
    }

    /**
     * Whether or not this article is a live
     *
     * @return true if article is live, false otherwise
     */
    val isLive get() = type == LIVE || posts.isNotEmpty()

    companion object {
        // isLive is also true for any other type once posts is non-empty.
        const val LIVE = "live"
    }
}
