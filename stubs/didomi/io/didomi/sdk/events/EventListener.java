// Stand-in for Didomi's event listener (a plain stand-in, not the SDK): override consentChanged
// to hear the answer to the consent dialog.
package io.didomi.sdk.events;

public class EventListener {
    public void consentChanged(ConsentChangedEvent event) {
    }
}
