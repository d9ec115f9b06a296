/*
 * No-op entry callback that the offline adapter holds until a caller sets its own handler. invoke
 * casts its argument to MenuEntry, does nothing with it and returns Unit.
 */
package fr.zenleria.flux.go.ui.settings.offline;

import fr.zenleria.flux.go.logic.menu.MenuEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DefaultEntryHandler extends Lambda implements Function1 {
    public static final DefaultEntryHandler INSTANCE = new DefaultEntryHandler();

    // Default callback: does nothing with the entry.
    public final void accept(MenuEntry entry) {
    }

    @Override
    public Object invoke(Object entry) {
        this.accept((MenuEntry)entry);
        return Unit.INSTANCE;
    }

    DefaultEntryHandler() {
        // The arity passed to Lambda is one, matching Function1.
        super(1);
    }
}
