package com.evlarix.fishingcalendarlt.ui.feed;

import com.google.android.material.tabs.TabLayout;
import com.evlarix.fishingcalendarlt.data.server.MainApiManager;

import n9.k_2;

/**
 * Switches the feed between public and friends when a tab is chosen. The a and c callbacks leave
 * the feed as it is.
 */
public final class FeedTabSelectionListener implements TabLayout.OnTabSelectedListener {
    final FeedScreenView screen;

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void a(TabLayout.c_2 tab) {
        k_2.h(tab, "tab");
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void b(TabLayout.c_2 tab) {
        k_2.h(tab, "tab");
        // Tab index 0 means public and any other index means friends. A reset runs only when the
        // type actually changes, so choosing the current audience keeps the loaded feed.
        if (tab.g() == 0) {
            if (FeedScreenView.getFeedType(this.screen) != MainApiManager.Audience.PUBLIC) {
                FeedScreenView.setFeedType(this.screen, MainApiManager.Audience.PUBLIC);
                FeedScreenView.resetFeed(this.screen, true);
                return;
            }
            return;
        }
        if (FeedScreenView.getFeedType(this.screen) != MainApiManager.Audience.FRIENDS) {
            FeedScreenView.setFeedType(this.screen, MainApiManager.Audience.FRIENDS);
            FeedScreenView.resetFeed(this.screen, true);
        }
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void c(TabLayout.c_2 tab) {
        k_2.h(tab, "tab");
    }

    FeedTabSelectionListener(FeedScreenView feedScreenView) {
        this.screen = feedScreenView;
    }
}
