/*
 * Holds an article signature whose snake_case JSON keys Gson maps onto properties, and converts it
 * into an entity.
 */
package fr.zenleria.flux.go.core.rest.dto.article.detail

import com.google.gson.annotations.SerializedName

import fr.zenleria.flux.go.logic.article.detail.ArticleSignatureEntity

data class ArticleSignatureDTO(
  @SerializedName("author_id")
  var authorId: Long,
  @SerializedName("author_google_plus")
  var authorGooglePlus: String?,
  @SerializedName("author_twitter")
  var authorTwitter: String?,
  var render: String?
) {
  fun toEntity(): ArticleSignatureEntity {
    // Each null optional field becomes an empty string, so the entity never receives null for
    // them; authorId passes through unchanged.
    return ArticleSignatureEntity(authorId, authorGooglePlus ?: "", authorTwitter ?: "", render ?: "")
  }
}
