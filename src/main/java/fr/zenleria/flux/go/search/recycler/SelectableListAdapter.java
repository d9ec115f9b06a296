/*
 * RecyclerView adapter base that owns its own list of items and tracks selection by position in a
 * SparseBooleanArray. Each change call updates the list and the selection together and then posts
 * the matching notification, so only the affected rows redraw. Subclasses build holders with the
 * shared inflater and read items and selection when binding. Selection keys are positions: removal
 * shifts them, replacing or clearing the list drops them, and appending keeps them.
 */
package fr.zenleria.flux.go.search.recycler;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenleria.flux.go.logic.BaseIdEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class SelectableListAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    private final Context context;
    private final List<T> items;
    private final LayoutInflater inflater;
    private final SparseBooleanArray selectedKeys;

    public SelectableListAdapter(Context context, List<? extends T> list) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.selectedKeys = new SparseBooleanArray();
        // Copies the caller's list, so later changes to it don't reach the adapter; null starts
        // empty.
        this.items = list == null ? new ArrayList<>() : new ArrayList<>(list);
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "LayoutInflater.from(context)");
        this.inflater = from;
    }

    protected SelectableListAdapter(Context context) {
        this(context, null);
    }

    protected final Context getContext() {
        return this.context;
    }

    public final List<T> getItems() {
        // Returns the live list; editing it directly skips the change notifications.
        return this.items;
    }

    protected final LayoutInflater getInflater() {
        return this.inflater;
    }

    public final void setItems(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "elem");
        // Selection is cleared first, since old positions would point at new rows.
        this.selectedKeys.clear();
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public final void clearItems() {
        this.selectedKeys.clear();
        this.items.clear();
        notifyDataSetChanged();
    }

    public final void clearSelection() {
        // No notification is sent, so rows already bound keep showing their old state until they
        // are bound again.
        this.selectedKeys.clear();
    }

    public final void addItems(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "elem");
        int size = this.items.size();
        this.items.addAll(list);
        // Notifies only the appended range, starting at the old size.
        notifyItemRangeInserted(size, list.size());
    }

    // Appends the new items, keeping only the first item for each base id
    public final void addUniqueItems(List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "elem");
        int size = this.items.size();
        // Existing items come first, so on a repeated base id the item already present wins over
        // the new one.
        Iterable<T> plus = CollectionsKt.plus(this.items, list);
        HashSet<Long> seenBaseIds = new HashSet<>();
        ArrayList<T> uniqueItems = new ArrayList<>();
        for (T t : plus) {
            BaseIdEntity entity = t instanceof BaseIdEntity ? (BaseIdEntity) t : null;
            // Items that aren't a BaseIdEntity, or that have a null base id, all share the null
            // key, so only the first of them is kept.
            Long baseId = entity != null ? entity.getBaseId() : null;
            if (seenBaseIds.add(baseId)) {
                uniqueItems.add(t);
            }
        }
        this.items.clear();
        this.items.addAll(uniqueItems);
        // Example: 10 items plus 5 new ones, 2 of which repeat a base id, leave 13, so rows 10 to
        // 12 are reported as inserted.
        notifyItemRangeInserted(size, this.items.size() - size);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final T getItem(int position) {
        // A position past the end returns null instead of throwing; a negative one still throws.
        if (position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    public final void setSelected(int position, boolean selected, boolean clearOthers) {
        if (clearOthers) {
            this.selectedKeys.clear();
        }
        // False is stored too rather than the key being deleted, which is why getSelectedItems
        // checks each value.
        this.selectedKeys.put(position, selected);
        notifyItemChanged(position);
    }

    public final boolean isSelected(int position) {
        // Positions never set read as false.
        return this.selectedKeys.get(position);
    }

    public final List<T> getSelectedItems() {
        LinkedList<T> selectedItems = new LinkedList<>();
        int size = this.selectedKeys.size();
        for (int i = 0; i < size; i++) {
            // Keys come in ascending order; those holding false are skipped, and so are positions
            // past the end of the list.
            if (this.selectedKeys.get(this.selectedKeys.keyAt(i))) {
                T item = getItem(this.selectedKeys.keyAt(i));
                if (item != null) {
                    selectedItems.add(item);
                }
            }
        }
        return selectedItems;
    }

    public final void removeItemAt(int position) {
        // Drops the selection at this position; the selections after it move up with their items.
        final SparseBooleanArray kept = this.selectedKeys.clone();
        this.selectedKeys.clear();
        for (int i = 0; i < kept.size(); i++) {
            // Example: selections at 1, 3 and 5 with position 3 removed become 1 and 4.
            final int key = kept.keyAt(i);
            if (key != position) this.selectedKeys.put(key > position ? key - 1 : key, kept.valueAt(i));
        }
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    public final void removeItem(T t) {
        // The item must be in the list: indexOf gives the first equal item's position, or -1,
        // which the removal rejects.
        removeItemAt(this.items.indexOf(t));
    }
}
