/*
 * Carries one comment's text, publication date kept as a string, author id and name, and owning
 * article id.
 */
package fr.zenleria.flux.go.logic.article.detail

import fr.zenleria.flux.go.logic.BaseIdEntity

data class ArticleCommentDataEntity(
    override val id: Long,
    val content: String,
    val publicationDate: String,
    val authorId: Long,
    val authorName: String,
    val articleId: Long
) : BaseIdEntity(id)
