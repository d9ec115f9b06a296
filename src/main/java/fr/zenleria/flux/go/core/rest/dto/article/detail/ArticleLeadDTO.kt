/*
 * Gson fills the content field from the JSON key default.
 */
package fr.zenleria.flux.go.core.rest.dto.article.detail

import com.google.gson.annotations.SerializedName

data class ArticleLeadDTO(
    @SerializedName("default")
    val content: String
)
