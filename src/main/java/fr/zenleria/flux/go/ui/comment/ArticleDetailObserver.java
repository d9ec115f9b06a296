/*
 * Turns each article-detail result delivered to it as a LiveData observer into a screen-tracking
 * event. onChanged casts the raw value to a Result and forwards it, and only a success is used, to
 * build a tracked page from its data and dispatch it. Any other result is dropped.
 */
package fr.zenleria.flux.go.ui.comment;

import androidx.lifecycle.Observer;

import fr.zenleria.flux.go.result.Result;
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher;
import fr.zenleria.flux.go.tracking.event.TrackedPage;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;

final class ArticleDetailObserver<T> implements Observer {

    /**
     * One shared instance serves every caller. The class has no fields, so the same object can be
     * registered on several LiveData sources.
     */
    public static final ArticleDetailObserver INSTANCE = new ArticleDetailObserver<>();

    private ArticleDetailObserver() {
    }

    public final void onArticleDetail(Result<ArticleDetailEntity> result) {
        if (result instanceof Result.Success) {
            TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.articleDetailPage((ArticleDetailEntity) ((Result.Success) result).getData()));
        }
    }

    @Override
    public void onChanged(Object data) {
        onArticleDetail((Result) data);
    }
}
