// Stand-in for Didomi's consent-changed event (a plain stand-in, not the SDK): carries nothing;
// read Didomi.getInstance().getConsent() for the answer.
package io.didomi.sdk.events;

public class ConsentChangedEvent {
}
