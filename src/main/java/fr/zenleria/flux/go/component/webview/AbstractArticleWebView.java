/*
 * Configures a JavaScript-enabled web view for article HTML, rewrites that HTML for embedded
 * players, and loads it with a chosen base URL. Subclasses supply a template through
 * getTemplate(), run the content through prepareContent(), fill the template, then pass the result
 * to loadHtml(). The progress bar is set by the caller, hidden by the chrome client once loading
 * reaches 100, and dropped in destroy(). Because initWebView() runs inside the constructor, an
 * override of it runs before the subclass's own field initializers.
 */
package fr.zenleria.flux.go.component.webview;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import fr.zenleria.flux.go.app.DeviceUtils;
import fr.zenleria.flux.go.app.TextZoomHelper;
import fr.zenleria.flux.go.ads.DidomiConsent;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

/**
 * Base WebView for article content, loaded from an HTML template.
 */
public abstract class AbstractArticleWebView extends BaseWebView {

    private static final Pattern ultimediaPattern = Pattern.compile("https://www.ultimedia.com[/]+[a-z0-9/]+[?]?", Pattern.CASE_INSENSITIVE);
    /**
     * Created in initWebView(); stays null in edit mode and is null again after destroy().
     */
    private FullscreenChromeClient chromeClient;
    private ProgressBar progressBar;


    public AbstractArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Settings and clients are applied during construction, before any content is loaded.
        initWebView(context);
    }

    /**
     * Sets the {@link FullscreenToggleListener}.
     */
    private void setOnToggledFullscreenListener(FullscreenToggleListener listener) {
        // The null check covers edit mode, where no chrome client is created, and calls made after
        // destroy().
        if (chromeClient != null) chromeClient.setFullscreenListener(listener);
    }

    /**
     * Prepare (transform) the HTML content to be shown in the web view
     *
     * @param content HTML Content
     * @return HTML reworked
     */
    protected final String prepareContent(String content, String socialType) {
        String updated = content;

        // Make protocol-relative URLs absolute and adapt embeds to the web view
        updated = StringsKt.replace(updated, "=\"//", "=\"https://", false);
        // Without the async attribute, embed scripts run in document order.
        updated = StringsKt.replace(updated, "<script async", "<script ", false);
        updated = StringsKt.replace(updated, "src=\"//platform.twitter.com/widgets.js", "type=\"text/javascript\" src=\"https://platform.twitter.com/widgets.js", false);
        updated = StringsKt.replace(updated, "//contests.example", "https://contests.example", false);
        updated = StringsKt.replace(updated, "max-width:810px;", "", false);

        // Only the single-quoted value '1200' is turned into '100%'; the double-quoted form is
        // left as it is.
        updated = StringsKt.replace(updated, "\'1200\'", "\'100%\'", false);

        // URLs are found once made absolute above, and each distinct one is rewritten once.
        final Matcher ultimediaMatcher = ultimediaPattern.matcher(updated);
        // The matcher keeps scanning the text it was created on, so later replacements do not
        // shift its positions; replace() already rewrites every copy of a URL, so a repeat match
        // is skipped here.
        final Set<String> rewritten = new HashSet<>();
        // Add consent, advertising and device parameters to the Ultimedia URLs
        while (ultimediaMatcher.find()) {
            final String target = ultimediaMatcher.group();
            if (!rewritten.add(target)) continue;

            final String deviceGroup = DeviceUtils.INSTANCE.isSmartphone(getContext()) ? "PHN" : "TAB";

            // Stays null on any failure, which leaves out the idfa path segment and the c9
            // parameter and sets uoo to 0.
            String advertisingId = null;
            try {
                final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                advertisingId = adInfo.getId();
            } catch (Exception e) {
                Timber.d(e, "Fail to retrieve AdvertisingId");
            }

            final String newUrl = StringsKt.substringBefore(target, "?", target)
                    + "/" + "gdprconsentstring" + "/"
                    + DidomiConsent.INSTANCE.getTcString(getContext())
                    + "/" + (advertisingId != null ? ("idfa/" + advertisingId + "/") : "")
                    + "appbundle" + "/" + "com.example.newsapp"
                    + "?"
                    + "urlfacebook" + "=" + socialType
                    + "&c8=devgrp," + deviceGroup
                    + (advertisingId != null ? ("&c9=devid," + advertisingId + "/") : "")
                    + "&c10=plt,MBL"
                    + "&uoo=" + (advertisingId != null ? "1&" : "0");

            updated = StringsKt.replace(updated, target, newUrl, false);
        }

        return updated;
    }

    /**
     * Load HTML String
     */
    protected final void loadHtml(String html) {
        // A null html is ignored without loading anything; any exception is logged instead of
        // thrown.
        try {
            if (html != null) {
                // Stops the page currently loading before new content replaces it.
                this.stopLoading();

                String scriptBaseUrl = "https://news.example/";
                // The check is case-sensitive, so only a lowercase occurrence selects the contests
                // base URL.
                if (StringsKt.contains(html, "qualifio", false)) {
                    scriptBaseUrl = "https://contests.example/";
                }
                this.loadDataWithBaseURL(scriptBaseUrl, html, "text/html",
                        "UTF-8", "");
            }
        } catch (Exception e) {
            Timber.e("Couldn't load HTML in webview", e);
        }
    }


    /**
     * Clear resources on destroy
     */
    @Override
    public void destroy() {
        // The listener is cleared before the client reference is dropped, because
        // setOnToggledFullscreenListener() does nothing once chromeClient is null.
        setOnToggledFullscreenListener(null);
        chromeClient = null;

        progressBar = null;

        super.destroy();
    }

    /**
     * @return The content of HTML template for Article
     */
    protected abstract String getTemplate();


    /**
     * Initialize the web-view
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(Context context) {
        // In the layout editor no settings or clients are applied, so chromeClient stays null.
        if (this.isInEditMode()) return;

        final WebSettings ws = this.getSettings();
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setAllowContentAccess(true);
        ws.setUserAgentString(DeviceUtils.INSTANCE.getUserAgent(getContext()));
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);

        // Set the webView text zoom level
        TextZoomHelper.instance.setTextZoomLevel(ws, 2);

        // No content view, loading view or parent client is given, so the fullscreen client only
        // hides and restores this web view.
        chromeClient = new FullscreenChromeClient(context, null, null, this, null) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                final ProgressBar pb = getProgressBar();
                if (pb != null) {
                    // Reads the web view's own progress rather than newProgress; the bar is only
                    // hidden here, never shown again.
                    if (getProgress() == 100) pb.setVisibility(View.GONE);
                }
            }
        };
        // Link clicks go to UrlOpeningWebViewClient instead of loading inside this view.
        this.setWebViewClient(new UrlOpeningWebViewClient(context));
        this.setWebChromeClient(chromeClient);

    }


    public final ProgressBar getProgressBar() {
        return progressBar;
    }

    public final void setProgressBar(ProgressBar pb) {
        this.progressBar = pb;
    }
}
