/*
 * Receives list edits from `SwipeCallback`: removal after a swipe, and reordering during a drag.
 */
package fr.zenleria.flux.go.search.recycler.touch;

public interface SwipeAdapter {
	void removeItem(int position);
	boolean moveItem(int fromPosition, int toPosition);
}
