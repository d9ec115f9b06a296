package fr.zenleria.flux.go.component.webview;

/**
 * Observer interface for {@link FullscreenChromeClient} state.
 */
public interface FullscreenToggleListener {
    /**
     * On Fullscreen Toggled
     *
     * @param webView The {@link BaseWebView} that's toggles.
     * @param isFullscreen {@code true} If fullscreen is toggled on. {@code false} if fullscreen is toggled off.
     */
    void onFullscreenToggled(BaseWebView webView, boolean isFullscreen);

}
