/*
 * Provides one shared Function1 that accepts a MenuEntry, does nothing and returns Unit.
 * MenuAdapter uses it as its default click callback.
 */
package fr.zenleria.flux.go.ui.menu;

import fr.zenleria.flux.go.logic.menu.MenuEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class NoOpEntryListener extends Lambda implements Function1 {
	public static final NoOpEntryListener INSTANCE = new NoOpEntryListener();

	NoOpEntryListener() {
		// Arity 1 matches the single argument of Function1.
		super(1);
	}

	// Default click listener: does nothing
	public final void onEntryClicked(@NotNull MenuEntry it) {
	}

	@Override
	public Object invoke(final Object entry) {
		this.onEntryClicked((MenuEntry) entry);
		return Unit.INSTANCE;
	}
}
