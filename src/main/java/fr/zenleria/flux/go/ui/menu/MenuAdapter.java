/*
 * Displays menu entries in a RecyclerView list. onCreateViewHolder inflates one menu_item row for
 * each holder, onBindViewHolder takes the entry at the position, and MenuViewHolder.bind fills in
 * the label, icon, background and separator. The three colours are resolved once in the
 * constructor, and every bind reads them back through the adapter's getters. A row click looks up
 * the entry again from the holder's current position and passes it to onEntryClick. That callback
 * does nothing until setOnEntryClick replaces it.
 */
package fr.zenleria.flux.go.ui.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconTextView;

import fr.zenleria.flux.go.logic.menu.MenuEntry;
import fr.zenleria.flux.go.search.recycler.SelectableListAdapter;
import fr.zenleria.lite.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class MenuAdapter extends SelectableListAdapter<MenuEntry, MenuAdapter.MenuViewHolder> {
	private final int menuBackgroundColor;
	private final int whiteColor;
	private final int sectionTitleColor;

	/**
	 * Starts as the shared no-op listener, so a click that happens before setOnEntryClick is
	 * called never reaches a null callback.
	 */
	@NotNull
	private Function1<? super MenuEntry, Unit> onEntryClick =
			NoOpEntryListener.INSTANCE;

	public final void setOnEntryClick(@NotNull Function1<? super MenuEntry, Unit> onEntryClick) {
		this.onEntryClick = onEntryClick;
	}

	@NotNull
	public final Function1<MenuEntry, Unit> getOnEntryClick() {
		// The stored function accepts any supertype of MenuEntry, so it is cast unchecked to the
		// narrower type that callers expect; calling it with a MenuEntry is still valid.
		return (Function1<MenuEntry, Unit>) this.onEntryClick;
	}

	public final void setEditMode(boolean enabled) {
	}

	public MenuAdapter(@NotNull Context context) {
		super(context);
		// Each colour is resolved with a null theme, so theme attributes have no effect. Resolving
		// here means bind does not look up resources for every row.
		this.menuBackgroundColor = ResourcesCompat.getColor(context.getResources(), R.color.menu_background_color, null);
		this.whiteColor = ResourcesCompat.getColor(context.getResources(), R.color.white, null);
		this.sectionTitleColor = ResourcesCompat.getColor(context.getResources(), R.color.menu_section_title_color, null);
	}

	@Override
	public void onBindViewHolder(@NotNull final MenuViewHolder holder, final int position) {
		final MenuEntry entry = this.getItem(position);
		holder.bind(entry);
	}

	@NotNull
	@Override
	public MenuViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, final int viewType) {
		final View view = this.getInflater().inflate(R.layout.menu_item, parent, false);
		return new MenuViewHolder(view);
	}

	public final int getBackgroundColor() {
		return this.menuBackgroundColor;
	}

	public final int getWhiteColor() {
		return this.whiteColor;
	}

	public final int getSectionTitleColor() {
		return this.sectionTitleColor;
	}

	public final class MenuViewHolder extends RecyclerView.ViewHolder {
		private final TextView label;
		private final IconTextView icon;
		private final View separator;

		public final void bind(MenuEntry entry) {
			if(entry != null) {
				// A non-null literal label wins. Otherwise the string resource from getLabelRes is
				// resolved; for example, getLabel() returning null with getLabelRes() pointing at
				// a string shows that string's text.
				this.label.setText(entry.getLabel() == null ? MenuAdapter.this.getContext().getString(entry.getLabelRes()) : entry.getLabel());
				this.label.setTextColor(MenuAdapter.this.getSectionTitleColor());
				// Both branches set visibility because holders are recycled, and a row that once
				// showed an icon would keep it otherwise. GONE removes the icon from layout
				// instead of only hiding it.
				if(entry.getIconValue() != null) {
					this.icon.setText(entry.getIconValue().wrapKey());
					this.icon.setVisibility(View.VISIBLE);
				} else {
					this.icon.setVisibility(View.GONE);
				}
				// Sections get the white colour and ordinary entries get the menu background
				// colour. This is set on every bind because a recycled row keeps its last
				// background.
				itemView.setBackgroundColor(entry.isSection() ? MenuAdapter.this.getWhiteColor() : MenuAdapter.this.getBackgroundColor());
				// Only the entry with id 6 shows the bottom separator
				this.separator.setVisibility(entry.getId() == 6L ? View.VISIBLE : View.GONE);
			}
		}


		public MenuViewHolder(final View view) {
			super(view);
			this.label = view.findViewById(R.id.menuLabel);
			this.icon = view.findViewById(R.id.menuIcon);
			this.separator = view.findViewById(R.id.viewSeparatorBottom);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(final View view) {
					// The position is read when the click happens, not captured at bind time, so
					// it follows moved rows; a null item is ignored.
					final MenuEntry item = MenuAdapter.this.getItem(MenuViewHolder.this.getAdapterPosition());
					if (item != null) {
						MenuAdapter.this.getOnEntryClick().invoke(item);
					}
				}
			});
		}
	}
}
