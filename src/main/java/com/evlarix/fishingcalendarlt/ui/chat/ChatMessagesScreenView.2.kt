/*
 * Helper routines that hide the new-messages button, rebuild the chat items and scroll the list to
 * position 0 on a passed-in ChatMessagesScreenView. They act on that view's binding and item list,
 * not on their own state.
 */
package com.evlarix.fishingcalendarlt.ui.chat

import android.view.View

class ChatMessagesScreenView  {

    private fun refreshMessages(view: ChatMessagesScreenView) {
        val fragment = view
        fragment.refreshUserHeader()
    }

    private fun scrollToLatest(view: ChatMessagesScreenView, previousTopItemId: Int, reset: Boolean) {
        val fragment = view
        fragment.binding.chatNewMessagesButton.visibility = View.GONE
        // With previousTopItemId 0 and items present, nothing is rebuilt and no scroll happens,
        // even if reset is true.
        if (previousTopItemId > 0 || fragment.chatItems.isEmpty()) {
            fragment.rebuildChatItems()
            if (reset) {
                fragment.binding.chatList.scrollToPosition(0)
            }
        }
    }

    private fun scrollAfterLoad(view: ChatMessagesScreenView, previousTopItemId: Int) {
        val fragment = view
        fragment.binding.chatNewMessagesButton.visibility = View.GONE
        // Unlike scrollToLatest, an empty item list alone does not trigger a rebuild here.
        if (previousTopItemId > 0) {
            fragment.rebuildChatItems()
            fragment.binding.chatList.scrollToPosition(0)
        }
    }

    private fun scrollToBottom(view: ChatMessagesScreenView) {
        val fragment = view
        fragment.rebuildChatItems()
        fragment.binding.chatList.scrollToPosition(0)
    }
}
