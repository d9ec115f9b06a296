package fr.zenleria.flux.go.core.rest.dto.article.list

import fr.zenleria.flux.go.logic.article.detail.ArticleDateEntity

import org.threeten.bp.OffsetDateTime

data class ArticleDateDTO(val publication: OffsetDateTime?, val creation: OffsetDateTime?, val update: OffsetDateTime?) {
  fun toEntity(): ArticleDateEntity {
    // One OffsetDateTime.now() value fills every missing date, so all fallbacks are equal.
    val now = OffsetDateTime.now()
    return ArticleDateEntity(
        publication ?: now,
        creation ?: now,
        update ?: now
    )
  }
}
