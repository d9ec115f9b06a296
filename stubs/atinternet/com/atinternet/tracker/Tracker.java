// Stand-in for the AT Internet tracker (a plain stand-in, not the SDK): configuration is accepted
// and ignored; screen and gesture hits are logged and kept in memory (see getSentHits()).
package com.atinternet.tracker;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    private static final String TAG = "ATInternet";
    private static final List<String> sentHits = new ArrayList<>();

    private final Context context = new Context();
    private final List<String> pending = new ArrayList<>();

    public Tracker(android.content.Context appContext) {
    }

    /** The callback argument is ignored (callers pass null). */
    public void setConfig(String key, Object value, Object callback) {
    }

    public Context Context() {
        return context;
    }

    public Screens Screens() {
        return new Screens();
    }

    public Gestures Gestures() {
        return new Gestures(this);
    }

    /** Sends the gestures added since the last dispatch. */
    public void dispatch() {
        List<String> hits;
        synchronized (pending) {
            hits = new ArrayList<>(pending);
            pending.clear();
        }
        for (String hit : hits) {
            record(hit);
        }
    }

    /** Hits sent so far, as "screen:NAME" or "gesture:CHAPTER:NAME". */
    public static List<String> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }

    void queue(String hit) {
        synchronized (pending) {
            pending.add(hit);
        }
    }

    static void record(String hit) {
        Log.i(TAG, "hit " + hit);
        synchronized (sentHits) {
            sentHits.add(hit);
        }
    }
}
