/*
 * Default text-change listener for SearchBarView: one shared instance that takes each new text and
 * discards it, so the bar can call its listener without a null check.
 */
package fr.zenleria.flux.go.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IgnoreTextChange extends Lambda<Unit> implements Function1<String, Unit> {
    public static final IgnoreTextChange INSTANCE = new IgnoreTextChange();

    IgnoreTextChange() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(String text) {
        ignore(text);
        return Unit.INSTANCE;
    }

    public final void ignore(String text) {
        // The only work done is the non-null check, which throws when given null.
        Intrinsics.checkNotNullParameter(text, "it");
    }
}
