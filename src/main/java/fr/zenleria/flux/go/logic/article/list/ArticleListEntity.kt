/*
 * Holds one article as shown in a list. Read state, local-save flag and save date are mutable, and
 * the rest is fixed.
 */
package fr.zenleria.flux.go.logic.article.list

import fr.zenleria.flux.go.logic.BaseIdEntity
import fr.zenleria.flux.go.logic.article.detail.ArticleMediaFormatEnum
import org.threeten.bp.ZonedDateTime

data class ArticleListEntity(
    override val id: Long,
    val picture: String,
    val color: Int,
    val label: String,
    val title: String,
    val description: String,
    val publicationDate: ZonedDateTime,
    val shareCount: Int,
    val commentCount: Int,
    var read: Boolean = false,
    var isLocal: Boolean = false,
    var dateSaved: ZonedDateTime? = null
) : BaseIdEntity(id) {
    fun getMediaUrl(articleMediaFormatEnum: ArticleMediaFormatEnum): String? {
        // A blank picture gives null for every format.
        return if (picture.isBlank()) {
            null
        } else if (articleMediaFormatEnum == ArticleMediaFormatEnum.VIDEO_DAILYMOTION) {
            // Dailymotion video pictures are returned as they are, with no substitution.
            picture
        } else {
            // Every literal %format is replaced, case-sensitively, with the enum's format string,
            // so a picture without it comes back unchanged.
            picture.replace("%format", articleMediaFormatEnum.format, false)
        }
    }
}
