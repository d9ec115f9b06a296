/*
 * Turns tracked pages and actions into Google Analytics hits. trackScreen fills custom dimensions,
 * whose indexes come from AnalyticsDimension, with locale section titles from the menu database, a
 * page category and article or gallery metadata. It then sends a screen view under the page type
 * label. trackGesture maps every action except READ_ARTICLE to a category, an action and an
 * optional label, and sends an event. The menu database manager is built lazily on the first
 * screen tracked.
 */
package fr.zenleria.flux.go.tracking;

import timber.log.Timber;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fr.zenleria.flux.go.app.DateFormatter;
import fr.zenleria.flux.go.tracking.appender.TrackerAppender;
import fr.zenleria.flux.go.tracking.event.TrackedAction;
import fr.zenleria.flux.go.tracking.event.TrackedPage;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;
import fr.zenleria.flux.go.logic.article.detail.ArticleTagDataEntity;
import fr.zenleria.flux.go.logic.gallery.GalleryListEntity;
import fr.zenleria.flux.go.logic.menu.MenuDBManager;
import fr.zenleria.flux.go.logic.menu.SectionEntity;
import fr.zenleria.flux.go.logic.menu.SubSectionTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

public final class GoogleAnalyticsTracker implements TrackerAppender {
	private final Tracker tracker;

	/**
	 * Lazy, so building the tracker creates no MenuDBManager until the first screen is tracked.
	 */
	private final Lazy<MenuDBManager> menuDb;

	public GoogleAnalyticsTracker(Context context) {
		// One Tracker is created per instance and reused for every hit it sends.
		tracker = GoogleAnalytics.getInstance(context).newTracker("UA-00000000-0");
		menuDb = LazyKt.lazy(() -> new MenuDBManager(context));
	}

	@Override
	public void trackScreen(TrackedPage page, Object... args) {
		Timber.i("Track GA Screen: %s", page.getType().getLabel());

		HitBuilders.ScreenViewBuilder eventHit = new HitBuilders.ScreenViewBuilder();

		// titles of the locale sections, joined by "|"
		List<CharSequence> localeTitles = new ArrayList<>();
		// Each section with isLocale set adds its title in the order getAll returns them. For
		// example, titles A and B give "A|B", and no locale sections give an empty string.
		for (SectionEntity section : getMenuDb().getAll()) {
			if (section.isLocale()) {
				localeTitles.add(section.getTitle());
			}
		}
		eventHit.setCustomDimension(AnalyticsDimension.LOCALE.getIndex(), String.join("|", localeTitles));

		String pageType;
		// Four page types count as "Article"; any type not listed gets "Divers".
		switch (page.getType()) {
			case HOME:
				pageType = "Home";
				break;
			case SECTION:
				pageType = "Section";
				break;
			case ARTICLE_DETAIL:
			case ARTICLE_COMMENTS:
			case DIAPORAMA:
			case DIAPORAMA_FULL_SCREEN:
				pageType = "Article";
				break;
			default:
				pageType = "Divers";
				break;
		}
		eventHit.setCustomDimension(AnalyticsDimension.PAGE_TYPE.getIndex(), pageType);

		ArticleDetailEntity article = page.getArticleDetail();
		if (article != null) {
			// Checks run in order. A live article is article_live even if its title contains
			// VIDEO. Otherwise a title containing uppercase VIDEO gives article_video, then an
			// IMAGES subsection gives article_diapo, else article_simple.
			eventHit.setCustomDimension(
				AnalyticsDimension.ARTICLE_TYPE.getIndex(),
				article.isLive() ? "article_live"
					: article.getTitle().getContent().contains("VIDEO") ? "article_video"
					: article.getSection().getSubSectionType() == SubSectionTypeEnum.IMAGES ? "article_diapo"
					: "article_simple"
			);
			eventHit.setCustomDimension(AnalyticsDimension.CONTENT_ID.getIndex(), String.valueOf(article.getId()));
			eventHit.setCustomDimension(
				AnalyticsDimension.PUBLICATION_DATE.getIndex(),
				DateFormatter.INSTANCE.formatDate(article.getDate().getPublication())
			);
			eventHit.setCustomDimension(
				AnalyticsDimension.MODIFICATION_DATE.getIndex(),
				DateFormatter.INSTANCE.formatDate(article.getDate().getUpdate())
			);
			List<CharSequence> tagSlugs = new ArrayList<>();
			for (ArticleTagDataEntity tag : article.getTags()) {
				tagSlugs.add(tag.getSlug());
			}
			eventHit.setCustomDimension(AnalyticsDimension.TAGS.getIndex(), String.join("|", tagSlugs));
			eventHit.setCustomDimension(AnalyticsDimension.SIGNATURE.getIndex(), article.getSignature().getName());
			eventHit.setCustomDimension(AnalyticsDimension.AUTHOR_ID.getIndex(), String.valueOf(article.getSignature().getId()));
			// A null source, or one that is empty or whitespace only, falls back to "20mn".
			String source = article.getSource();
			eventHit.setCustomDimension(
				AnalyticsDimension.SOURCE_TYPE.getIndex(),
				source != null && !StringsKt.isBlank(source) ? article.getSource() : "20mn"
			);
			eventHit.setCustomDimension(AnalyticsDimension.PAGE_TITLE.getIndex(), article.getTitle().getContent());
			eventHit.setCustomDimension(AnalyticsDimension.ARTICLE_SECTION.getIndex(), article.getSection().getTitle());
		}

		// Gallery values are set after the article ones. If a page carries both, the gallery's
		// type, id, modification date, title and section overwrite the article's, while
		// publication date, tags and signature stay from the article.
		GalleryListEntity gallery = page.getGalleryList();
		if (gallery != null) {
			eventHit.setCustomDimension(AnalyticsDimension.ARTICLE_TYPE.getIndex(), "article_diapo");
			eventHit.setCustomDimension(AnalyticsDimension.CONTENT_ID.getIndex(), String.valueOf(gallery.getId()));
			eventHit.setCustomDimension(
				AnalyticsDimension.MODIFICATION_DATE.getIndex(),
				DateFormatter.INSTANCE.formatDate(gallery.getUpdatedAt())
			);
			eventHit.setCustomDimension(AnalyticsDimension.PAGE_TITLE.getIndex(), gallery.getTitle());
			eventHit.setCustomDimension(AnalyticsDimension.ARTICLE_SECTION.getIndex(), gallery.getRubrique());
		}

		// The section title is a fallback, used only when the page has neither an article nor a
		// gallery.
		if (page.getArticleDetail() == null && page.getGalleryList() == null) {
			SectionEntity section = page.getSection();
			if (section != null) {
				eventHit.setCustomDimension(AnalyticsDimension.ARTICLE_SECTION.getIndex(), section.getTitle());
			}
		}

		// The screen name is set on the shared tracker before sending, so it applies to this hit
		// and stays set for later hits from this tracker.
		tracker.setScreenName(page.getType().getLabel());
		tracker.send(eventHit.build());
	}

