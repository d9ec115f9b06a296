/*
 * Paging trigger for a RecyclerView: on each scroll it finds the last visible item and, once that
 * comes within the threshold of the end, asks the subclass for the next page through onLoadMore. A
 * loading flag then blocks new requests until the item count has grown and more than one second
 * has passed since the request. A shrinking list sends paging back to the starting page; reset
 * clears the page and count for callers.
 */
package fr.zenleria.flux.go.search.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int currentPage;
    private long lastLoadTime;
    private int previousTotal;
    private int startingPage;
    private int visibleThreshold = 2;
    /**
     * Starts true, so nothing loads until the first items arrive and the wait below ends.
     */
    private boolean loading = true;

    // Called with the next page number and the current item count
    public abstract void onLoadMore(int page, int totalItemsCount);

    private final int getLastVisiblePosition(int[] positions) {
        int length = positions.length;
        int maxPosition = 0;
        for (int index = 0; index < length; index++) {
            // Takes the largest of the spans' last visible positions; an empty array gives 0.
            maxPosition = index == 0 ? positions[index] : positions[index] > maxPosition ? positions[index] : maxPosition;
        }
        return maxPosition;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int lastVisiblePosition;
        Intrinsics.checkNotNullParameter(recyclerView, "view");
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int itemCount = layoutManager.getItemCount();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                Intrinsics.checkNotNullExpressionValue(lastVisibleItemPositions, "lastVisibleItemPositions");
                lastVisiblePosition = getLastVisiblePosition(lastVisibleItemPositions);
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else {
                // Other layout managers report 0, so a load only starts while the count is below
                // the threshold.
                lastVisiblePosition = 0;
            }
            // The list shrank: start over from the first page
            if (itemCount < this.previousTotal) {
                // previousTotal drops to the new count; for an empty list, loading is set true so
                // the next arrival is waited for again.
                this.currentPage = this.startingPage;
                this.previousTotal = itemCount;
                if (itemCount == 0) {
                    this.loading = true;
                }
            }
            // New items arrived, at least one second after the last load request
            if (this.loading && itemCount > this.previousTotal && System.currentTimeMillis() > this.lastLoadTime + 1000) {
                // Recording the new total makes the next page wait for growth beyond it.
                this.loading = false;
                this.previousTotal = itemCount;
            }
            // Example: with 20 items and threshold 2, the load starts when the last visible
            // position reaches 19, since 19 + 2 > 20 but 18 + 2 is not.
            if (!this.loading && lastVisiblePosition + this.visibleThreshold > itemCount) {
                this.loading = true;
                this.lastLoadTime = System.currentTimeMillis();
                // The page counter is bumped before the call, so the first request asks for page
                // 1.
                int page = this.currentPage + 1;
                this.currentPage = page;
                onLoadMore(page, itemCount);
            }
        }
    }

    public final void reset() {
        // The loading flag keeps its value: if a request is still pending, its wait ends at the
        // next scroll with any items, once the second has passed.
        this.currentPage = 0;
        this.previousTotal = 0;
    }
}
