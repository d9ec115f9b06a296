/*
 * Shows the detail screen for one article. onCreate reads the source from the intent extras:
 * either the saved-article store (fetchDetail) or the detail manager with a cache-then-async
 * strategy. Every article either source emits goes through bindArticle, which fills the header
 * image, texts, body web view, live feed, counters, last comment and recommendation widget. The
 * saved flag is state shared by the isSaved observer, the save toggle on both share bars and the
 * stored-article path, which starts it as true. The collaborators and intent extras are created
 * lazily, and banner ads are set up once at the end of onCreate.
 */
package fr.zenleria.flux.go.ui.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import com.outbrain.OBSDK.SFWebView.SFWebViewWidget;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASBannerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fr.zenleria.flux.go.BuildConfig;
import fr.zenleria.flux.go.app.DateFormatter;
import fr.zenleria.flux.go.app.ErrorDialogHelper;
import fr.zenleria.flux.go.app.NetworkPolicyKt;
import fr.zenleria.flux.go.app.StorageUtils;
import fr.zenleria.flux.go.binding.ArticleDetailBinding;
import fr.zenleria.flux.go.component.webview.ArticleLiveWebView;
import fr.zenleria.flux.go.component.webview.ArticleWebView;
import fr.zenleria.flux.go.ads.AdManager;
import fr.zenleria.flux.go.cache.strategy.CacheThenAsyncStrategy;
import fr.zenleria.flux.go.result.Result;
import fr.zenleria.flux.go.settings.AppPreferences;
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher;
import fr.zenleria.flux.go.tracking.event.TrackedAction;
import fr.zenleria.flux.go.tracking.event.TrackedPage;
import fr.zenleria.flux.go.logic.article.detail.ArticleCommentDataEntity;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailDBManager;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailManager;
import fr.zenleria.flux.go.logic.article.detail.ArticleMediaDataEntity;
import fr.zenleria.flux.go.logic.article.detail.ArticleMediaFormatEnum;
import fr.zenleria.flux.go.logic.article.detail.ArticleUriEntity;
import fr.zenleria.flux.go.logic.article.list.ArticleCountersEntity;
import fr.zenleria.flux.go.ui.ToolbarActivity;
import fr.zenleria.flux.go.ui.WebviewActivity;
import fr.zenleria.flux.go.ui.comment.CommentsActivity;
import fr.zenleria.flux.go.ui.settings.offline.OfflineActivity;
import fr.zenleria.lite.R;

import java.net.UnknownHostException;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import org.threeten.bp.format.FormatStyle;

import timber.log.Timber;

public final class ArticleDetailActivity extends ToolbarActivity {
    /**
     * Single shared instance that gives callers the intent factory, so that extra keys stay in
     * step with the lazy reads in the constructor.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Each delegate below is evaluated on first getValue() and then cached for the life of this
     * activity instance, so intent extras and CSS paths are read at most once.
     */
    private final Lazy<ArticleDetailManager> detailManager$delegate;
    private final Lazy<ArticleDetailDBManager> dbManager$delegate;
    private final Lazy<Long> articleId$delegate;
    private final Lazy<Boolean> fromDb$delegate;
    private final Lazy<String> cssArticlePath$delegate;
    private final Lazy<String> cssLivePath$delegate;
    /**
     * Preferences object used only as the source of the article and live stylesheet file names.
     */
    private final Lazy<AppPreferences> cssHelper$delegate;

    /**
     * Assigned in onCreate; every listener and bind step dereferences it, so none of them may run
     * before onCreate has inflated the layout.
     */
    public ArticleDetailBinding binding;

    /**
     * Last article passed to bindArticle; loadOutbrain, openComments and openWebComments read it
     * and do nothing while it is still null.
     */
    private ArticleDetailEntity article;
    /**
     * Mirrors whether the article is in local storage; the save toggle uses it to choose between
     * delete and insert.
     */
    private boolean saved;
    /**
     * Guards the screen and read tracking so that they fire once per activity instance, even when
     * an observer delivers the article more than once.
     */
    private boolean readTracked;

