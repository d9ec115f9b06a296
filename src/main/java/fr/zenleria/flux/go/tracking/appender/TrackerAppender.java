/*
 * Contract each tracking back end implements: record an action made on a page, or record a page
 * being shown.
 */
package fr.zenleria.flux.go.tracking.appender;

import fr.zenleria.flux.go.tracking.event.TrackedAction;
import fr.zenleria.flux.go.tracking.event.TrackedPage;

public interface TrackerAppender {
    void trackGesture(TrackedAction action, TrackedPage trackedPage, Object... args);

    void trackScreen(TrackedPage trackedPage, Object... args);
}
