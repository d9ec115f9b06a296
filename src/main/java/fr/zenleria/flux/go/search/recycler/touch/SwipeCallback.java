package fr.zenleria.flux.go.search.recycler.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Helper class that allows dragging and swiping items in a {@link RecyclerView}.
 */
public final class SwipeCallback extends ItemTouchHelper.Callback {
	
	private final SwipeAdapter adapter;
	private final boolean swipeEnabled;
	
	public SwipeCallback(SwipeAdapter adapter, boolean swipeEnabled) {
		this.adapter = adapter;
		this.swipeEnabled = swipeEnabled;
	}

	@Override public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Drag up/down (3), swipe start/end (48)
		return ItemTouchHelper.Callback.makeMovementFlags(3, 48);
	}

	@Override public boolean isItemViewSwipeEnabled() {
		return swipeEnabled;
	}
	
	@Override public boolean isLongPressDragEnabled() {
		return false;
	}

	/**
	 * Holders whose getItemViewType() values differ are refused, so moveItem is never called across them.
	 */
	@Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		if (source.getItemViewType() != target.getItemViewType()) {
			return false;
		}
		adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
		return true;
	}

	@Override public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		
		// Swiping: fade the item out as it moves
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// Alpha falls linearly with horizontal distance: a 270 px swipe on a 1080 px wide item
			// gives 1 - 270/1080 = 0.75.
			float alpha = 1.f - Math.abs(dX) / viewHolder.itemView.getWidth();
			viewHolder.itemView.setAlpha(alpha);
			viewHolder.itemView.setTranslationX(dX);
		} else {
			// Every other action state keeps the base drawing unchanged.
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	@Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		adapter.removeItem(viewHolder.getAdapterPosition());
	}

	@Override public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		
		// Notify the holder when it leaves the idle state
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof SwipeViewHolder) {
			((SwipeViewHolder) viewHolder).onItemSelected();
		}
		
		// The holder is told it was selected before the base handling runs.
		super.onSelectedChanged(viewHolder, actionState);
	}
	
	@Override public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Base clearing runs first, then the holder hook, which is the reverse of the order in
		// onSelectedChanged().
		super.clearView(recyclerView, viewHolder);
		if (viewHolder instanceof SwipeViewHolder) {
			((SwipeViewHolder) viewHolder).onItemCleared();
		}
	}
}
