package com.evlarix.fishingcalendarlt.ui.chat;

import androidx.recyclerview.widget.RecyclerView;

import n9.k_2;
import n9.z_2;

/**
 * Scroll callback for the chat list. It stores the first visible position and asks for more
 * messages when the end of the list comes near.
 */
public final class ChatScrollListener extends RecyclerView.o_2 {
    final z_2 visibleThreshold;
    final ChatMessagesScreenView screen;

    private static final void scrollToPosition(ChatMessagesScreenView chatMessagesScreenView, int i) {
        ChatMessagesScreenView.setScrollPosition(chatMessagesScreenView, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.o_2
    public void b(RecyclerView recyclerView, int dx, int dy) {
        k_2.h(recyclerView, "recyclerView");
        super.b(recyclerView, dx, dy);
        int firstVisible = ChatMessagesScreenView.getLayoutManager(this.screen).e2();
        int lastVisible = ChatMessagesScreenView.getLayoutManager(this.screen).g2();
        ChatMessagesScreenView chatMessagesScreenView = this.screen;
        // firstVisible is captured here, so the position stored 200 ms later is the one from this
        // scroll event, even if scrolling has gone on since.
        chatMessagesScreenView.postDelayed(() -> scrollToPosition(chatMessagesScreenView, firstVisible), 200L);
        // load more messages once the end of the list comes within the threshold
        if (dy > 0 || ChatMessagesScreenView.getLayoutManager(this.screen).e() > lastVisible + this.visibleThreshold.r) {
            return;
        }
        ChatMessagesScreenView.triggerLoadMessages(this.screen);
    }

    ChatScrollListener(ChatMessagesScreenView chatMessagesScreenView, z_2 visibleThreshold) {
        this.screen = chatMessagesScreenView;
        this.visibleThreshold = visibleThreshold;
    }
}
