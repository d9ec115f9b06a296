/*
 * Hooks that `SwipeCallback` calls when a holder is picked up and when it is released.
 */
package fr.zenleria.flux.go.search.recycler.touch;

public interface SwipeViewHolder {
	void onItemSelected();
	void onItemCleared();
}
