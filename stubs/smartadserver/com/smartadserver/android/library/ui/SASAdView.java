// Stand-in for Smart AdServer's ad view (a plain stand-in, not the SDK): a plain FrameLayout
// that shows nothing special.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SASAdView extends FrameLayout {
    public SASAdView(Context context) {
        super(context);
    }

    public SASAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
