package fr.zenleria.flux.go.component.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import fr.zenleria.flux.go.app.IoUtils;
import fr.zenleria.flux.go.cache.strategy.CacheThenAsyncStrategy;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailManager;
import fr.zenleria.flux.go.logic.article.detail.ArticleLiveEntity;
import fr.zenleria.flux.go.logic.article.detail.ArticleUriEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * WebView showing a live article, loading further live posts when the page asks for them.
 */
public final class ArticleLiveWebView extends AbstractArticleWebView {

    private ArticleDetailManager articleDetailManager;
    private ArticleDetailEntity article;
    /**
     * -1 until setArticleLive stores the article's ID; the live posts are requested by this ID.
     */
    private long articleId = -1L;
    /**
     * Page fetched by the next bridge request. The first posts count as page 1, so this starts at
     * 2; resetLive sets it to 1 to fetch again from the start.
     */
    private int nextPageNumber = 2;
    private ArticleLiveContentListener contentLoadingListener;

    public ArticleLiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initManager(context);
    }

    /**
     * Observer interface for {@link ArticleLiveWebView} content loading state.
     */
    public interface ArticleLiveContentListener {
        /**
         * Called when more live posts start loading
         */
        void onLoadStarted();

        /**
         * On more articles available
         *
         * @param hasMore False if no more Article to load
         */
        void onHasMoreChanged(boolean hasMore);
    }

    /**
     * JavaScript bridge giving the page the current page number and the next live posts.
     */
    public final class ArticleLiveJsBridge {

        /**
         * Bridge methods run on a WebView JavaScript thread, not on the UI thread.
         */
        @JavascriptInterface
        public final int requestCurrentPageNumber() {
            return nextPageNumber;
        }

        /**
         * Each call moves the page number forward, so the page must not call this twice for the
         * same page.
         */
        @JavascriptInterface
        public final String requestNextParts() {
            return loadNextParts();
        }
    }

    /**
     * Loads the next page of live posts and prepares their HTML
     *
     * @return The prepared HTML of the next live posts
     */
    private String loadNextParts() {
        if (contentLoadingListener != null) contentLoadingListener.onLoadStarted();

        // Taken and moved forward before the fetch, even when the page comes back empty or
        // short, so that a resetLive during the fetch is kept.
        final int pageNumber;
        synchronized (this) {
            pageNumber = nextPageNumber++;
        }
        // 15 is both the page size asked for and the count compared below; keep the two equal.
        final List<ArticleLiveEntity> livePosts =
                articleDetailManager.retrieveArticleLivePost(articleId, pageNumber,
                        15, new CacheThenAsyncStrategy());

        if (contentLoadingListener != null)
            contentLoadingListener.onHasMoreChanged(livePosts.size() >= 15);

        final String body = joinBodies(livePosts);
        final ArticleUriEntity uri = article.getUri();
        return prepareContent(body, uri != null ? uri.getSocial() : null);
    }

    /**
     * Concat many Live Entities' Body into one string, skipping blank parts, turning
     * "&amp;nbsp;" into spaces and removing escaped line breaks
     *
     * @return The globalBody String: the global concatenation of every non-blank Body from the list
     */
    private String joinBodies(List<ArticleLiveEntity> liveArticleEntityList) {
        if (liveArticleEntityList.isEmpty()) return ""; // Nothing to join
        String globalBody = "";

        // Keep only the parts with a non-blank body
        final List<ArticleLiveEntity> nonBlankParts = new ArrayList<>();
        for (ArticleLiveEntity entity : liveArticleEntityList) {
            if (!StringsKt.isBlank(entity.getBody())) {
                nonBlankParts.add(entity);
            }
        }

        // Make concat
        for (ArticleLiveEntity entity : nonBlankParts) {
            // Example: bodies "a&nbsp;b", "   " and "c" give "a bc".
            globalBody = globalBody + StringsKt.replace(entity.getBody(), "&nbsp;", " ", false);
        }

        // These match the two-character escapes backslash-n and backslash-r, not real line breaks.
        globalBody = StringsKt.replace(globalBody, "\\n", "", false);
        globalBody = StringsKt.replace(globalBody, "\\r", "", false);

        return globalBody;
    }

    /**
     * Perform a set of "replace" on the template
     * to load data into the HTML
     *
     * @return The filled template, or null if there is no template
     */
    private String fillTemplate(String html, String stylecss, boolean navmode) {
        String template = getTemplate();
        // Content goes in first, so any "${style}" or "${twitterStyle}" text inside the article
        // HTML is also replaced by the next steps.
        template = (template != null) ? StringsKt.replace(template,
                "${content}", ((html != null) ? html : ""), false)
                : null;

        template = (template != null) ? StringsKt.replace(template,
                "${style}", ((stylecss != null) ? stylecss : ""), false)
                : null;

        // navmode true gives "dark", false gives "light".
        template = (template != null) ? StringsKt.replace(template, "${twitterStyle}",
                (navmode ? "dark" : "light"), false)
                : null;

        return template;
    }

    /**
     * Initialize the webview
     */
    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void initWebView(Context context) {
        // Runs from the AbstractArticleWebView constructor, before this class's field
        // initializers, so nothing here may rely on this class's fields.
        super.initWebView(context);

        // The page reaches the bridge under this name; onDetachedFromWindow removes the same name.
        addJavascriptInterface(new ArticleLiveJsBridge(), "_ArticleLiveWebView");
    }

    /**
     * @return The content of HTML template for ArticleLive
     */
    @Override
    protected String getTemplate() {
        try (InputStream input = this.getContext().getAssets().open("articlelive_template.html")) {
            return IoUtils.INSTANCE.readToString(input);
        } catch (IOException e) {
            // Rethrown unchecked, so a missing asset fails the caller instead of returning null.
            throw sneakyThrow(e);
        }
    }

    /**
     * Creates the manager used to retrieve the live posts
     */
    public final void initManager(Context context) {
        articleDetailManager = new ArticleDetailManager(context);
    }

    /**
     * Allow to reset the more load Pages
     */
    public final void resetLive() {
        // Order matters: the page is cleared, the page number rewound, then the page is asked to
        // load more, which calls back requestNextParts for page 1.
        loadUrl("javascript:clear()");
        synchronized (this) {
            nextPageNumber = 1;
        }
        loadMore();
    }

    /**
     * Allow to initialise the live detail articles
     *
     * @param articlesLives First live posts to show
     */
    public final synchronized void setArticleLive(ArticleDetailEntity article,
                                                  long articleId,
                                                  List<ArticleLiveEntity> articlesLives,
                                                  String style, boolean isNavMode) {
        this.article = article;
        this.articleId = articleId;
        // On an empty list the article and its ID are still stored, but the page number and the
        // shown content stay as they were.
        if (articlesLives.isEmpty())
            return;

        // The posts passed in stand for page 1.
        nextPageNumber = 2;

        String html = this.joinBodies(articlesLives);
        final ArticleUriEntity uri = article.getUri();
        html = this.prepareContent(html, uri != null ? uri.getSocial() : null);
        html = this.fillTemplate(html, style, isNavMode);
        this.loadHtml(html);
    }

    /**
     * Asks the page to load more live posts
     */
    public final void loadMore() {
        loadUrl("javascript:loadMore()");
    }

    /**
     * Unregister the JavaScript Bridge on detach, just in case.
     */
    @Override
    protected void onDetachedFromWindow() {
        removeJavascriptInterface("_ArticleLiveWebView");

        super.onDetachedFromWindow();
    }

    /**
     * Set the {@link ArticleLiveContentListener} notified about the loading of live posts
     *
     * @param onContentLoadingListener {@link ArticleLiveContentListener} object
     */
    public final void setOnContentLoadingListener(ArticleLiveContentListener onContentLoadingListener) {
        contentLoadingListener = onContentLoadingListener;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }
}
