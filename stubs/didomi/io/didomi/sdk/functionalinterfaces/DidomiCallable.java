// Stand-in for Didomi's callback interface (a plain stand-in, not the SDK): the code run by
// Didomi.onReady once the stand-in is ready.
package io.didomi.sdk.functionalinterfaces;

public interface DidomiCallable {
    void call();
}
