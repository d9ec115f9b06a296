package fr.zenleria.flux.go.search.recycler.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g_2;

/**
 * Helper class that allows dragging and swiping items in a {@link RecyclerView}.
 */
public final class SwipeCallback extends g_2.f_2 {
	
	private final SwipeAdapter adapter;
	private final boolean swipeEnabled;
	
	public SwipeCallback(SwipeAdapter adapter, boolean swipeEnabled) {
		this.adapter = adapter;
		this.swipeEnabled = swipeEnabled;
	}

	@Override public int k(RecyclerView recyclerView, RecyclerView.f0 viewHolder) {
		// Drag up/down (3), swipe start/end (48)
		return g_2.f_2.t(3, 48);
	}

	@Override public boolean q() {
		return swipeEnabled;
	}
	
	@Override public boolean r() {
		return false;
	}

	/**
	 * Holders whose n() values differ are refused, so moveItem is never called across them.
	 */
	@Override public boolean y(RecyclerView recyclerView, RecyclerView.f0 source, RecyclerView.f0 target) {
		if (source.n() != target.n()) {
			return false;
		}
		adapter.moveItem(source.k(), target.k());
		return true;
	}

	@Override public void u(Canvas c, RecyclerView recyclerView, RecyclerView.f0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		
		// Swiping: fade the item out as it moves
		if (actionState == 1) {
			// Alpha falls linearly with horizontal distance: a 270 px swipe on a 1080 px wide item
			// gives 1 - 270/1080 = 0.75.
			float alpha = 1.f - Math.abs(dX) / viewHolder.a_9.getWidth();
			viewHolder.a_9.setAlpha(alpha);
			viewHolder.a_9.setTranslationX(dX);
		} else {
			// Every other action state keeps the base drawing unchanged.
			super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	@Override public void B(RecyclerView.f0 viewHolder, int direction) {
		adapter.removeItem(viewHolder.k());
	}

	@Override public void A(RecyclerView.f0 viewHolder, int actionState) {
		
		// Notify the holder when it leaves the idle state
		if (actionState != 0 && viewHolder instanceof SwipeViewHolder) {
			((SwipeViewHolder) viewHolder).onItemSelected();
		}
		
		// The holder is told it was selected before the base handling runs.
		super.A(viewHolder, actionState);
	}
	
	@Override public void c(RecyclerView recyclerView, RecyclerView.f0 viewHolder) {
		// Base clearing runs first, then the holder hook, which is the reverse of the order in
		// A().
		super.c(recyclerView, viewHolder);
		if (viewHolder instanceof SwipeViewHolder) {
			((SwipeViewHolder) viewHolder).onItemCleared();
		}
	}
}
