package fr.zenleria.flux.go.component.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.zenleria.flux.go.app.IntentHelper;

public final class UrlOpeningWebViewClient extends WebViewClient {
    private final Context context;
    UrlOpeningWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final Uri uri = Uri.parse(url);
        return handleUri(uri);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request gives a null Uri, which handleUri passes on as the text "null".
        final Uri uri = request != null ? request.getUrl() : null;
        return handleUri(uri);
    }


    /**
     * Handles a link clicked in the web view, starting an activity for it when one is available.
     *
     * @param uri The {@link Uri} to open
     * @return False only when no browser could open the link, so the web view loads it
     */
    public boolean handleUri(Uri uri) {
        final IntentHelper intentHelper = IntentHelper.instance;

        final boolean allowExternal = intentHelper.openUrl(context, String.valueOf(uri));
        // Handlers are tried in order: openUrl, then an article screen, then the browser.
        if (allowExternal) return true;

        final Intent intent = intentHelper.articleIntent(context, uri);
        if(intent != null) {
            context.startActivity(intent);
            return true;
        }

        // Once the browser has the link, the WebView does not load it too.
        return intentHelper.openInBrowser(context, String.valueOf(uri));
    }
}
