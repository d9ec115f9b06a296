/*
 * Adapts a no-argument callback to a dialog click listener, invoking it on every click whichever
 * button or dialog raised it.
 */
package fr.zenleria.flux.go.app;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

// Wrapper used for optional callbacks on buttons
final class OkClickListener implements DialogInterface.OnClickListener {
    final Function0 callback;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        callback.invoke();
    }

    OkClickListener(Function0 callback) {
        this.callback = callback;
    }
}
