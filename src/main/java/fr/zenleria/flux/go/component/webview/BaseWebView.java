package fr.zenleria.flux.go.component.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView that lets a {@link FullscreenChromeClient} leave fullscreen when an HTML5 video ends:
 * the page calls _VideoEnabledWebView.notifyVideoEnd() (see FullscreenChromeClient).
 */
public class BaseWebView extends WebView {
    private FullscreenChromeClient fullscreenChromeClient;

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof FullscreenChromeClient) {
            fullscreenChromeClient = (FullscreenChromeClient) client;
            addJavascriptInterface(new VideoEndBridge(), "_VideoEnabledWebView");
        }
        super.setWebChromeClient(client);
    }

    /**
     * JavaScript bridge: its methods run on a WebView JavaScript thread, so the chrome client is
     * called back on the UI thread.
     */
    public final class VideoEndBridge {
        @JavascriptInterface
        public final void notifyVideoEnd() {
            post(() -> {
                if (fullscreenChromeClient != null) fullscreenChromeClient.onHideCustomView();
            });
        }
    }
}
