/*
 * Lists menu entries as rows with an offline switch and reports each toggle through a replaceable
 * entry callback. Rows are inflated from the offline item layout. Binding sets the label, falling
 * back to the entry's string resource when it has no plain label, and sets the switch state from
 * the entry's section. Each bind installs a new CheckedChangeListener that writes to the section
 * and then calls the adapter's current callback, reached through the holder's link to its adapter.
 * The callback starts as the no-op DefaultEntryHandler.
 */
package fr.zenleria.flux.go.ui.settings.offline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.zenleria.flux.go.logic.menu.MenuEntry;
import fr.zenleria.flux.go.logic.menu.SectionEntity;
import fr.zenleria.flux.go.search.recycler.SelectableListAdapter;
import fr.zenleria.lite.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OfflineAdapter extends SelectableListAdapter<MenuEntry,
        OfflineAdapter.EntryHolder> {

    /**
     * Static accessor for the adapter's context, used by the inner holder to resolve label
     * resources.
     */
    public static final Context contextOf(final OfflineAdapter adapter) {
        return adapter.getContext();
    }

    private Function1<? super MenuEntry, Unit> onEntryChanged;

    public final Function1<MenuEntry, Unit> getOnEntryChanged() {
        return (Function1<MenuEntry, Unit>) this.onEntryChanged;
    }

    public final void setOnEntryChanged(final Function1<? super MenuEntry, Unit> onEntryChanged) {
        this.onEntryChanged = onEntryChanged;
    }


    public final class EntryHolder extends RecyclerView.ViewHolder {

        private final SwitchCompat offlineSwitch;

        public EntryHolder(View itemView) {
            super(itemView);
            // Every row gets the same shared logging click handler; the switch keeps its own check
            // listener.
            itemView.setOnClickListener(ClickLogListener.INSTANCE);

            this.offlineSwitch = itemView.findViewById(R.id.switchOffline);
        }

        // Gives the check listener access to the adapter that owns this holder.
        final OfflineAdapter getAdapter() {
            return OfflineAdapter.this;
        }

        public final void bind(final MenuEntry entry) {
            // A null entry leaves the row untouched, so a recycled row keeps its previous label
            // and switch state.
            if (entry != null) {
                String label = entry.getLabel();
                // An entry with no label text shows the string that getLabelRes points to,
                // resolved through the adapter's context.
                if (label == null) {
                    label = OfflineAdapter.contextOf(OfflineAdapter.this).getString(entry.getLabelRes());
                }

                this.offlineSwitch.setText(label);
                SectionEntity section = entry.getSection();
                // The listener of the entry this row showed before must not hear the new state.
                this.offlineSwitch.setOnCheckedChangeListener(null);
                // An entry without a section is shown unchecked.
                this.offlineSwitch.setChecked(section != null && section.isOffline());
                this.offlineSwitch.setOnCheckedChangeListener(
                        new CheckedChangeListener(entry, this));
            }

        }
    }

    @Override
    public EntryHolder onCreateViewHolder(final ViewGroup parent,
                                          final int viewType) {
        View view = this.getInflater().inflate(R.layout.offline_item, parent, false);
        return new EntryHolder(view);
    }

    @Override
    public void onBindViewHolder(final EntryHolder holder, int pos) {
        holder.bind(this.getItem(pos));
    }

    public OfflineAdapter(final Context context) {
        super(context);
        // The no-op handler makes the callback present from construction, so a toggle before any
        // setter call has something to invoke.
        this.onEntryChanged = DefaultEntryHandler.INSTANCE;
    }
}
