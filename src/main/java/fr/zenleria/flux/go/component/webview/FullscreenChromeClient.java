/*
 * Shows a page's HTML5 video fullscreen by moving the view the page hands over into a black
 * container and restoring the web view afterwards. onShowCustomView() sets fullscreenActive and
 * stores the callback; onHideCustomView() undoes the change only while that flag is set, then
 * clears both. A native VideoView gets this class as its prepared, completion and error listener,
 * so the end of playback also leaves fullscreen. An optional parent chrome client and the toggle
 * listener are told of both transitions.
 */
package fr.zenleria.flux.go.component.webview;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.VideoView;

import fr.zenleria.flux.go.app.DeviceUtils;

public class FullscreenChromeClient extends WebChromeClient implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private Context context;
    private View contentView;
    private View loadingView;
    private WebChromeClient parentChromeClient;
    /**
     * Stored when fullscreen starts and cleared when it ends.
     */
    private CustomViewCallback videoViewCallback;
    private BaseWebView webView;

    /**
     * Built once in the constructor and reused; removeAllViews() empties it each time fullscreen
     * ends.
     */
    private FrameLayout fullscreenContainer;
    private boolean fullscreenActive;
    private FullscreenToggleListener fullscreenListener;

    /**
     * contentView, loadingView and parentChromeClient may be null; webView is used without a null
     * check.
     */
    public FullscreenChromeClient(Context context, View contentView, View loadingView, BaseWebView webView, WebChromeClient parentChromeClient) {
        this.context = context;
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.webView = webView;
        this.parentChromeClient = parentChromeClient;
        this.fullscreenActive = false;

        fullscreenContainer = new FrameLayout(this.context);
        fullscreenContainer.setBackgroundColor(Color.BLACK);
        fullscreenContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void setFullscreenListener(FullscreenToggleListener fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Made visible here and hidden again in onPrepared() when the video is ready.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onHideCustomView();
    }

    @Override
    public void onHideCustomView() {
        // The parent is told even when fullscreen is not active.
        if (parentChromeClient != null) parentChromeClient.onHideCustomView();

        if (fullscreenActive) {
            if (fullscreenContainer != null) {
                fullscreenContainer.removeAllViews();
                DeviceUtils.INSTANCE.detachView(context, fullscreenContainer);
                DeviceUtils.INSTANCE.setFullscreen(context, false);
            }
            webView.setVisibility(View.VISIBLE);
            if (contentView != null) contentView.setVisibility(View.VISIBLE);

            if (videoViewCallback != null) {
                if (!videoViewCallback.getClass().getName().contains(".chromium."))
                    videoViewCallback.onCustomViewHidden();
            }

            // Clearing the flag makes a second hide, such as completion after a manual exit, do
            // nothing.
            fullscreenActive = false;
            videoViewCallback = null;

            if (fullscreenListener != null)
                fullscreenListener.onFullscreenToggled(webView, false);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false means the error is not handled, so MediaPlayer then calls
        // onCompletion(), which leaves fullscreen.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Views that are not a FrameLayout are ignored and the state is left unchanged.
        if (view instanceof FrameLayout) {
            // The focused child is read before the view is moved into the container.
            final View lastFocused = ((FrameLayout) view).getFocusedChild();
            fullscreenActive = true;
            videoViewCallback = callback;

            if (contentView != null) contentView.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.GONE);

            if (fullscreenContainer != null) {
                fullscreenContainer.addView(view);
                DeviceUtils.INSTANCE.attachView(context, fullscreenContainer);
                DeviceUtils.INSTANCE.setFullscreen(context, true);
            }

            if (lastFocused instanceof VideoView) {
                VideoView videoView = (VideoView) lastFocused;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else {
                final WebSettings settings = webView.getSettings();
                // Script injection needs JavaScript enabled; it is only tried when the focused
                // child is a SurfaceView.
                if (settings.getJavaScriptEnabled() && lastFocused instanceof SurfaceView) {
                    // Notify the page bridge when the HTML5 video ends
                    String js = "javascript:";
                    // The last video is remembered so the ended listener is added only once per
                    // video element; on end it calls notifyVideoEnd on the page object
                    // _VideoEnabledWebView.
                    js += "var _ytrp_html5_video_last;";
                    js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                    js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
                    js += "_ytrp_html5_video_last = _ytrp_html5_video;";
                    js += "function _ytrp_html5_video_ended() {";
                    js += "_VideoEnabledWebView.notifyVideoEnd();";
                    js += "}";
                    js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                    js += "}";

                    webView.loadUrl(js);
                }
            }

            // The parent is told only after the local views have been swapped.
            if (parentChromeClient != null) parentChromeClient.onShowCustomView(view, callback);
            if (fullscreenListener != null) fullscreenListener.onFullscreenToggled(webView, true);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored.
        onShowCustomView(view, callback);
    }

}