	@Override
	public void trackGesture(
		TrackedAction action,
		TrackedPage page,
		Object... args
	) {
		// READ_ARTICLE returns before logging, so Google Analytics never receives an event for it.
		if (action == TrackedAction.READ_ARTICLE) {
			return;
		}

		// Args are joined by "::" for the log, so ("a", 3) prints "a::3".
		Timber.i(
			"Track GA Event: %s(%s)",
			action.getLabel(),
			Arrays.stream(args).map(String::valueOf).collect(Collectors.joining("::"))
		);
		String category;
		switch (action) {
			case SCROLL_HOME:
			case CLIC_SLIDING:
			case CLIC_SETTINGS:
			case CLIC_READ_ALSO:
				category = "Navigation";
				break;
			case CHECK_LOCALE:
			case CHECK_SECTION:
			case CLIC_ACCEPT_GEOLOC:
				category = "Réglages";
				break;
			case LOAD_SEARCH:
				category = "Recherche";
				break;
			case CLIC_SHARE_SOCIAL_NETWORK:
			case CLIC_SHARE_EMAIL:
			case CLIC_SAVE:
				category = "Interactions";
				break;
			case SWIPE_DIAPO:
				category = "Medias";
				break;
			case READ_ARTICLE:
				category = "";
				break;
			default:
				// An action without a category here throws, so every new TrackedAction needs a
				// case in this switch.
				throw new NoWhenBranchMatchedException();
		}

		HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
		eventBuilder.setCategory(category);
		// SCROLL_HOME sends "Home" as the event action and its own label as the event label. Every
		// other action sends its label as the action.
		eventBuilder.setAction(action == TrackedAction.SCROLL_HOME ? "Home" : action.getLabel());
		switch (action) {
			case SCROLL_HOME:
				eventBuilder.setLabel(action.getLabel());
				break;
			case CLIC_SLIDING:
			case CLIC_SETTINGS:
			case CLIC_READ_ALSO:
			case CHECK_LOCALE:
			case CHECK_SECTION:
			case CLIC_ACCEPT_GEOLOC:
			case LOAD_SEARCH:
			case CLIC_SHARE_SOCIAL_NETWORK:
			case SWIPE_DIAPO: {
				// The label is the string form of the first extra argument. If there are no args
				// or the first one is null, the event goes out with no label. CLIC_SHARE_EMAIL and
				// CLIC_SAVE fall to the default and never get a label.
				Object first = args.length == 0 ? null : args[0];
				if (first != null) {
					eventBuilder.setLabel(first.toString());
				}
				break;
			}
			default:
				break;
		}

		tracker.send(eventBuilder.build());
	}

	/**
	 * The first call constructs the MenuDBManager with the context captured in the constructor,
	 * and later calls return the same instance.
	 */
	private MenuDBManager getMenuDb() {
		return menuDb.getValue();
	}
}
