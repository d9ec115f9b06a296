package fr.zenleria.flux.go.component.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import fr.zenleria.flux.go.app.IoUtils;
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;
import fr.zenleria.flux.go.logic.article.detail.ArticleUriEntity;

import java.io.IOException;
import java.io.InputStream;

import kotlin.text.StringsKt;

/**
 * WebView showing an article through an HTML template.
 */
public final class ArticleWebView extends AbstractArticleWebView {

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Perform a set of "replace" on the template
     * to load data into the HTML
     *
     * @return The filled template, or null if there is no template
     */
    private String fillTemplate(String html, String stylecss, boolean navmode) {
        String template = getTemplate();

        // Same order as the live view: text inserted by an earlier step is also scanned for the
        // later placeholders.
        template = (template != null) ? StringsKt.replace(template,
                "${content}", ((html != null) ? html : ""), false)
                : null;

        template = (template != null) ? StringsKt.replace(template,
                "${style}", ((stylecss != null) ? stylecss : ""), false)
                : null;

        template = (template != null) ? StringsKt.replace(template, "${twitterStyle}",
                (navmode ? "dark" : "light"), false)
                : null;

        return template;
    }

    /**
     * Load and process article to show it on WebView
     *
     * @param article Article whose social URI is passed to the embedded players
     */
    public final synchronized void loadArticle(ArticleDetailEntity article, String content,
                                               String style, ProgressBar progressBar, boolean navmode) {
        // Set before loading so the chrome client can hide this bar once progress reaches 100.
        setProgressBar(progressBar);

        final ArticleUriEntity uri = article.getUri();
        // A null URI passes a null social type, which ends up as the text "null" in the rewritten
        // player URLs.
        String html = prepareContent(content, uri != null ? uri.getSocial() : null);
        html = fillTemplate(html, style, navmode);
        loadHtml(html);
    }

    /**
     * @return The content of HTML template for Article
     */
    @Override
    protected String getTemplate() {
        // The asset is read again on every call; an IOException is rethrown unchecked.
        try (InputStream input = this.getContext().getAssets().open("article_template.html")) {
            return IoUtils.INSTANCE.readToString(input);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
