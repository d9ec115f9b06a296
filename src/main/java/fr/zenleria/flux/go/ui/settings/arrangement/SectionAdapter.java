/*
 * Selection state is held by SelectableListAdapter, by position. Binding copies it onto the
 * CheckedTextView, and a tap flips it.
 */
package fr.zenleria.flux.go.ui.settings.arrangement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenleria.flux.go.logic.menu.SectionEntity;
import fr.zenleria.flux.go.search.recycler.SelectableListAdapter;

/**
 * Sections that may be added to the menu, each with a check mark; a tap selects or unselects one.
 */
public final class SectionAdapter extends SelectableListAdapter<SectionEntity, SectionAdapter.SectionViewHolder> {

	public SectionAdapter(Context context) {
		super(context);
	}

	@Override
	public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = getInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		return new SectionViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SectionViewHolder holder, int position) {
		SectionEntity section = getItem(position);
		if (section != null) {
			holder.titleView.setText(section.getTitle());
			// Set on every bind so a recycled row never keeps the check mark of another section.
			holder.titleView.setChecked(isSelected(position));
		}
	}

	public final class SectionViewHolder extends RecyclerView.ViewHolder {
		private final CheckedTextView titleView;

		public SectionViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(android.R.id.text1);
			// The position is read at tap time. The new state is the opposite of the current one,
			// so a second tap undoes the first.
			itemView.setOnClickListener(view -> setSelected(getAdapterPosition(), !isSelected(getAdapterPosition()), false));
		}
	}
}
