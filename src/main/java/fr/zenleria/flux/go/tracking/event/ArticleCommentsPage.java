/*
 * Page event for an article's comments, typed ARTICLE_COMMENTS, exposing the article given at
 * construction through getArticleDetail.
 */
package fr.zenleria.flux.go.tracking.event;

import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;

public final class ArticleCommentsPage extends TrackedPage {

    final ArticleDetailEntity articleDetailEntity;

    ArticleCommentsPage(final ArticleDetailEntity articleDetailEntity) {
        super();
        this.articleDetailEntity = articleDetailEntity;
    }

    /**
     * Overriding this also feeds the inherited getSection, which then returns this article's
     * section.
     */
    @Override
    public final ArticleDetailEntity getArticleDetail() {
        return articleDetailEntity;
    }

    @Override
    public final PageType getType() {
        return PageType.ARTICLE_COMMENTS;
    }
}
