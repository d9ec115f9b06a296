package fr.zenleria.flux.go.core.rest.dto.article.detail

import fr.zenleria.flux.go.logic.article.detail.ArticleUriEntity

// Site base prepended to the relative paths returned by the API
private const val SOCIAL_PREFIX = "https://www.news-site.example"

data class ArticleUriDTO(val current: String?, val social: String?) {
  fun toEntity(): ArticleUriEntity {
    // A null path gives an empty string, not the bare prefix; "/a" becomes SOCIAL_PREFIX + "/a".
    return ArticleUriEntity(
        current?.let { "$SOCIAL_PREFIX$it" } ?: "",
        social?.let { "$SOCIAL_PREFIX$it" } ?: ""
    )
  }
}
