/*
 * Page event for an article's detail view, typed ARTICLE_DETAIL; the article passed in is what
 * getArticleDetail returns.
 */
package fr.zenleria.flux.go.tracking.event;

import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;

public final class ArticleDetailPage extends TrackedPage {

    final  ArticleDetailEntity articleDetailEntity;

    ArticleDetailPage(final ArticleDetailEntity articleDetailEntity) {
        super();
        this.articleDetailEntity = articleDetailEntity;
    }

    /**
     * XitiTracker reads this article's title for the screen name, and the inherited getSection
     * derives the section from it.
     */
    @Override
    public final ArticleDetailEntity getArticleDetail() {
        return articleDetailEntity;
    }

    @Override
    public final PageType getType() {
        return PageType.ARTICLE_DETAIL;
    }
}
