/*
 * Holds an article body that Gson reads from the JSON key "default". toEntity turns a missing body
 * into an empty string.
 */
package fr.zenleria.flux.go.core.rest.dto.article.detail

import com.google.gson.annotations.SerializedName
import fr.zenleria.flux.go.logic.article.detail.ArticleBodyEntity

data class ArticleBodyDTO(
    @SerializedName("default")
    var content: String? = null,
) {
    fun toEntity(): ArticleBodyEntity {
        return ArticleBodyEntity(
            content = content.orEmpty(),
        )
    }
}
