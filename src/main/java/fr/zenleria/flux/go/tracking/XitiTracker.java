/*
 * Sends tracked gestures and screens to the AT Internet tracker library. The constructor builds
 * one Tracker on the application context and sets its configuration, and both tracking methods
 * reuse that instance. Gestures get a category chosen from the action and are pushed with an
 * explicit dispatch, while screens get a title chosen from the page and go out through sendView.
 * Neither method reads its extra args.
 */
package fr.zenleria.flux.go.tracking;

import timber.log.Timber;

import android.content.Context;

import com.atinternet.tracker.Screens;
import com.atinternet.tracker.Tracker;

import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;
import fr.zenleria.flux.go.logic.article.list.ArticleTitleEntity;
import fr.zenleria.flux.go.tracking.appender.TrackerAppender;
import fr.zenleria.flux.go.tracking.event.TrackedAction;
import fr.zenleria.flux.go.tracking.event.TrackedPage;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class XitiTracker implements TrackerAppender {

    /**
     * Created and configured once in the constructor, then shared by both tracking methods.
     */
    private final Tracker tracker;

    public XitiTracker(final Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        // The application context lives as long as the process, so the tracker is not tied to the
        // lifetime of the caller's context.
        tracker = new Tracker(context.getApplicationContext());
        tracker.setConfig("site", 375876, null);
        final com.atinternet.tracker.Context trackerContext = tracker.Context();
        Intrinsics.checkNotNullExpressionValue(trackerContext, "tracker.Context()");
        trackerContext.setLevel2(30);
        tracker.setConfig("storage", "required", null);
        tracker.setConfig("secure", Boolean.TRUE, null);
        tracker.setConfig("log", "logi151", null);
        tracker.setConfig("logSSL", "logs4", null);
    }

    @Override
    public void trackGesture(final TrackedAction action, final TrackedPage page, final Object... args) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(page, "page");
        Intrinsics.checkNotNullParameter(args, "args");
        // READ_ARTICLE returns before logging or sending, so this appender never records it and
        // the READ_ARTICLE case below is not reached.
        if (TrackedAction.READ_ARTICLE.equals(action)) {
            return;
        }
        Timber.i("Track Xiti Gesture: %s", action.getLabel());
        final String category;
        // Every other action falls into one of five categories; e.g. CLIC_SHARE_EMAIL is sent with
        // label email under Interactions.
        switch (action) {
            case LOAD_SEARCH: {
                category = "Recherche";
                break;
            }
            case SWIPE_DIAPO: {
                category = "Medias";
                break;
            }
            case CLIC_READ_ALSO:
            case CLIC_SLIDING:
            case CLIC_SETTINGS:
            case SCROLL_HOME: {
                category = "Navigation";
                break;
            }
            case CHECK_LOCALE:
            case CHECK_SECTION:
            case CLIC_ACCEPT_GEOLOC: {
                category = "Réglages";
                break;
            }
            case CLIC_SAVE:
            case CLIC_SHARE_EMAIL:
            case CLIC_SHARE_SOCIAL_NETWORK: {
                category = "Interactions";
                break;
            }
            case READ_ARTICLE: {
                category = "";
                break;
            }
            // Every current TrackedAction has a case, so this only throws for a constant added
            // without one.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        tracker.Gestures().add(action.getLabel(), category);
        // Dispatching right after adding means each call sends its single gesture.
        tracker.dispatch();
    }

    @Override
    public void trackScreen(final TrackedPage page, final Object... args) {
        Intrinsics.checkNotNullParameter(page, "page");
        Intrinsics.checkNotNullParameter(args, "args");
        Timber.i("Track Xiti Screen: %s", page.getType().getLabel());
        final Screens screens = tracker.Screens();
        String title;
        switch (page.getType()) {
            case ARTICLE_DETAIL: {
                // Article detail screens use the article title, falling back to the page label
                final ArticleDetailEntity articleDetail = page.getArticleDetail();
                if (articleDetail != null) {
                    final ArticleTitleEntity articleTitle = articleDetail.getTitle();
                    if (articleTitle != null) {
                        title = articleTitle.getContent();
                        if (title != null) {
                            break;
                        }
                    }
                }
                // Reached when the detail, its title or the title content is null, e.g. an article
                // whose title is null is sent as article_detail.
                title = page.getType().getLabel();
                break;
            }
            default:
                title = page.getType().getLabel();
                break;
        }
        screens.add(title).sendView();
    }
}
