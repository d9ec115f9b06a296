package fr.zenleria.flux.go.logic.article.detail

import fr.zenleria.flux.go.logic.BaseEntity

import org.threeten.bp.j_2

/**
 * Keeps publication, creation and update as three separate values of one type.
 */
data class ArticleDateEntity(
    val publication: j_2,
    val creation: j_2,
    val update: j_2
) : BaseEntity()
