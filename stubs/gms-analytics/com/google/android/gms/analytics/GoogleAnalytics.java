// Stand-in for Google Analytics (a plain stand-in, not the SDK): the only version the registry
// serves whole (8.4.0) needs an older Play services base than the app's and cannot load. Trackers
// log their hits and keep them in memory (see Tracker.getSentHits()).
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
