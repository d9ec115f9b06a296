/*
 * Carries one media item and converts it to an ArticleMediaDataEntity tied to a given article id.
 */
package fr.zenleria.flux.go.core.rest.dto.article.list

import fr.zenleria.flux.go.logic.article.detail.ArticleMediaDataEntity

data class ArticleMediaDataDTO(
    val html: String?,
    val order: Int,
    val caption: String?,
    val type: String?,
    val src: String?,
    val credit: String?,
) {
    /**
     * Null text fields become empty strings, but src stays nullable and is passed as is.
     */
    fun toEntity(articleId: Long): ArticleMediaDataEntity {
        return ArticleMediaDataEntity(
            html.orEmpty(),
            order,
            caption.orEmpty(),
            type.orEmpty(),
            src,
            credit.orEmpty(),
            articleId,
        )
    }
}
