// Stand-in for the AT Internet tracker's screens (a plain stand-in, not the SDK).
package com.atinternet.tracker;

public class Screens {
    Screens() {
    }

    public Screen add(String name) {
        return new Screen(name);
    }
}
