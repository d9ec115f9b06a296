/*
 * Empty final class with no members, so it holds no state or behaviour.
 */
package fr.zenleria.flux.go.logic.article.detail;

public final class ArticleDetailEntityKt {
}