    public ArticleDetailActivity() {
        super();
        detailManager$delegate = LazyKt.lazy(() -> new ArticleDetailManager(this));
        dbManager$delegate = LazyKt.lazy(() -> new ArticleDetailDBManager(this));
        // Falls back to -1 when the launching intent carries no id extra; that value is then
        // passed on to the managers unchanged.
        articleId$delegate = LazyKt.lazy(() -> getIntent().getLongExtra("ArticleDetailActivity.EXTRA_ARTICLE_ID", -1L));
        fromDb$delegate = LazyKt.lazy(() -> getIntent().getBooleanExtra("ArticleDetailActivity.EXTRA_ARTICLE_FROM_DB", false));
        cssHelper$delegate = LazyKt.lazy(() -> new AppPreferences(this));
        // The stylesheet depends on whether night mode is active
        cssArticlePath$delegate = LazyKt.lazy(() -> StorageUtils.INSTANCE.getCacheFile(this,
                AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
                        ? cssHelperOf(this).getArticleCssNightPath()
                        : cssHelperOf(this).getArticleCssPath()).getAbsolutePath());
        // Like the article path, the night/day choice here is fixed at first access, so changing
        // the default night mode later in the same instance does not pick a different file.
        cssLivePath$delegate = LazyKt.lazy(() -> StorageUtils.INSTANCE.getCacheFile(this,
                AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
                        ? cssHelperOf(this).getLiveCssNightPath()
                        : cssHelperOf(this).getLiveCssPath()).getAbsolutePath());
    }

    /**
     * Static bridges like this one let the anonymous listener classes below reach the activity's
     * private managers, fields and methods through an explicit instance.
     */
    public static final ArticleDetailDBManager dbManagerOf(ArticleDetailActivity activity) {
        return activity.getDbManager();
    }

    public static final AppPreferences cssHelperOf(ArticleDetailActivity activity) {
        return activity.getCssHelper();
    }

    public static final boolean isSaved(ArticleDetailActivity activity) {
        return activity.saved;
    }

    public static final void showArticle(ArticleDetailActivity activity, ArticleDetailEntity articleDetailEntity) {
        activity.bindArticle(articleDetailEntity);
    }

    public static final void openCommentsFromClick(ArticleDetailActivity activity) {
        activity.openComments();
    }

    public static final void openWebCommentsFromClick(ArticleDetailActivity activity) {
        activity.openWebComments();
    }

    public static final void setSaved(ArticleDetailActivity activity, boolean saved) {
        activity.saved = saved;
    }

    public static final void updateLiveControlsFromWeb(ArticleDetailActivity activity, boolean loading, boolean hasNext) {
        activity.updateLiveControls(loading, hasNext);
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Entry point that applies a default: when bit 4 of mask is set, isFromDB is replaced by
         * false before delegating. For example, mask 4 with isFromDB true still yields an intent
         * marked as not from the database, while mask 0 keeps the value passed in.
         */
        public static Intent createIntentDefault(ArticleDetailActivity.Companion companion, Context context, long articleId, boolean isFromDB, int mask, Object marker) {
            if ((mask & 4) != 0) {
                isFromDB = false;
            }
            return companion.createIntent(context, articleId, isFromDB);
        }

        /**
         * Both extras use the exact keys that the articleId and fromDb delegates read, so renaming
         * one side alone makes the activity fall back to -1 and false.
         */
        public final Intent createIntent(Context context, long articleId, boolean isFromDB) {
            return new Intent(context, ArticleDetailActivity.class).putExtra("ArticleDetailActivity.EXTRA_ARTICLE_ID", articleId).putExtra("ArticleDetailActivity.EXTRA_ARTICLE_FROM_DB", isFromDB);
        }
    }

