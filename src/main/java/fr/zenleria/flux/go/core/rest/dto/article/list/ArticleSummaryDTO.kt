/*
 * Holds an article summary, read from the JSON "default" key plus striptags, and converts it,
 * turning nulls into empty strings.
 */
package fr.zenleria.flux.go.core.rest.dto.article.list

import com.google.gson.annotations.SerializedName
import fr.zenleria.flux.go.logic.article.list.ArticleSummaryEntity

data class ArticleSummaryDTO(
    @SerializedName("default")
    val content: String?,

    val striptags: String?
) {
    fun toEntity(): ArticleSummaryEntity {
        return ArticleSummaryEntity(content.orEmpty(), striptags.orEmpty())
    }
}
