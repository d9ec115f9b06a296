// Stand-in for Google Analytics' hit builders (see GoogleAnalytics.java): each builds a plain map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys here are plain names ("type", "category", "cd1"), while the Google Analytics builders use
 * parameter keys ("&t", "&ec", "&cd1").
 */
public final class HitBuilders {
    private HitBuilders() {
    }

    public static final class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder setCustomDimension(int index, String value) {
            hit.put("cd" + index, value);
            return this;
        }

        public Map<String, String> build() {
            hit.put("type", "screenview");
            return new HashMap<>(hit);
        }
    }

    public static final class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            hit.put("type", "event");
            return new HashMap<>(hit);
        }
    }
}
