// Stand-in for the AT Internet tracker's gestures (a plain stand-in, not the SDK): an added
// gesture is sent on the tracker's next dispatch().
package com.atinternet.tracker;

public class Gestures {
    private final Tracker tracker;

    Gestures(Tracker tracker) {
        this.tracker = tracker;
    }

    public void add(String name, String chapter) {
        tracker.queue("gesture:" + chapter + ":" + name);
    }
}
