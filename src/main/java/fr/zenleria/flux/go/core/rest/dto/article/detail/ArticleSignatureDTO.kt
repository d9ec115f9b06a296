package fr.zenleria.flux.go.core.rest.dto.article.detail

import com.google.gson.r.c

import fr.zenleria.flux.go.logic.article.detail.ArticleSignatureEntity

data class ArticleSignatureDTO(
  @c("author_id")
  var authorId: Long,
  @c("author_google_plus")
  var authorGooglePlus: String?,
  @c("author_twitter")
  var authorTwitter: String?,
  var render: String?
) {
  /**
   * Null handles and render become empty strings, so the entity never holds null text.
   */
  fun toEntity(): ArticleSignatureEntity {
    return ArticleSignatureEntity(authorId, authorGooglePlus ?: "", authorTwitter ?: "", render ?: "")
  }
}
