/*
 * Tracks the chat list's scroll position and asks the chat screen for more messages near the end
 * of the loaded items. Each scroll event reads the first and last visible positions from the
 * screen's layout manager. It then schedules storing the first position on the screen after 200 ms
 * and calls loadMessages unless the scroll is downward or the end is still far away.
 */
package com.evlarix.fishingcalendarlt.ui.chat;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

public final class ChatScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Read through the IntRef on every scroll event, so any holder of the same reference can
     * change the threshold.
     */
    final IntRef visibleThreshold;
    final ChatMessagesScreenView screen;

    private static final void scrollToPosition(ChatMessagesScreenView chatMessagesScreenView, int i) {
        chatMessagesScreenView.setScrollPosition(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        int firstVisible = this.screen.getLayoutManager().findFirstVisibleItemPosition();
        int lastVisible = this.screen.getLayoutManager().findLastVisibleItemPosition();
        ChatMessagesScreenView chatMessagesScreenView = this.screen;
        chatMessagesScreenView.postDelayed(() -> scrollToPosition(chatMessagesScreenView, firstVisible), 200L);
        // load more messages once the end of the list comes within the threshold
        if (dy > 0 || this.screen.getLayoutManager().getItemCount() > lastVisible + this.visibleThreshold.element) {
            // Example: with 40 items, lastVisible 33 and a threshold of 5, 40 > 38 returns here;
            // at lastVisible 35, 40 > 40 fails and loadMessages runs.
            return;
        }
        this.screen.loadMessages();
    }

    ChatScrollListener(ChatMessagesScreenView chatMessagesScreenView, IntRef visibleThreshold) {
        this.screen = chatMessagesScreenView;
        this.visibleThreshold = visibleThreshold;
    }
}
