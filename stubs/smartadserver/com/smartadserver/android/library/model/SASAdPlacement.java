// Stand-in for Smart AdServer's ad placement (a plain stand-in, not the SDK): the values are
// accepted and not used, since the stand-in always delivers a blank placeholder ad.
package com.smartadserver.android.library.model;

public class SASAdPlacement {
    public SASAdPlacement(int siteId, String pageId, int formatId, String keywords,
            String extraParameters, boolean master) {
    }
}
