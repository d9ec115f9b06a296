/*
 * Holds the full title (JSON "default") and the short title (JSON "short"), both null by default,
 * and converts them with nulls made empty.
 */
package fr.zenleria.flux.go.core.rest.dto.article.list

import com.google.gson.annotations.SerializedName
import fr.zenleria.flux.go.logic.article.list.ArticleTitleEntity

data class ArticleTitleDTO(
    @SerializedName("default")
    val content: String? = null,

    @SerializedName("short")
    val shortContent: String? = null,
) {
    fun toEntity(): ArticleTitleEntity {
        return ArticleTitleEntity(content.orEmpty(), shortContent.orEmpty())
    }
}
