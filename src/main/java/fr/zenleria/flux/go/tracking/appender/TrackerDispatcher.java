/*
 * Fans each tracking call out to a list of TrackerAppender back ends held by one shared instance.
 * setAppenders replaces the whole list, and the dispatch methods call every registered appender in
 * list order. All three lock the same list, so a replacement never interleaves with a dispatch.
 * Until setAppenders is called the list is empty and dispatching does nothing.
 */
package fr.zenleria.flux.go.tracking.appender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fr.zenleria.flux.go.tracking.event.TrackedAction;
import fr.zenleria.flux.go.tracking.event.TrackedPage;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TrackerDispatcher {

    public static final TrackerDispatcher INSTANCE = new TrackerDispatcher();

    private TrackerDispatcher() {
        super();
    }

    /**
     * Static and guarded by its own monitor; an appender that throws ends the loop, so later
     * appenders miss that event.
     */
    private static final List<TrackerAppender> appenders = new ArrayList<>();

    public final void setAppenders(final TrackerAppender... rawAppenders) {
        Intrinsics.checkNotNullParameter(rawAppenders, "appenders");
        synchronized (appenders) {
            // Clearing first makes a second call replace rather than add; calling with no
            // arguments removes all appenders.
            appenders.clear();
            CollectionsKt.addAll(appenders, rawAppenders);
        }
    }

    public final void dispatchGesture(final TrackedAction action, final TrackedPage page, final Object... args) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(page, "page");
        Intrinsics.checkNotNullParameter(args, "args");
        synchronized (appenders) {
            for (final TrackerAppender appender : appenders) {
                // Each appender gets its own copy of args, so one appender changing its array
                // cannot alter what the next one receives.
                appender.trackGesture(action, page, Arrays.copyOf(args, args.length));
            }
        }
    }

    public final void dispatchScreen(final TrackedPage page, final Object... args) {
        Intrinsics.checkNotNullParameter(page, "page");
        Intrinsics.checkNotNullParameter(args, "args");
        synchronized (appenders) {
            for (final TrackerAppender appender : appenders) {
                appender.trackScreen(page, Arrays.copyOf(args, args.length));
            }
        }
    }
}
