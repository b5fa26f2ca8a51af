/*
 * Maps the feed's tab strip onto the feed type held by the feed screen. Position 0 stands for
 * PUBLIC and any other position for FRIENDS. The feed is reset only when the chosen type differs
 * from the current one, so picking the type already in effect causes no reload.
 */
package com.evlarix.fishingcalendarlt.ui.feed;

import com.google.android.material.tabs.TabLayout;
import com.evlarix.fishingcalendarlt.data.server.MainApiManager;

/**
 * Switches the feed between public and friends when a tab is chosen. The reselect and unselect
 * callbacks leave the feed as it is.
 */
public final class FeedTabSelectionListener implements TabLayout.OnTabSelectedListener {
    final FeedScreenView screen;

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public void onTabSelected(TabLayout.Tab tab) {
        // Any position other than 0, not only 1, falls through to FRIENDS.
        if (tab.getPosition() == 0) {
            if (FeedScreenView.getFeedType(this.screen) != MainApiManager.Audience.PUBLIC) {
                FeedScreenView.setFeedType(this.screen, MainApiManager.Audience.PUBLIC);
                // The type is set first, so resetFeed runs while the screen already holds the new
                // type; true is passed on every switch.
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
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    FeedTabSelectionListener(FeedScreenView feedScreenView) {
        this.screen = feedScreenView;
    }
}
