/*
 * Handles a switch toggle in the offline settings list. It marks the entry's section as offline or
 * not, then passes the entry to the adapter's entry-changed callback.
 */
package fr.zenleria.flux.go.ui.settings.offline;

import android.widget.CompoundButton;

import fr.zenleria.flux.go.logic.menu.MenuEntry;
import fr.zenleria.flux.go.logic.menu.SectionEntity;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final MenuEntry entry;
    final OfflineAdapter.EntryHolder holder;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SectionEntity section = this.entry.getSection();
        // Entries without a section are still reported to the callback; only the offline flag is
        // skipped.
        if(section != null) {
            section.setOffline(isChecked);
        }

        // The callback is read at toggle time, so a handler set on the adapter after binding still
        // receives the change.
        this.holder.getAdapter().getOnEntryChanged().invoke(this.entry);
    }

    CheckedChangeListener(MenuEntry entry, OfflineAdapter.EntryHolder holder) {
        this.entry = entry;
        this.holder = holder;
    }
}
