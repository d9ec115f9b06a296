// Stand-in for the Outbrain recommendations widget (a plain stand-in, not the SDK): a plain view,
// usable in XML layouts, that accepts the calls and shows nothing.
package com.outbrain.OBSDK.SFWebView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SFWebViewWidget extends FrameLayout {
    public SFWebViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the widget for an article. The meaning of {@code flag} is not known from the caller
     * (which passes true); it is ignored.
     */
    public void load(ViewGroup scrollContainer, String url, String widgetId, int widgetIndex,
            String partnerKey, boolean flag) {
    }

    /** Called by the activity when its configuration changes. */
    public void handleConfigurationChange() {
    }
}
