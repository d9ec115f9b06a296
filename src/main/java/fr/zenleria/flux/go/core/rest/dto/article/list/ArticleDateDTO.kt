package fr.zenleria.flux.go.core.rest.dto.article.list

import fr.zenleria.flux.go.logic.article.detail.ArticleDateEntity

import org.threeten.bp.j_2

data class ArticleDateDTO(val publication: j_2?, val creation: j_2?, val update: j_2?) {
  fun toEntity(): ArticleDateEntity {
    // One j_2.X() value fills every missing date, so all fallbacks are equal.
    val now = j_2.X()
    return ArticleDateEntity(
        publication ?: now,
        creation ?: now,
        update ?: now
    )
  }
}
