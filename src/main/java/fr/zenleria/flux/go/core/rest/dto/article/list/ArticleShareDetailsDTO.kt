/*
 * Holds per-network share counts and copies them into an ArticleShareDetails in the same order.
 */
package fr.zenleria.flux.go.core.rest.dto.article.list

import com.google.gson.annotations.SerializedName
import fr.zenleria.flux.go.logic.article.list.ArticleShareDetails

data class ArticleShareDetailsDTO(
    val twitter: Int,
    val facebook: Int,

    @SerializedName("google_plus")
    val googlePlus: Int,

    @SerializedName("linked_in")
    val linkedIn: Int
) {
    fun toEntity(): ArticleShareDetails {
        return ArticleShareDetails(
            twitter,
            facebook,
            googlePlus,
            linkedIn
        )
    }
}
