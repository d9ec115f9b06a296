/*
 * Lets an item ask for a drag to start on its view holder.
 */
package fr.zenleria.flux.go.search.recycler.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStarter {
	void startDrag(RecyclerView.ViewHolder viewHolder);
}
