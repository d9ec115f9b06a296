// Stand-in for Smart AdServer's ad element (a plain stand-in, not the SDK): the blank placeholder
// ad that the stand-in managers deliver.
package com.smartadserver.android.library.model;

public class SASAdElement {
    /** Height in dp of the placeholder ad: a standard banner height. */
    public int getPortraitHeight() {
        return 50;
    }
}
