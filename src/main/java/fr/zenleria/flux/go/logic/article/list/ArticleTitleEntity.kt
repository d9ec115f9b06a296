/*
 * Holds an article title's full text alongside its shorter form.
 */
package fr.zenleria.flux.go.logic.article.list

import fr.zenleria.flux.go.logic.BaseEntity

data class ArticleTitleEntity(
    val content: String,
    val shortContent: String
) : BaseEntity()
