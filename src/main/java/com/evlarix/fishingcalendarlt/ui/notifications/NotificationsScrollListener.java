/*
 * Loads more notifications as the user scrolls down the list. On each scroll event it reads the
 * last visible row from the screen view's layout manager. When the remaining rows fall within a
 * threshold, it asks the screen view for more. The threshold comes from a shared IntRef that is
 * read on every call, so a change made elsewhere takes effect on the next scroll.
 */
package com.evlarix.fishingcalendarlt.ui.notifications;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Ref.IntRef;

public final class NotificationsScrollListener extends RecyclerView.OnScrollListener {
    final NotificationsScreenView screenView;
    final IntRef listConfig;

    NotificationsScrollListener(NotificationsScreenView screenView, IntRef listConfig) {
        this.screenView = screenView;
        this.listConfig = listConfig;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.screenView.getLayoutManager().findFirstVisibleItemPosition();
        // Example: with 20 items, last visible position 15 and a threshold of 5, 20 <= 20 so a
        // load starts. A scroll upwards (negative dy) never starts a load.
        int lastVisiblePosition = this.screenView.getLayoutManager().findLastVisibleItemPosition();
        // Load more once the end of the list comes within the threshold
        if (dy >= 0 && this.screenView.getLayoutManager().getItemCount() <= lastVisiblePosition + this.listConfig.element) {
            this.screenView.loadNotifications();
        }
    }
}
