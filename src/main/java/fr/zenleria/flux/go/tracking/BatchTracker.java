/*
 * Sends only READ_ARTICLE gestures to Batch as a user event named by the action label, with the
 * page article's slugified section slug as the event label and empty event data. Screen views are
 * ignored.
 */
package fr.zenleria.flux.go.tracking;

import com.batch.android.Batch;
import com.batch.android.BatchEventData;

import fr.zenleria.flux.go.app.SlugUtils;
import fr.zenleria.flux.go.tracking.appender.TrackerAppender;
import fr.zenleria.flux.go.tracking.event.TrackedAction;
import fr.zenleria.flux.go.tracking.event.TrackedPage;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;

public final class BatchTracker implements TrackerAppender {
	@Override
	public void trackScreen(TrackedPage page, Object... args) {}

	@Override
	public void trackGesture(
		TrackedAction action,
		TrackedPage page,
		Object... args
	) {
		if (TrackedAction.READ_ARTICLE != action) {
			return;
		}
		ArticleDetailEntity article = page.getArticleDetail();
		// A page without article detail sends nothing, even for READ_ARTICLE.
		if (article != null) {
			BatchEventData data = new BatchEventData();
			String slug = SlugUtils.INSTANCE.slugify(article.getSection().getSlug());
			Batch.User.trackEvent(action.getLabel(), slug, data);
		}
	}
}
