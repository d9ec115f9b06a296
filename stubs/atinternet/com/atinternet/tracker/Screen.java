// Stand-in for an AT Internet screen hit (a plain stand-in, not the SDK): sendView logs the hit
// and records it in Tracker.getSentHits().
package com.atinternet.tracker;

public class Screen {
    private final String name;

    Screen(String name) {
        this.name = name;
    }

    public void sendView() {
        Tracker.record("screen:" + name);
    }
}
