package com.evlarix.fishingcalendarlt.ui.chat

import android.view.View
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.data.server.models.ChatMessageApiData
import com.evlarix.fishingcalendarlt.data.server.models.MediaApiData
import app.ui.binding.AvatarLoadingBinding
import app.ui.binding.GuidedImageBinding
import app.ui.binding.FabImageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatMessagesScreenView  {

    /**
     * Orders by id descending, so a message with id 42 sorts before one with id 7.
     */
    class ChatMessageIdComparator : Comparator<ChatMessageApiData> {
        override fun compare(a: ChatMessageApiData, b: ChatMessageApiData): Int {
            return compareValues(b.id, a.id)
        }
    }

    class ChatMessageIdComparatorAlt : Comparator<ChatMessageApiData> {
        override fun compare(a: ChatMessageApiData, b: ChatMessageApiData): Int {
            return compareValues(b.id, a.id)
        }
    }

    class ChatListAdapter {

        class ChatImageViewHolder(val binding: AvatarLoadingBinding) {
            var mediaName: String? = null

            /**
             * Call only after setting mediaName to data.name; otherwise the loaded bitmap is
             * dropped. Loads with download allowed and the read state reported.
             */
            suspend fun loadImage(data: MediaApiData) {
                val bitmap = AppContainer.userRepository.loadMediaBitmap(data, allowDownload = true, sendReadState = true)
                // The holder may have been rebound to other media while loading
                if (mediaName != data.name) {
                    return
                }
                // View changes must run on the main thread, and the suspending load above may
                // resume elsewhere.
                withContext(Dispatchers.Main) {
                    binding.progressMedia.visibility = View.GONE
                    // On a failed load, both views are cleared and hidden so no earlier media
                    // stays visible. The spinner is already gone.
                    if (bitmap == null) {
                        binding.mediaLandscapeImage.setImageBitmap(null)
                        binding.mediaPortraitImage.setImageBitmap(null)
                        binding.mediaLandscapeImage.visibility = View.GONE
                        binding.mediaPortraitImage.visibility = View.GONE
                        return@withContext
                    }
                    // Only strictly wider than tall counts as landscape: 800x600 goes to the
                    // landscape view, while a square 600x600 image goes to the portrait view.
                    val isLandscape = bitmap.width > bitmap.height
                    if (isLandscape) {
                        binding.mediaLandscapeImage.setImageBitmap(bitmap)
                        binding.mediaPortraitImage.setImageBitmap(null)
                        binding.mediaLandscapeImage.visibility = View.VISIBLE
                        binding.mediaPortraitImage.visibility = View.GONE
                    } else {
                        binding.mediaLandscapeImage.setImageBitmap(null)
                        binding.mediaPortraitImage.setImageBitmap(bitmap)
                        binding.mediaLandscapeImage.visibility = View.GONE
                        binding.mediaPortraitImage.visibility = View.VISIBLE
                    }
                }
            }
        }

        class MeChatImageViewHolder(val binding: GuidedImageBinding) {
            var mediaName: String? = null

            /**
             * Same flow as ChatImageViewHolder.loadImage, bound to GuidedImageBinding.
             */
            suspend fun loadImage(data: MediaApiData) {
                val bitmap = AppContainer.userRepository.loadMediaBitmap(data, allowDownload = true, sendReadState = true)
                // The holder may have been rebound to other media while loading
                if (mediaName != data.name) {
                    return
                }
                withContext(Dispatchers.Main) {
                    binding.progressMedia.visibility = View.GONE
                    if (bitmap == null) {
                        binding.mediaLandscapeImage.setImageBitmap(null)
                        binding.mediaPortraitImage.setImageBitmap(null)
                        binding.mediaLandscapeImage.visibility = View.GONE
                        binding.mediaPortraitImage.visibility = View.GONE
                        return@withContext
                    }
                    val isLandscape = bitmap.width > bitmap.height
                    if (isLandscape) {
                        binding.mediaLandscapeImage.setImageBitmap(bitmap)
                        binding.mediaPortraitImage.setImageBitmap(null)
                        binding.mediaLandscapeImage.visibility = View.VISIBLE
                        binding.mediaPortraitImage.visibility = View.GONE
                    } else {
                        binding.mediaLandscapeImage.setImageBitmap(null)
                        binding.mediaPortraitImage.setImageBitmap(bitmap)
                        binding.mediaLandscapeImage.visibility = View.GONE
                        binding.mediaPortraitImage.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    class MediaStripAdapter {

        class MediaStripViewHolder(val binding: FabImageBinding) {
            var boundMediaName: String? = null

            suspend fun loadAvatar(data: MediaApiData) {
                // Unlike the chat holders, this load does not report a read state.
                val bitmap = AppContainer.userRepository.loadMediaBitmap(data, allowDownload = true)
                // Drops the result if the holder was rebound while loading; a null bitmap clears
                // the image.
                if (boundMediaName == data.name) {
                    withContext(Dispatchers.Main) {
                        binding.mediaStripImage.setImageBitmap(bitmap)
                    }
                }
            }
        }
    }

    private fun refreshMessages(view: ChatMessagesScreenView) {
        val fragment = view
        fragment.refreshUserHeader()
    }

    private fun scrollToLatest(view: ChatMessagesScreenView, previousTopItemId: Int, reset: Boolean) {
        val fragment = view
        fragment.binding.chatNewMessagesButton.visibility = View.GONE
        // Rebuilds only for a positive previous top id or when there are no items yet. Otherwise
        // only the button is hidden and the position is kept.
        if (previousTopItemId > 0 || fragment.chatItems.isEmpty()) {
            fragment.rebuildChatItems()
            if (reset) {
                fragment.binding.chatList.scrollToPosition(0)
            }
        }
    }

    /**
     * Unlike scrollToLatest, an empty list alone does not trigger a rebuild, and a rebuild always
     * scrolls to position 0.
     */
    private fun scrollAfterLoad(view: ChatMessagesScreenView, previousTopItemId: Int) {
        val fragment = view
        fragment.binding.chatNewMessagesButton.visibility = View.GONE
        if (previousTopItemId > 0) {
            fragment.rebuildChatItems()
            fragment.binding.chatList.scrollToPosition(0)
        }
    }

    /**
     * Rebuilds and jumps to position 0 unconditionally.
     */
    private fun scrollToBottom(view: ChatMessagesScreenView) {
        val fragment = view
        fragment.rebuildChatItems()
        fragment.binding.chatList.scrollToPosition(0)
    }
}
