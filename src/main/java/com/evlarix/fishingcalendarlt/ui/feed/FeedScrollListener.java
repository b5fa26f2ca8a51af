/*
 * Drives paging and the scroll-to-top button of the feed list. Each scroll event reads the first
 * and last visible positions from the feed screen's layout manager. It asks the screen to load
 * more when the scroll is not upward and the end is near. It then shows or hides the secondary
 * button by how far down the first visible item is.
 */
package com.evlarix.fishingcalendarlt.ui.feed;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class FeedScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Fixed at construction and given as an item count.
     */
    final int visibleThreshold;
    final FeedScreenView screen;

    FeedScrollListener(FeedScreenView feedScreenView, int visibleThreshold) {
        super();
        this.screen = feedScreenView;
        this.visibleThreshold = visibleThreshold;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisible = FeedScreenView.getLayoutManager(this.screen).findFirstVisibleItemPosition();
        int lastVisible = FeedScreenView.getLayoutManager(this.screen).findLastVisibleItemPosition();
        // load the next page once the end of the list comes within the threshold
        if (dy >= 0 && FeedScreenView.getLayoutManager(this.screen).getItemCount() <= lastVisible + this.visibleThreshold) {
            // Example: with 20 items, lastVisible 14 and a threshold of 5, 20 <= 19 fails and
            // nothing loads; at lastVisible 15 it loads. An upward scroll (dy < 0) never triggers
            // a load.
            FeedScreenView.triggerLoad(this.screen);
        }
        // The scroll-to-top button shows from firstVisible 4 onward. INVISIBLE keeps its layout
        // space.
        if (firstVisible > 3) {
            FeedScreenView.getBinding(this.screen).secondaryFab.setVisibility(View.VISIBLE);
        } else {
            FeedScreenView.getBinding(this.screen).secondaryFab.setVisibility(View.INVISIBLE);
        }
    }
}
