/*
 * Sets a WebView's text zoom from an integer level and ignores null settings.
 */
package fr.zenleria.flux.go.app;

import android.webkit.WebSettings;

public final class TextZoomHelper {

    public static final TextZoomHelper instance = new TextZoomHelper();

    private TextZoomHelper() {
    }

    public final void setTextZoomLevel(WebSettings webSetting, int zoomLevel) {
        if (webSetting == null) {
            return;
        }
        // Maps the zoom level to a text zoom percentage
        int textZoom = 30 * zoomLevel + 40;
        // Level 0 gives 40 percent, level 2 gives 100, and level 4 gives 160.
        webSetting.setTextZoom(textZoom);
    }
}
