/*
 * Extends the article list with a selection mode for read articles. Each row is inflated from
 * article_list_read_item and carries a checkbox that shows only while selectionMode is true. A row
 * click flips that row's selection through the inherited setSelected; outside selection mode it
 * passes the article to the inherited onItemClick instead. bind applies the checkbox visibility
 * and checked state again from isSelected.
 */
package fr.zenleria.flux.go.ui.readlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import fr.zenleria.flux.go.logic.article.list.ArticleListEntity;
import fr.zenleria.flux.go.ui.home.ArticleListAdapter;
import fr.zenleria.lite.R;

import org.jetbrains.annotations.NotNull;

public final class ReadListAdapter extends ArticleListAdapter {
	private boolean selectionMode;

	public ReadListAdapter(@NotNull Context context) {
		super(context);
	}

	public final boolean isSelectionMode() {
		return this.selectionMode;
	}

	/**
	 * Only stores the flag; rows pick up the new mode the next time they are bound.
	 */
	public final void setSelectionMode(boolean value) {
		this.selectionMode = value;
	}

	@NotNull
	@Override
	public ArticleListAdapter.ArticleViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
		View view = getInflater().inflate(R.layout.article_list_read_item, parent, false);
		return new ReadListAdapter.ReadListViewHolder(view);
	}

	public final class ReadListViewHolder extends ArticleViewHolder {
		private final CheckBox deleteCheckBox;

		public ReadListViewHolder(View itemView) {
			super(itemView);
			this.deleteCheckBox = itemView.findViewById(R.id.readDeleteCheckbox);


			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					if (isSelectionMode()) {
						// In selection mode a click toggles the item's selection
						ReadListAdapter.this.setSelected(getAdapterPosition(), !ReadListViewHolder.this.deleteCheckBox.isChecked(), false);
					} else {
						// A null article at the clicked position is skipped.
						ArticleListEntity article = ReadListAdapter.this.getItem(getAdapterPosition());
						if (article != null) {
							getOnItemClick().invoke(article);
						}
					}
				}
			});
		}

		@Override
		public void bind(@NotNull ArticleListEntity articleListEntity) {
			super.bind(articleListEntity);
			deleteCheckBox.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
			// The checked state comes from the adapter's selection record, not from the checkbox,
			// so a recycled row shows the state of its current position.
			deleteCheckBox.setChecked(isSelected(getAdapterPosition()));
		}
	}
}
