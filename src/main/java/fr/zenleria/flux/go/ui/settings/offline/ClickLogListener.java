/*
 * Shared click handler for offline rows that only writes a verbose log line.
 */
package fr.zenleria.flux.go.ui.settings.offline;

import timber.log.Timber;

import android.view.View;

final class ClickLogListener implements View.OnClickListener {

    public static final ClickLogListener INSTANCE = new ClickLogListener();

    @Override
    public final void onClick(View view) {
        Timber.v("clicked");
    }
}
