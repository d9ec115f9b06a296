// Stand-in for the AT Internet tracker's context settings (a plain stand-in, not the SDK): the
// calls are accepted and ignored.
package com.atinternet.tracker;

public class Context {
    public void setLevel2(int level2) {
    }
}
