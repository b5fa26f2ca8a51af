package com.evlarix.fishingcalendarlt.ui.feed;

import androidx.recyclerview.widget.RecyclerView;

import n9.k_2;
import n9.z_2;

public final class FeedScrollListener extends RecyclerView.o_2 {
    final z_2 visibleThreshold;
    final FeedScreenView screen;

    FeedScrollListener(FeedScreenView feedScreenView, z_2 visibleThreshold) {
        super();
        this.screen = feedScreenView;
        this.visibleThreshold = visibleThreshold;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.o_2
    public void b(RecyclerView recyclerView, int dx, int dy) {
        k_2.h(recyclerView, "recyclerView");
        super.b(recyclerView, dx, dy);
        int firstVisible = FeedScreenView.getLayoutManager(this.screen).e2();
        int lastVisible = FeedScreenView.getLayoutManager(this.screen).g2();
        // load the next page once the end of the list comes within the threshold
        if (dy >= 0 && FeedScreenView.getLayoutManager(this.screen).e() <= lastVisible + this.visibleThreshold.r) {
            FeedScreenView.triggerLoad(this.screen);
        }
        // The scroll-to-top button shows from firstVisible 4 onward. The value 4 is INVISIBLE,
        // which keeps its layout space, and 0 is VISIBLE.
        if (firstVisible > 3) {
            FeedScreenView.getBinding(this.screen).scrollTopButton.setVisibility(0);
        } else {
            FeedScreenView.getBinding(this.screen).scrollTopButton.setVisibility(4);
        }
    }
}
