/*
 * Loads the sections from MenuDBManager and lists those the user may arrange. Until validation it
 * edits only that in-memory list: a drag reorders it through ArrangementAdapter.moveItem, and a
 * swipe moves a section into removedSections. The validate item then deletes the removed sections
 * and stores the adapter's order. Leaving any other way writes nothing and, with no setResult
 * call, returns RESULT_CANCELED.
 */
package fr.zenleria.flux.go.ui.settings.arrangement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.zenleria.flux.go.logic.menu.MenuDBManager;
import fr.zenleria.flux.go.logic.menu.SectionEntity;
import fr.zenleria.flux.go.search.recycler.SelectableListAdapter;
import fr.zenleria.flux.go.search.recycler.touch.DragStarter;
import fr.zenleria.flux.go.search.recycler.touch.SwipeAdapter;
import fr.zenleria.flux.go.search.recycler.touch.SwipeCallback;
import fr.zenleria.flux.go.search.recycler.touch.SwipeViewHolder;
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher;
import fr.zenleria.flux.go.tracking.event.TrackedPage;
import fr.zenleria.flux.go.ui.ToolbarActivity;
import fr.zenleria.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rearranges the menu's sections: a long press drags one to a new place, a swipe removes it. The
 * validate action stores the new order and the removals, and answers RESULT_OK.
 */
public final class SectionArrangementActivity extends ToolbarActivity implements DragStarter {
	/**
	 * Builds the explicit intent that opens this screen.
	 */
	public static final Launcher launcher = new Launcher();

	/**
	 * Sections swiped away since the screen opened; only validation passes them to
	 * MenuDBManager.removeAll.
	 */
	private final List<SectionEntity> removedSections = new ArrayList<>();
	private MenuDBManager menuDbManager;
	private ArrangementAdapter adapter;
	private ItemTouchHelper itemTouchHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_arrangement_activity);
		setHomeAsUpEnabled(true, null);
		setTitle(getString(R.string.menu_update_selection));
		TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.arrangeSectionsPage());

		menuDbManager = new MenuDBManager(this);
		adapter = new ArrangementAdapter(this);
		// The ItemTouchHelper drives both gestures through a SwipeCallback over the adapter. A
		// drag is started by hand, from the long-press listener through startDrag.
		itemTouchHelper = new ItemTouchHelper(new SwipeCallback(adapter, true));
		RecyclerView recyclerView = findViewById(R.id.arrangementRecyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		// The live, home and most-read sections keep their orders 0 to 2; the others follow them.
		menuDbManager.fetchAll().observe(this, sections -> {
			List<SectionEntity> arrangeable = new ArrayList<>();
			for (SectionEntity section : sections) {
				// For example, sections with orders 0 to 5 leave orders 3, 4 and 5 in the list.
				// Each emission of fetchAll replaces the adapter's items.
				if (section.getOrder() > 2) {
					arrangeable.add(section);
				}
			}
			adapter.setItems(arrangeable);
		});
	}

	@Override
	public void startDrag(RecyclerView.ViewHolder viewHolder) {
		itemTouchHelper.startDrag(viewHolder);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.common_validate_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.menuValidate) {
			return super.onOptionsItemSelected(item);
		}
		// Removal comes first. The adapter's items already exclude the removed sections, so
		// updateOrder sees only the sections that stay.
		menuDbManager.removeAll(removedSections);
		menuDbManager.updateOrder(adapter.getItems());
		setResult(RESULT_OK);
		finish();
		return true;
	}

	private final class ArrangementAdapter extends SelectableListAdapter<SectionEntity, SectionViewHolder> implements SwipeAdapter {
		ArrangementAdapter(Context context) {
			super(context);
		}

		@Override
		public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new SectionViewHolder(getInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
		}

		@Override
		public void onBindViewHolder(SectionViewHolder holder, int position) {
			holder.titleView.setText(getItem(position).getTitle());
		}

		@Override
		public void removeItem(int position) {
			// The section is recorded before removeItemAt, because afterwards the position holds
			// the next item.
			removedSections.add(getItem(position));
			removeItemAt(position);
		}

		@Override
		public boolean moveItem(int fromPosition, int toPosition) {
			// Removes and then inserts in the same list: moving A from 0 to 2 in [A, B, C] gives
			// [B, C], then [B, C, A]. notifyItemMoved lets the RecyclerView move the row without
			// rebinding it.
			getItems().add(toPosition, getItems().remove(fromPosition));
			notifyItemMoved(fromPosition, toPosition);
			// Every move is accepted; true reports it as done.
			return true;
		}
	}

	private final class SectionViewHolder extends RecyclerView.ViewHolder implements SwipeViewHolder {
		private final TextView titleView;

		SectionViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(android.R.id.text1);
			itemView.setOnLongClickListener(view -> {
				// A long press hands this holder to the activity's ItemTouchHelper to begin a
				// drag.
				startDrag(this);
				return true;
			});
		}

		@Override
		public void onItemSelected() {
			// Marks the row activated; onItemCleared below turns this off again.
			itemView.setActivated(true);
		}

		@Override
		public void onItemCleared() {
			// A swipe fades and moves the row; a recycled row must come back whole.
			itemView.setActivated(false);
			itemView.setAlpha(1f);
			itemView.setTranslationX(0f);
		}
	}

	public static final class Launcher {
		private Launcher() {
		}

		public final Intent createIntent(Context context) {
			return new Intent(context, SectionArrangementActivity.class);
		}
	}
}