    @SuppressLint("SetTextI18n")
    private final void bindArticle(ArticleDetailEntity articleDetailEntity) {
        // Stored first so that the save listener, the comment openers and loadOutbrain, which runs
        // later in this method, all see the article now being shown.
        this.article = articleDetailEntity;
        // A cache-then-async load can emit a cached article and then a fresh one, so without this
        // flag the screen and read events would be sent twice.
        if (!this.readTracked) {
            TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.articleDetailPage(articleDetailEntity));
            TrackerDispatcher.INSTANCE.dispatchGesture(TrackedAction.READ_ARTICLE, TrackedPage.FACTORY.articleDetailPage(articleDetailEntity));
            this.readTracked = true;
        }
        boolean isOffline = isOffline();
        ArticleMediaFormatEnum articleMediaFormatEnum = ArticleMediaFormatEnum.MOBILE_LIST_LARGE;
        // The header image always uses the large mobile-list format, and the same format is used
        // below to look up the caption.
        RequestCreator requestCreator = Picasso.get().load(articleDetailEntity.getMediaUrl(articleMediaFormatEnum));
        // The request is adjusted according to the current offline state before the placeholder
        // and target are attached.
        NetworkPolicyKt.applyNetworkPolicy(requestCreator, isOffline);
        requestCreator.placeholder(R.drawable.placeholder);
        requestCreator.into(this.binding.ivPicture);
        ArticleMediaDataEntity media = articleDetailEntity.getMedia(articleMediaFormatEnum);
        // Caption and credit are joined with " - "; when no media entry exists for that format,
        // the caption view keeps its previous text.
        if (media != null) {
            TextView pictureCaptionText = this.binding.tvPictureCaption;
            pictureCaptionText.setText(media.getCaption() + " - " + media.getCredit());
        }
        this.binding.shareBarTop.setArticle(articleDetailEntity);
        this.binding.shareBarBottom.setArticle(articleDetailEntity);
        // The toggle reads the saved flag before flipping it: if it is saved, the entry is
        // deleted; if not, it is inserted and a save gesture is tracked. Only then is the flag
        // inverted and pushed to both share bars, so both always show the same state.
        this.binding.shareBarTop.setSaveClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Timber.d("saved %s", articleDetailEntity.getTitle().getContent());
                if (ArticleDetailActivity.isSaved(ArticleDetailActivity.this)) {
                    ArticleDetailActivity.dbManagerOf(ArticleDetailActivity.this).delete(articleDetailEntity);
                } else {
                    ArticleDetailActivity.dbManagerOf(ArticleDetailActivity.this).insert(articleDetailEntity);
                    TrackerDispatcher.INSTANCE.dispatchGesture(TrackedAction.CLIC_SAVE, TrackedPage.FACTORY.articleDetailPage(articleDetailEntity));
                }
                ArticleDetailActivity activity = ArticleDetailActivity.this;
                ArticleDetailActivity.setSaved(activity, !ArticleDetailActivity.isSaved(activity));
                ArticleDetailActivity.this.getBinding().shareBarTop.setSaved(ArticleDetailActivity.isSaved(ArticleDetailActivity.this));
                ArticleDetailActivity.this.getBinding().shareBarBottom.setSaved(ArticleDetailActivity.isSaved(ArticleDetailActivity.this));
                return Unit.INSTANCE;
            }
        });
        // The bottom bar reuses the top bar's listener object, so a tap on either bar runs the
        // same toggle on the shared flag.
        this.binding.shareBarBottom.setSaveClickListener(this.binding.shareBarTop.getSaveClickListener());
        TextView labelText = this.binding.tvLabel;
        labelText.setText(articleDetailEntity.getLabel());
        this.binding.tvLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.title_color, null));
        TextView titleText = this.binding.tvTitle;
        // Prefers the short title and uses the full title only when the short one is blank, for
        // example a title whose short form is only spaces.
        titleText.setText(StringsKt.isBlank(articleDetailEntity.getTitle().getShortContent()) ? articleDetailEntity.getTitle().getContent() : articleDetailEntity.getTitle().getShortContent());
        TextView updateText = this.binding.tvUpdate;
        // The update date is formatted in the medium style for the current context and inserted
        // into the localized update template.
        updateText.setText(String.format(getString(R.string.article_detail_update), DateFormatter.INSTANCE.formatWithStyle(articleDetailEntity.getDate().getUpdate(), this, FormatStyle.MEDIUM)));
        TextView summaryText = this.binding.tvSummary;
        summaryText.setText(articleDetailEntity.getSummary().getStripTags());
        String body = articleDetailEntity.getBody();
        // Without a body, the article web view is never loaded, and its progress bar is left as
        // the layout defines it.
        if (body != null) {
            String readAssetFile = StorageUtils.INSTANCE.readAssetFile(getCssArticlePath());
            // A null stylesheet read is replaced so that loadArticle always receives a non-null
            // CSS string.
            String css = readAssetFile != null ? readAssetFile : "";
            ArticleWebView articleWebView = this.binding.wvContentArticle;
            ProgressBar progressBar = this.binding.webViewProgressBar;
            // The night flag passed here comes from the default night mode at bind time, which can
            // differ from the one used when the CSS path was first resolved.
            articleWebView.loadArticle(articleDetailEntity, body, css, progressBar, AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
        }
        // The live container is shown for every live article, but the live web view itself is
        // filled only when posts exist.
        if (articleDetailEntity.isLive()) {
            RelativeLayout liveArticleContainer = this.binding.rlContentLiveArticleContainer;
            liveArticleContainer.setVisibility(0);
            // Refresh resets the live feed and "see more" asks for the next page; both report back
            // through the loading listener attached below.
            this.binding.itvLiveRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ArticleDetailActivity.this.getBinding().wvContentLiveArticle.resetLive();
                }
            });
            this.binding.itvLiveSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ArticleDetailActivity.this.getBinding().wvContentLiveArticle.loadMore();
                }
            });
            if (!articleDetailEntity.getPosts().isEmpty()) {
                WebView webView = this.binding.wvContentLiveArticle;
                webView.setVisibility(0);
                // Both progress bars are hidden as soon as live posts are available, so the live
                // feed does not wait for the article body web view to finish loading.
                this.binding.webViewProgressBar.setVisibility(8);
                this.binding.webViewLiveProgressBar.setVisibility(8);
                String liveCssFile = StorageUtils.INSTANCE.readAssetFile(getCssLivePath());
                String liveCss = liveCssFile != null ? liveCssFile : "";
                boolean nightModeEnabled = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
                this.binding.wvContentLiveArticle.setArticleLive(articleDetailEntity, getArticleId(), articleDetailEntity.getPosts(), liveCss, nightModeEnabled);
                this.binding.wvContentLiveArticle.setOnContentLoadingListener(new ArticleLiveWebView.ArticleLiveContentListener() {

                    @Override
                    public void onHasMoreChanged(boolean hasNext) {
                        // The callback is posted to the view's queue so that the visibility
                        // changes in updateLiveControls always run on the UI thread, whichever
                        // thread reports the change.
                        ArticleDetailActivity.this.getBinding().wvContentLiveArticle.post(new Runnable() {

                            @Override
                            public final void run() {
                                ArticleDetailActivity.updateLiveControlsFromWeb(ArticleDetailActivity.this, false, hasNext);
                            }
                        });
                    }

                    @Override
                    public void onLoadStarted() {
                        // A load start is reported as loading with no next page, which hides both
                        // the refresh and "see more" controls until onHasMoreChanged arrives.
                        ArticleDetailActivity.this.getBinding().wvContentLiveArticle.post(new Runnable() {

                            @Override
                            public final void run() {
                                ArticleDetailActivity.updateLiveControlsFromWeb(ArticleDetailActivity.this, true, false);
                            }
                        });
                    }
                });
            }
        }
        TextView authorText = this.binding.tvAuthor;
        authorText.setText(articleDetailEntity.getSignature().getName());
        ArticleCountersEntity counters = articleDetailEntity.getCounters();
        if (counters != null) {
            TextView commentsCountText = this.binding.tvCommentsCount;
            // Zero uses its own string, and any other count goes through the plural resource. For
            // example, 1 comment selects the singular form and formats it with 1, and 12 selects
            // the plural form with 12.
            commentsCountText.setText(counters.getComments() == 0 ? getString(R.string.article_comments_count_zero) : getResources().getQuantityString(R.plurals.article_comments_count, counters.getComments(), Integer.valueOf(counters.getComments())));
            TextView shareCountText = this.binding.tvShareCount;
            shareCountText.setText(counters.getShares() == 0 ? getString(R.string.article_share_count_zero) : getResources().getQuantityString(R.plurals.article_share_count, counters.getShares(), Integer.valueOf(counters.getShares())));
        }
        // Only the first comment in the list is previewed; with an empty list, the preview block
        // is removed from the layout.
        ArticleCommentDataEntity articleCommentDataEntity = CollectionsKt.firstOrNull(articleDetailEntity.getComments());
        if (articleCommentDataEntity != null) {
            LinearLayout lastCommentLayout = this.binding.llLastComment;
            lastCommentLayout.setVisibility(0);
            TextView commentAuthorText = this.binding.tvCommentAuthor;
            commentAuthorText.setText(articleCommentDataEntity.getAuthorName());
            TextView commentContentText = this.binding.tvCommentContent;
            commentContentText.setText(articleCommentDataEntity.getContent());
            TextView commentDateText = this.binding.tvCommentDate;
            commentDateText.setText(articleCommentDataEntity.getPublicationDate());
        } else {
            LinearLayout lastCommentLayout = this.binding.llLastComment;
            lastCommentLayout.setVisibility(8);
        }
        // The recommendation widget is loaded on each bind, and only in ad builds while online.
        if (BuildConfig.ADS_MODE && isOnline()) {
            loadOutbrain();
        }
        // Passes the id taken from the intent, not the entity's own id, so both must refer to the
        // same article.
        getDbManager().readArticle(getArticleId());
    }

    private final void setupAds() {
        // Banner ads are requested only in ad builds while online; in every other case the banner
        // is removed from the layout at the end of the method.
        if (BuildConfig.ADS_MODE && isOnline()) {
            AdManager adManager = new AdManager();
            SASBannerView sasBannerView = this.binding.adBanner;
            adManager.loadBanner(sasBannerView, new AdManager.AdListener() {
                @Override
                public void onAdFailed(Exception exception) {
                    // The ad callbacks switch to the UI thread before touching the banner view,
                    // because they may arrive from another thread.
                    ArticleDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            FrameLayout frameLayout = ArticleDetailActivity.this.getBinding().adBanner;
                            frameLayout.setVisibility(8);
                        }
                    });
                }

                @Override
                public void onAdDismissed() {
                }

                @Override
                public void onAdLoaded(SASAdElement adElement) {
                    ArticleDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // The ad's portrait height is treated as a density-independent size:
                            // it is scaled to pixels and the banner is set to full width with that
                            // height.
                            int portraitHeight = adElement.getPortraitHeight();
                            SASAdView sasAdView = ArticleDetailActivity.this.getBinding().adBanner;
                            sasAdView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-1, (int) ArticleDetailActivity.this.scaleByDensity(portraitHeight)));
                        }
                    });
                }
            });
            return;
        }
        FrameLayout frameLayout = this.binding.adBanner;
        frameLayout.setVisibility(8);
    }

    private final void loadOutbrain() {
        ArticleUriEntity uri;
        String outbrainWidgetId = "MB_10";
        ArticleDetailEntity articleDetailEntity = this.article;
        // Needs both a bound article and its URI; before the first bind, or without a URI, no
        // widget is loaded.
        if (articleDetailEntity != null && (uri = articleDetailEntity.getUri()) != null) {
            this.binding.wvOutbrain.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.commonBackground, null));
            Timber.d("load outbrain with %s", outbrainWidgetId);
            SFWebViewWidget outbrainWidget = this.binding.wvOutbrain;
            // The article's social URI is the page the widget is loaded for, with the scroll view
            // passed as the container that scrolls it.
            outbrainWidget.load(this.binding.scrollview, uri.getSocial(), outbrainWidgetId, 0, "OUTBRAIN_PARTNER_KEY_PLACEHOLDER", true);
        }
    }

    private final void openComments() {
        ArticleDetailEntity articleDetailEntity = this.article;
        if (articleDetailEntity != null) {
            long id = articleDetailEntity.getId();
            // When counters are absent, -1 is sent as the comment count instead of a real number.
            ArticleCountersEntity counters = this.article != null ? this.article.getCounters() : null;
            startActivity(CommentsActivity.launcher.createIntent(this, id, counters != null ? counters.getComments() : -1));
        }
    }

    private final void openWebComments() {
        ArticleDetailEntity articleDetailEntity = this.article;
        if (articleDetailEntity != null) {
            String content = articleDetailEntity.getTitle().getContent();
            // The article id is formatted into the comments page address with the default locale,
            // and the article title is used as the web screen title.
            startActivity(WebviewActivity.Companion.createIntent(this, content, String.format(Locale.getDefault(), "https://www.newsportal.example/article/%d/commentaires/1", articleDetailEntity.getId())));
        }
    }

    private final void updateLiveControls(boolean loading, boolean hasNext) {
        // See more is shown only when not loading and a next page exists. For example,
        // loading=false with hasNext=true shows it, while loading=true hides it, shows the
        // progress bar and hides refresh.
        boolean seeMoreVisible = true;
        ProgressBar progressBar = this.binding.webViewLiveProgressBar;
        progressBar.setVisibility(loading ? 0 : 8);
        TextView liveRefreshIcon = this.binding.itvLiveRefresh;
        liveRefreshIcon.setVisibility(loading ? 8 : 0);
        TextView liveSeeMoreIcon = this.binding.itvLiveSeeMore;
        if (loading || !hasNext) {
            seeMoreVisible = false;
        }
        liveSeeMoreIcon.setVisibility(seeMoreVisible ? 0 : 8);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the configuration change to the recommendation widget so that it can update its
        // layout.
        this.binding.wvOutbrain.handleConfigurationChange();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ArticleDetailBinding inflatedBinding = ArticleDetailBinding.inflate(getLayoutInflater());
        this.binding = inflatedBinding;
        RelativeLayout root = inflatedBinding.getRoot();
        setContentView(root);
        setHomeAsUpEnabled(true, null);
        // The toolbar title is left empty; the article title is shown in the content instead.
        setTitle("");
        // An article opened from storage is known to be saved, so the flag and both bars are set
        // before any data arrives, and no isSaved observer is registered.
        if (isFromDb()) {
            this.saved = true;
            this.binding.shareBarTop.setSaved(true);
            this.binding.shareBarBottom.setSaved(true);
            // Only non-null rows are bound, so a missing stored article leaves the screen empty
            // instead of failing.
            getDbManager().fetchDetail(getArticleId()).observe(this, new Observer<ArticleDetailEntity>() {
                @Override
                public final void onChanged(ArticleDetailEntity articleDetailEntity) {
                    if (articleDetailEntity != null) {
                        ArticleDetailActivity.showArticle(ArticleDetailActivity.this, articleDetailEntity);
                    }
                }
            });
        } else {
            // Success results are bound; any other result type apart from Error is ignored by this
            // observer.
            getDetailManager().retrieveArticleContent(getArticleId(), new CacheThenAsyncStrategy()).observe(this, new Observer<Result<? extends ArticleDetailEntity>>() {
                @Override
                public final void onChanged(Result<? extends ArticleDetailEntity> result) {
                    if (result instanceof Result.Success) {
                        ArticleDetailActivity.showArticle(ArticleDetailActivity.this, (ArticleDetailEntity) ((Result.Success) result).getData());
                    } else if (result instanceof Result.Error) {
                        // Both progress bars are hidden first so that neither keeps spinning
                        // behind the error dialog.
                        ArticleDetailActivity.this.getBinding().webViewProgressBar.setVisibility(8);
                        ArticleDetailActivity.this.getBinding().webViewLiveProgressBar.setVisibility(8);
                        Result.Error error = (Result.Error) result;
                        Timber.e("Could'nt retrieve article content:", error.getException());
                        // A host lookup failure shows a dialog that cannot be dismissed without a
                        // choice: OK opens the offline screen and Later just finishes. Both paths
                        // close this activity.
                        if (error.getException() instanceof UnknownHostException) {
                            new AlertDialog.Builder(ArticleDetailActivity.this).setCancelable(false).setMessage(R.string.rest_error_unknownHost_article).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    Activity activity = ArticleDetailActivity.this;
                                    activity.startActivity(OfflineActivity.Companion.createIntent(activity));
                                    ArticleDetailActivity.this.finish();
                                }
                            }).setNegativeButton(R.string.common_later, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    ArticleDetailActivity.this.finish();
                                }
                            }).create().show();
                        } else {
                            // Other errors go to the shared dialog helper, whose callback closes
                            // this screen.
                            ErrorDialogHelper.INSTANCE.showErrorDialog(ArticleDetailActivity.this, error.getException(), new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    ArticleDetailActivity.this.finish();
                                    return Unit.INSTANCE;
                                }
                            });
                        }
                    }
                }
            });
            // Keeps the saved flag and both bars in step with storage for articles loaded through
            // the detail manager.
            getDbManager().isSaved(getArticleId()).observe(this, new Observer<Boolean>() {
                @Override
                public final void onChanged(Boolean isSaved) {
                    Timber.d("ARTICLE SAVED ? " + isSaved);
                    // A null emission counts as not saved.
                    boolean savedState = isSaved != null && isSaved.booleanValue();
                    ArticleDetailActivity.this.getBinding().shareBarTop.setSaved(savedState);
                    ArticleDetailActivity.this.getBinding().shareBarBottom.setSaved(savedState);
                    ArticleDetailActivity.setSaved(ArticleDetailActivity.this, savedState);
                }
            });
        }
        // The comment count row and the last comment preview both open the native comments screen,
        // while the comment button opens the web comments page.
        this.binding.llCommentsCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ArticleDetailActivity.openCommentsFromClick(ArticleDetailActivity.this);
            }
        });
        this.binding.llLastComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ArticleDetailActivity.openCommentsFromClick(ArticleDetailActivity.this);
            }
        });
        this.binding.tvCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ArticleDetailActivity.openWebCommentsFromClick(ArticleDetailActivity.this);
            }
        });
        // Runs after the click listeners are set, and only once per onCreate, unlike the
        // recommendation widget, which is loaded on every bind.
        setupAds();
    }

    /**
     * Converts density-independent units to pixels against the 160 dpi baseline; for example, 50
     * at 480 dpi gives 50 × 3 = 150.
     */
    public final float scaleByDensity(int size) {
        Resources resources = getResources();
        return ((float) size) * (((float) resources.getDisplayMetrics().densityDpi) / 160.0f);
    }

    public final ArticleDetailBinding getBinding() {
        return this.binding;
    }

    private final ArticleDetailDBManager getDbManager() {
        return (ArticleDetailDBManager) this.dbManager$delegate.getValue();
    }

    /**
     * Unboxes the lazily read id extra, which is -1 when the intent carried none.
     */
    private final long getArticleId() {
        return ((Number) this.articleId$delegate.getValue()).longValue();
    }

    private final AppPreferences getCssHelper() {
        return (AppPreferences) this.cssHelper$delegate.getValue();
    }

    /**
     * Lazily read flag that defaults to false, so an intent without the extra takes the network
     * path.
     */
    private final boolean isFromDb() {
        return ((Boolean) this.fromDb$delegate.getValue()).booleanValue();
    }

    private final ArticleDetailManager getDetailManager() {
        return (ArticleDetailManager) this.detailManager$delegate.getValue();
    }

    private final String getCssArticlePath() {
        return (String) this.cssArticlePath$delegate.getValue();
    }

    private final String getCssLivePath() {
        return (String) this.cssLivePath$delegate.getValue();
    }
}
