// Stand-in for Google Analytics' Tracker (see GoogleAnalytics.java).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    private static final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends one hit, tagged with the current screen name under "screen". */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("screen", screenName);
        Log.i("GoogleAnalytics", sent.toString());
        synchronized (sentHits) {
            sentHits.add(sent);
        }
    }

    public static List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }
}
