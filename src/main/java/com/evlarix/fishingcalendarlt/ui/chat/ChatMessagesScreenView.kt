/*
 * Shows a one-to-one chat with a single user as a custom FrameLayout. It has a reversed
 * RecyclerView of messages, an input bar with a send control, a popup for picking an image or a
 * video, and a horizontal strip of media waiting to be sent. Callers set the user with
 * setUserData, register a listener, then call onScreenShown. The first call pages messages in
 * through loadMessages, and later calls fetch the newest page through refreshMessages. Each data
 * path changes the id-sorted messages list through mergeMessages, addMessage or direct
 * replacement, and then rebuildChatItems turns that list into adapter items and dispatches a
 * DiffUtil result. Network calls run on IO coroutines and hand their results back to the main
 * thread for view updates.
 */
package com.evlarix.fishingcalendarlt.ui.chat

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContainer
import app.res.AppStringIds
import app.res.ColorRes
import app.res.DrawableRes
import app.ui.binding.AvatarLoadingBinding
import app.ui.binding.FabImageBinding
import app.ui.binding.GuidedIconTextBinding
import app.ui.binding.GuidedImageBinding
import app.ui.binding.IconTitleItemBinding
import app.ui.binding.MainScreenBinding
import app.ui.binding.SingleTextBinding3
import app.ui.binding.TextCardBinding
import app.util.formatDateWithTime
import app.util.parseIsoDate
import app.util.KeyboardUtils
import app.util.ResourceUtils
import app.util.ViewUtils
import com.evlarix.fishingcalendarlt.data.server.models.ChatMessageApiData
import com.evlarix.fishingcalendarlt.data.server.models.MediaApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class ChatMessagesScreenView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object {
        private val TAG: String = ChatMessagesScreenView::class.java.simpleName
    }

    /**
     * Callbacks the hosting screen implements; onOpenImages gets every media item of the loaded
     * chat and the index of the tapped one.
     */
    interface ChatMessagesScreenViewListener {
        fun onBack()
        fun onPickImage()
        fun onPickVideo()
        fun onOpenImages(imagesList: ArrayList<MediaApiData>, index: Int)
    }

    /**
     * Orders messages by descending id, newest first, which is the same order mergeMessages and
     * addMessage keep in the messages list.
     */
    class ChatMessageIdComparator : Comparator<ChatMessageApiData> {
        override fun compare(a: ChatMessageApiData, b: ChatMessageApiData): Int {
            return compareValues(b.id, a.id)
        }
    }

    /**
     * Same descending-id order as ChatMessageIdComparator.
     */
    class ChatMessageIdComparatorAlt : Comparator<ChatMessageApiData> {
        override fun compare(a: ChatMessageApiData, b: ChatMessageApiData): Int {
            return compareValues(b.id, a.id)
        }
    }

    private val binding: MainScreenBinding
    private val chatAdapter: ChatListAdapter
    val layoutManager: LinearLayoutManager
    private val mediaAdapter: MediaStripAdapter
    /**
     * Loaded messages, kept sorted by descending id so index 0 is the newest; rebuildChatItems
     * reads it in this order.
     */
    private val messages: MutableList<ChatMessageApiData> = mutableListOf()
    /**
     * Rows the chat adapter shows, rebuilt from messages by rebuildChatItems; the adapter and
     * DiffCallback both index into it.
     */
    private val items: MutableList<ChatListItem> = mutableListOf<ChatListItem>()
    /**
     * Media picked for the next message, shown in the horizontal strip and handed to the upload
     * step by sendMessage.
     */
    private val pendingMedia: MutableList<MediaApiData> = mutableListOf()

    /**
     * Id of the other chat user; 0 or below means no user, and reload and loadUserInfo then do
     * nothing.
     */
    private var userId: Long = 0
    private var userData: UserApiData? = null
    /**
     * Paging cursor from the last page response; after the first load, null means there are no
     * older pages and loadMessages returns early.
     */
    private var nextCursor: Long? = null
    private var loadingMore: Boolean = false
    /**
     * False until the first page request starts; onScreenShown uses it to choose between a full
     * reload and a refresh of the newest page.
     */
    private var initialLoadStarted: Boolean = false
    /**
     * Timestamp of the latest paging request; a response whose token no longer matches was
     * overtaken by reload or a newer page request and is dropped.
     */
    private var requestToken: Long = 0

    private var sending: Boolean = false

    /**
     * Last measured difference between the root view height and the list height, used by
     * onGlobalLayout to react only when that difference changes.
     */
    private var keyboardHeight: Int = 0
    var scrollPosition: Int = 0

    private var listener: ChatMessagesScreenViewListener? = null

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        binding = MainScreenBinding.inflate(LayoutInflater.from(context), this, true)
        chatAdapter = ChatListAdapter()
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
        mediaAdapter = MediaStripAdapter()
        // Vertical gradient from the theme's header shadow colour to transparent, used as the
        // divider's background.
        val g = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                ResourceUtils.resolveThemeAttribute(context, ColorRes.chatHeaderShadow), Color.TRANSPARENT
            )
        )
        g.cornerRadius = 0f
        binding.dividerView.background = g
        binding.avatarImage.setOnClickListener { onBackClick() }
        binding.searchEditText.requestFocus()
        // closeImage acts as the send control; updateSendControls hides it while there is nothing
        // to send.
        binding.closeImage.setOnClickListener { onSendClick() }

        binding.bottomItem.iconImage.setImageResource(DrawableRes.pickImageIcon)
        binding.bottomItem.labelText.setText(AppStringIds.pickImage)
        binding.bottomItem.root.setOnClickListener { onPickImageClick() }
        binding.topItem.iconImage.setImageResource(DrawableRes.pickVideoIcon)
        binding.topItem.labelText.setText(AppStringIds.pickVideo)
        binding.topItem.root.setOnClickListener { onPickVideoClick() }
        binding.layoutFooter.setOnClickListener { onHidePopupClick() }
        binding.addButton.setOnClickListener { onAddMediaClick() }
        binding.progressBar.visibility = View.GONE

        // With reverseLayout, adapter position 0 (the newest message) sits at the bottom edge and
        // higher positions go up, so scrolling to 0 shows the latest message.
        layoutManager.stackFromEnd = true
        layoutManager.reverseLayout = true
        // Ref.IntRef is a mutable int holder, so the threshold can be shared with the scroll
        // listener as one object.
        val visibleThreshold = Ref.IntRef().apply { element = 7 }
        // Remembers the visible position and loads older messages when nearing the end of the list
        val scrollListener = ChatScrollListener(this, visibleThreshold)
        binding.secondRecyclerView.layoutManager = layoutManager
        binding.secondRecyclerView.addOnScrollListener(scrollListener)
        binding.secondRecyclerView.adapter = chatAdapter
        // Runs on every layout pass of the window; onGlobalLayout filters out passes where the
        // list height did not change relative to the root view.
        binding.secondRecyclerView.viewTreeObserver.addOnGlobalLayoutListener { onGlobalLayout() }

        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = mediaAdapter
        binding.searchEditText.addTextChangedListener(ChatInputTextWatcher(this))

        // Sets the initial visibility of the media strip and send control for an empty input with
        // no pending media.
        updateSendControls()
    }

    /**
     * Sets a known user directly; a null user clears userId to 0 and blanks the header.
     */
    fun setUserData(userData: UserApiData?) {
        this.userData = userData
        this.userId = userData?.id ?: 0L
        updateUserHeader()
    }

    /**
     * Sets only the id; the header is drawn at once with whatever userData is held now and redrawn
     * when loadUserInfo finishes.
     */
    fun setUserData(userId: Long) {
        this.userId = userId
        loadUserInfo()
        updateUserHeader()
    }

    fun setChatMessagesScreenViewListener(l: ChatMessagesScreenViewListener?) {
        listener = l
    }

    /** Call whenever the screen appears. */
    fun onScreenShown() {
        // A deleted user cannot be written to, so the keyboard is hidden instead of opened for the
        // input field.
        if (userData?.isUserDeleted == true) {
            hideKeyboard()
        } else {
            binding.searchEditText.requestFocus()
            KeyboardUtils.showKeyboard(binding.searchEditText)
        }

        if (!initialLoadStarted) {
            reload()
        } else {
            refreshMessages()
        }
    }

    // --- chat list IO ---

    /** Full reload for this screen. */
    fun reload(clearListBefore: Boolean = true) {
        // Without a valid user id nothing is reset, so the current list stays as it is.
        if (userId <= 0) return

        // reset paging
        initialLoadStarted = false
        nextCursor = null
        // Setting a new token here makes any in-flight page response stale; loadingMore is cleared
        // so the new loadMessages call is not blocked by it.
        requestToken = System.currentTimeMillis()
        loadingMore = false

        // With clearListBefore false the old rows stay visible until the first page arrives and is
        // merged into the kept messages.
        if (clearListBefore) {
            messages.clear()
            items.clear()
            binding.secondRecyclerView.scrollToPosition(0)
            chatAdapter.notifyDataSetChanged()
        }

        loadMessages()
    }

    /** Loads one page of messages starting at the paging cursor. */
    fun loadMessages() {
        // Only one page request runs at a time; after the first page a null cursor means the
        // oldest messages are already loaded.
        if (loadingMore) return
        if (initialLoadStarted /* not first */ && nextCursor == null) return

        // The progress bar is shown only for the first page, not for later pages loaded while
        // scrolling.
        if (!initialLoadStarted) binding.progressBar.visibility = View.VISIBLE

        val isFirstLoad = !initialLoadStarted
        initialLoadStarted = true

        val token = System.currentTimeMillis()
        requestToken = token
        loadingMore = true

        GlobalScope.launch(Dispatchers.IO) {
            // nextCursor is read when the coroutine runs; for the first page it is null, which
            // asks for the newest messages.
            val result = AppContainer.mainApiManager.getChatMessages(this@ChatMessagesScreenView.userId, nextCursor)

            // Checked again on the main thread below, because reload can change requestToken
            // between the IO call and the switch.
            if (token != requestToken) return@launch     // screen/paging changed

            withContext(Dispatchers.Main) {
                if (token != requestToken) return@withContext
                var count = 0
                if (result.isSuccess) {
                    val response = result.data
                    if (response != null) {
                        // The new cursor is stored only on success; on failure the old cursor
                        // stays, so the same page can be asked for again.
                        nextCursor = response.next
                        mergeMessages(response.messages)
                        count = response.messages.size
                    }
                }

                // Reached on success and on failure, so a failed page does not leave paging
                // blocked.
                loadingMore = false
                binding.progressBar.visibility = View.GONE
                rebuildChatItems()
                // After the first page, scrolling to position 0 brings the newest message to the
                // bottom of the screen.
                if (isFirstLoad && count > 0) binding.secondRecyclerView.scrollToPosition(0)
            }
        }
    }

    /** Fetches the newest page and merges it; resets paging when none of it overlaps the loaded messages. */
    private fun refreshMessages() {
        // Runs without the paging token, so it is not cancelled by reload and does not touch
        // loadingMore.
        GlobalScope.launch(Dispatchers.IO) {
            val result = AppContainer.mainApiManager.getChatMessages(userId, null)

            withContext(Dispatchers.Main) {
                var newCount = 0
                var freshCount = 0
                if (result.isSuccess) {
                    val response = result.data
                    if (response != null) {
                        val newMessagesCount = mergeMessages(response.messages)
                        freshCount = response.messages.size
                        // No overlap means the newest page does not join up with the loaded
                        // messages, so the list is reset to that page and paging restarts from its
                        // cursor. For example, loaded ids 10..1 and fresh ids 30..21 give 0
                        // replaced, so messages becomes 30..21 and newCount is 10.
                        if (newMessagesCount == 0 && freshCount > 0) {
                            nextCursor = response.next
                            messages.clear()
                            mergeMessages(response.messages)
                            newCount = freshCount
                        } else {
                            // With overlap, the new messages are the fresh ones that were not
                            // replaced: loaded ids 10..1 and fresh ids 15..6 replace 5, so
                            // newCount is 10 minus 5, which is 5.
                            newCount = freshCount - newMessagesCount
                        }
                    }
                }

                rebuildChatItems()
                // The list jumps to the newest message only when the refresh brought something
                // new.
                if (newCount > 0) binding.secondRecyclerView.scrollToPosition(0)
            }
        }
    }

    /** Merge a fresh batch by id (replace same ids, add new). Returns how many were replaced. */
    private fun mergeMessages(fresh: List<ChatMessageApiData>): Int {
        var replaced = 0
        for (p in fresh) {
            val existing = messages.firstOrNull { it.id == p.id }
            if (existing != null) { messages.remove(existing); replaced++ }
        }
        messages.addAll(fresh)
        // Restores the descending-id order that rebuildChatItems and paging rely on.
        messages.sortByDescending { it.id }
        return replaced
    }

    private fun loadUserInfo() {
        if (userId <= 0) return

        // userData is replaced only on success; on failure the header and items are still redrawn
        // from the previous value.
        GlobalScope.launch(Dispatchers.IO) {
            val result = AppContainer.mainApiManager.getUser(userId)

            if (result.isSuccess) {
                val userData = result.data
                if (userData != null) {
                    this@ChatMessagesScreenView.userData = userData
                }
            }

            withContext(Dispatchers.Main) {
                updateUserHeader()
                // Rebuilt because the info row at the top depends on whether the user is a friend.
                rebuildChatItems()
            }
        }
    }

    // --- UI helpers ---

    private fun updateUserHeader() {
        val userData = userData
        binding.profilePhoto.setUserData(userData)
        if (userData == null) {
            binding.titleText.text = ""
            binding.cardView.visibility = View.INVISIBLE
            return
        }

        // The name card is hidden when the first name is null or blank, so no empty card shows.
        val firstName = userData.getFirstNameText()
        binding.titleText.text = firstName

        if (firstName.isNullOrBlank()) binding.cardView.visibility = View.INVISIBLE
        else binding.cardView.visibility = View.VISIBLE

        // For a deleted user the input bar is hidden and the keyboard is closed after 200 ms,
        // giving any keyboard opened meanwhile time to appear first.
        if (this.userData?.isUserDeleted == true) {
            binding.layoutBottom.visibility = View.INVISIBLE
            postDelayed({ hideKeyboard() }, 200)
        } else binding.layoutBottom.visibility = View.VISIBLE
    }

    fun updateSendControls() {
        // The media strip is shown only while media is pending; its visibility changes the input
        // bar height, so the padding is recomputed after the next layout pass.
        binding.recyclerView.visibility = if (pendingMedia.isEmpty()) View.GONE else View.VISIBLE
        post { updateListPadding() }
        val text = binding.searchEditText.text
        if (!text.isNullOrBlank() || pendingMedia.isNotEmpty()) binding.closeImage.visibility = View.VISIBLE
        else binding.closeImage.visibility = View.INVISIBLE
    }

    private fun updateListPadding() {
        // Top padding is 40 dp plus 72 dp; bottom padding equals the measured input bar height, so
        // the newest row is not drawn under the bar.
        val padding = ResourceUtils.dpToPx(context, 40f + 72f).toInt()
        val bottom = binding.layoutBottom.getHeight()
        binding.secondRecyclerView.setPadding(0, padding, 0, bottom)
    }

    /**
     * Collects the media of every loaded message in list order (newest message first) and opens
     * the viewer at the tapped item; if it is not found, index 0 is used.
     */
    private fun openMediaViewer(media: MediaApiData) {
        val allMedia = ArrayList<MediaApiData>()
        for (message in messages) message.media?.let { allMedia.addAll(it) }
        val index = allMedia.indexOf(media).let { if (it < 0) 0 else it }
        listener?.onOpenImages(allMedia, index)
    }

    private fun showImportPopup() {
        // The popup is placed next to the add button each time it opens, because the button may
        // have moved since the last opening.
        ViewUtils.alignToView(binding.listLayout, binding.addButton)
        binding.layoutFooter.visibility = View.VISIBLE
    }

    private fun hideImportPopup() {
        binding.layoutFooter.visibility = View.INVISIBLE
    }

    private fun alignImportPopup() {
        ViewUtils.alignToView(binding.listLayout, binding.addButton)
    }

    private fun hideKeyboard() {
        binding.searchEditText.clearFocus()
        KeyboardUtils.hideKeyboard(binding.searchEditText)
    }

    // --- actions ---

    private fun onBackClick() {
        listener?.onBack()
    }

    private fun onSendClick() {
        sendMessage()
    }

    private fun onPickImageClick() {
        listener?.onPickImage()
        hideImportPopup()
    }

    private fun onPickVideoClick() {
        listener?.onPickVideo()
        hideImportPopup()
    }

    private fun onHidePopupClick() {
        hideImportPopup()
    }

    private fun onAddMediaClick() {
        showImportPopup()
    }

    private fun onGlobalLayout() {
        // The gap between the root view height and the list height grows when something such as
        // the soft keyboard shrinks the list.
        val listHeight = binding.secondRecyclerView.rootView.height
        val visibleHeight = binding.secondRecyclerView.height
        val currentHeight = listHeight - visibleHeight
        if (currentHeight == keyboardHeight) return

        keyboardHeight = currentHeight
        // Saved before the delay, because scrolling during the resize can change scrollPosition.
        val savedPosition = scrollPosition

        ResourceUtils.dpToPx(context, 200f)
        // After the resize the popup is realigned to the add button, and the saved position is
        // restored after 200 ms so the list keeps showing the same rows.
        post { alignImportPopup() }
        postDelayed({ scrollToPosition(savedPosition) }, 200)
    }

    // --- list building ---

    private fun rebuildChatItems() {
        // Works on a copy so the loop does not read the shared list while it is being changed.
        val ordered: MutableList<ChatMessageApiData> = ArrayList<ChatMessageApiData>(messages)
        val newItems: MutableList<ChatListItem> = ArrayList<ChatListItem>()

        var previousTime = 0L
        var lastDateLabel = ""

        // Messages go from newest to oldest. A date row is added when the gap to the next older
        // message is over 5 minutes, and it carries the label of the oldest message in the newer
        // group. Because the layout is reversed, that row is drawn above its group. Example: times
        // 10:02, 10:00 and 9:50 give rows 10:02 message, 10:00 message, "10:00" date row, 9:50
        // message, then the final "9:50" date row.
        for (message in ordered) {
            val timeMs = message.date.parseIsoDate().time
            val dateLabel = message.date.parseIsoDate().formatDateWithTime()

            // previousTime is 0 only before the first message, so the newest message never gets a
            // row above it from this check; if the times go up while the ids go down, the gap is
            // negative and no row is added.
            if (previousTime != 0L && previousTime - timeMs > 5 * 60 * 1000L) {
                newItems.add(ChatListItem.DateText(lastDateLabel))
            }
            previousTime = timeMs
            lastDateLabel = dateLabel

            // A message adds one text row if its text is not blank, then one row per media item,
            // so a message with only media shows no text bubble.
            if (message.isCurrentUserMessage) {
                if (!message.message.isNullOrBlank()) newItems.add(ChatListItem.MeChatMessage(message))
                val media: List<MediaApiData> = (message.media ?: emptyList()).toList()
                for (m in media) newItems.add(ChatListItem.MeChatImage(m))
            } else {
                if (!message.message.isNullOrBlank()) newItems.add(ChatListItem.ChatMessage(message))
                val media: List<MediaApiData> = (message.media ?: emptyList()).toList()
                for (m in media) newItems.add(ChatListItem.ChatImage(m))
            }
        }

        // Closes off the oldest group with its date row; with no messages the label stays empty
        // and no row is added.
        if (lastDateLabel.isNotEmpty()) newItems.add(ChatListItem.DateText(lastDateLabel))

        // Added last, so in the reversed layout the friend or non-friend note is drawn above the
        // oldest message; with no user data there is no note.
        if (userData != null && userData!!.isUserFriend()) newItems.add(ChatListItem.InfoText(context.getString(AppStringIds.friendChatInfo)))
        else if (userData != null && !userData!!.isUserFriend()) newItems.add(ChatListItem.InfoText(context.getString(AppStringIds.notFriendChatInfo)))

        // The old rows are copied before items is replaced, so DiffCallback can compare the two
        // snapshots and send only the changes to the adapter.
        val oldItems: MutableList<ChatListItem> = ArrayList<ChatListItem>(items)
        items.clear()
        items.addAll(newItems)

        val diffCallback = DiffCallback(oldItems, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(chatAdapter)
    }

    fun addPendingMedia(media: MediaApiData) {
        pendingMedia.add(media)
        // Appending at the end means only the new last position needs to be notified.
        mediaAdapter.notifyItemInserted(pendingMedia.size - 1)
        updateSendControls()
    }

    private fun removePendingMedia(media: MediaApiData) {
        // The index is read before removal, because the adapter must be told the position the item
        // had.
        val idx = pendingMedia.indexOf(media)
        pendingMedia.remove(media)
        mediaAdapter.notifyItemRemoved(idx)
        updateSendControls()
    }

    private fun sendMessage() {
        // Blocks a second send while one request is in flight; the flag is cleared after the send
        // request, before any media upload.
        if (sending) return

        val input = binding.searchEditText.text.toString()
        if (input.isBlank() && pendingMedia.isEmpty()) return

        // The input and pending media are cleared at once so the user sees the message as sent;
        // mediaToUpload keeps the media for the upload and for restoring on failure.
        binding.searchEditText.setText("")

        val mediaToUpload: ArrayList<MediaApiData> = ArrayList<MediaApiData>(pendingMedia)
        pendingMedia.clear()
        mediaAdapter.notifyDataSetChanged()
        updateSendControls()

        sending = true

        GlobalScope.launch(Dispatchers.IO) {
            var messageId: Long = -1L
            // Only the text goes in this request; media is uploaded afterwards against the
            // returned message id.
            val result = AppContainer.mainApiManager.sendChatMessage(userId, input)

            if (result.isSuccess) {
                val data = result.data
                if (data != null) {
                    messageId = data.id
                    // The picked media is attached to the returned message so it shows at once,
                    // before the uploads finish.
                    data.media = mediaToUpload

                    withContext(Dispatchers.Main) {
                        addMessage(data)
                        rebuildAndScroll()
                    }
                }
            }

            // messageId stays -1 when the request failed or returned no data; then the text is
            // restored only if the user has not typed something new, and the media goes back at
            // the front of the strip.
            if (messageId < 0) {
                withContext(Dispatchers.Main) {
                    if (binding.searchEditText.text.isNullOrEmpty()) binding.searchEditText.setText(input)
                    pendingMedia.addAll(0, mediaToUpload)
                    mediaAdapter.notifyDataSetChanged()
                    updateSendControls()
                }
            }
            sending = false
            // Each item is uploaded in turn after a 100 ms pause. Failed items are removed from
            // mediaToUpload, and the list is rebuilt once all uploads are done.
            if (mediaToUpload.isNotEmpty() && messageId >= 0) {
                delay(100)

                val failed: ArrayList<MediaApiData> = ArrayList()
                for (media in mediaToUpload) {
                    val uploadResult = AppContainer.mainApiManager.uploadChatMedia(messageId, media)
                    if (!uploadResult.isSuccess) failed.add(media)
                }
                mediaToUpload.removeAll(failed)
                withContext(Dispatchers.Main) {
                    rebuildChatItems()
                }
            }
        }
    }

    // --- message helpers ---

    private fun addMessage(message: ChatMessageApiData) {
        // Appends and re-sorts without checking ids; callers that can repeat an id, such as
        // onMessageReceived, look it up first.
        messages.add(message)
        messages.sortByDescending { it.id }
    }

    private fun scrollToPosition(position: Int) {
        // The offset of 0 puts the row at the start edge of the layout, which is the bottom
        // because of reverseLayout.
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Returns true when it closed the pick popup and used up the back press; false lets the host
     * handle back as usual.
     */
    fun handleBackPressed(): Boolean {
        if (binding.layoutFooter.visibility == View.VISIBLE) {
            hideImportPopup()
            return true
        }
        return false
    }

    fun onMessageReceived(message: ChatMessageApiData) {
        // Keeps only messages from this chat user or messages whose destUserId is this user;
        // anything else is ignored.
        if (message.userId != userId && (message.destUserId == null || message.destUserId != userId)) return

        val idx = messages.indexOfFirst { it.id == message.id }
        if (idx >= 0) {
            // An already loaded message that is unchanged per isTheSame causes no rebuild and no
            // scroll.
            if (messages[idx].isTheSame(message)) return
            messages[idx] = message
        } else {
            addMessage(message)
        }
        // Posting runs the rebuild and scroll on the view's UI thread after the list has been
        // updated.
        post { rebuildAndScroll() }
    }

    private fun rebuildAndScroll() {
        rebuildChatItems()
        binding.secondRecyclerView.scrollToPosition(0)
    }

    /**
     * One entry per adapter row; a message can become several rows, one for its text and one per
     * media item.
     */
    sealed class ChatListItem {
        data class InfoText(val infoText: String) : ChatListItem()
        data class DateText(val dateText: String) : ChatListItem()
        data class MeChatMessage(val item: ChatMessageApiData) : ChatListItem()
        data class ChatMessage(val item: ChatMessageApiData) : ChatListItem()
        data class MeChatImage(val media: MediaApiData) : ChatListItem()
        data class ChatImage(val media: MediaApiData) : ChatListItem()
    }

    /**
     * Maps each ChatListItem subtype to its own view type and holder, reading the shared items
     * list directly.
     */
    inner class ChatListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val TYPE_INFO_TEXT = 0
        private val TYPE_DATE_TEXT = 1
        private val TYPE_ME_MESSAGE_TEXT = 2
        private val TYPE_MESSAGE_TEXT = 3
        private val TYPE_ME_MESSAGE_IMAGE = 4
        private val TYPE_MESSAGE_IMAGE = 5

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int {
            return when (items[position]) {
                is ChatListItem.InfoText -> TYPE_INFO_TEXT
                is ChatListItem.DateText -> TYPE_DATE_TEXT
                is ChatListItem.MeChatMessage -> TYPE_ME_MESSAGE_TEXT
                is ChatListItem.ChatMessage -> TYPE_MESSAGE_TEXT
                is ChatListItem.MeChatImage -> TYPE_ME_MESSAGE_IMAGE
                is ChatListItem.ChatImage -> TYPE_MESSAGE_IMAGE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Any view type not matched above becomes a received-image holder, which covers
            // TYPE_MESSAGE_IMAGE.
            return when (viewType) {
                TYPE_INFO_TEXT -> InfoViewHolder(TextCardBinding.inflate(inflater, parent, false))
                TYPE_DATE_TEXT -> DateViewHolder(SingleTextBinding3.inflate(inflater, parent, false))
                TYPE_ME_MESSAGE_TEXT -> MeChatTextViewHolder(GuidedIconTextBinding.inflate(inflater, parent, false))
                TYPE_MESSAGE_TEXT -> ChatTextViewHolder(IconTitleItemBinding.inflate(inflater, parent, false))
                TYPE_ME_MESSAGE_IMAGE -> MeChatImageViewHolder(GuidedImageBinding.inflate(inflater, parent, false))
                else -> ChatImageViewHolder(AvatarLoadingBinding.inflate(inflater, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast matches because getItemViewType and onCreateViewHolder use the same
            // subtype-to-type mapping.
            when (val item = items[position]) {
                is ChatListItem.InfoText -> (holder as InfoViewHolder).bindInfo(item.infoText)
                is ChatListItem.DateText -> (holder as DateViewHolder).bindDate(item.dateText)
                is ChatListItem.MeChatMessage -> (holder as MeChatTextViewHolder).bindMessage(item.item)
                is ChatListItem.ChatMessage -> (holder as ChatTextViewHolder).bindMessage(item.item)
                is ChatListItem.MeChatImage -> (holder as MeChatImageViewHolder).bindImage(item.media)
                is ChatListItem.ChatImage -> (holder as ChatImageViewHolder).bindImage(item.media)
            }
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
        }

        inner class InfoViewHolder(private val binding: TextCardBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bindInfo(text: String) {
                binding.textView.text = text
            }
        }

        inner class DateViewHolder(private val binding: SingleTextBinding3) : RecyclerView.ViewHolder(binding.root) {
            fun bindDate(text: String) {
                binding.textView.text = text
            }
        }

        inner class MeChatTextViewHolder(private val binding: GuidedIconTextBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bindMessage(message: ChatMessageApiData) {
                binding.titleView.text = message.message
            }
        }

        inner class ChatTextViewHolder(private val binding: IconTitleItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bindMessage(message: ChatMessageApiData) {
                binding.titleText.text = message.message
            }
        }

        /**
         * Shows one image the current user sent; boundMediaName records which media this holder
         * shows, both for skipping rebinds and for dropping stale bitmaps.
         */
        inner class MeChatImageViewHolder(val binding: GuidedImageBinding) : RecyclerView.ViewHolder(binding.root) {
            var boundMediaName: String = ""
                private set

            fun bindImage(media: MediaApiData) {
                // Rebinding the same media name keeps the current bitmap and click listener, so a
                // diff update does not reload the image.
                if (boundMediaName == media.name) return

                boundMediaName = media.name
                binding.overlayContainer.visibility = View.VISIBLE
                binding.primaryImage.setImageBitmap(null)
                binding.secondaryImage.setImageBitmap(null)
                binding.primaryImage.visibility = View.GONE
                binding.secondaryImage.visibility = View.GONE
                // The listener captures this media, so a tap opens the viewer at this image.
                binding.root.setOnClickListener { openMediaViewer(media) }

                GlobalScope.launch(Dispatchers.IO) {
                    loadImage(media)
                }
            }

            /**
             * Same flow as ChatImageViewHolder.loadImage, bound to GuidedImageBinding.
             */
            suspend fun loadImage(data: MediaApiData) {
                val bitmap = AppContainer.userRepository.loadMediaBitmap(data, true, true)
                withContext(Dispatchers.Main) {
                    // The holder may have been rebound to other media while loading
                    if (boundMediaName != data.name) {
                        return@withContext
                    }
                    binding.progressBar.visibility = View.GONE
                    if (bitmap == null) {
                        binding.secondaryImage.setImageBitmap(null)
                        binding.primaryImage.setImageBitmap(null)
                        binding.secondaryImage.visibility = View.GONE
                        binding.primaryImage.visibility = View.GONE
                        return@withContext
                    }
                    // Wider images go to secondaryImage and all others, including square ones, go
                    // to primaryImage; for example 800x600 is landscape and 600x600 is not.
                    val isLandscape = bitmap.width > bitmap.height
                    if (isLandscape) {
                        binding.secondaryImage.setImageBitmap(bitmap)
                        binding.primaryImage.setImageBitmap(null)
                        binding.secondaryImage.visibility = View.VISIBLE
                        binding.primaryImage.visibility = View.GONE
                    } else {
                        binding.secondaryImage.setImageBitmap(null)
                        binding.primaryImage.setImageBitmap(bitmap)
                        binding.secondaryImage.visibility = View.GONE
                        binding.primaryImage.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * Shows one image from the other user; same flow as MeChatImageViewHolder, using the
         * avatarImage and badgeImage views.
         */
        inner class ChatImageViewHolder(val binding: AvatarLoadingBinding) : RecyclerView.ViewHolder(binding.root) {
            var mediaName: String = ""
                private set

            fun bindImage(media: MediaApiData) {
                // Skips reloading when this holder already shows media with the same name.
                if (mediaName == media.name) return

                mediaName = media.name
                binding.contentFrame.visibility = View.VISIBLE
                binding.avatarImage.setImageBitmap(null)
                binding.badgeImage.setImageBitmap(null)
                binding.avatarImage.visibility = View.GONE
                binding.badgeImage.visibility = View.GONE
                binding.root.setOnClickListener { openMediaViewer(media) }

                GlobalScope.launch(Dispatchers.IO) {
                    loadImage(media)
                }
            }

            /**
             * Call only after setting mediaName to data.name; otherwise the loaded bitmap is
             * dropped. Loads the thumbnail as chat media.
             */
            suspend fun loadImage(data: MediaApiData) {
                val bitmap = AppContainer.userRepository.loadMediaBitmap(data, true, true)
                withContext(Dispatchers.Main) {
                    // The holder may have been rebound to other media while loading
                    if (mediaName != data.name) {
                        return@withContext
                    }
                    binding.loadingIndicator.visibility = View.GONE
                    if (bitmap == null) {
                        binding.badgeImage.setImageBitmap(null)
                        binding.avatarImage.setImageBitmap(null)
                        binding.badgeImage.visibility = View.GONE
                        binding.avatarImage.visibility = View.GONE
                        return@withContext
                    }
                    // Landscape bitmaps go to badgeImage and portrait or square ones to
                    // avatarImage; a 1024x768 bitmap goes to badgeImage.
                    val isLandscape = bitmap.width > bitmap.height
                    if (isLandscape) {
                        binding.badgeImage.setImageBitmap(bitmap)
                        binding.avatarImage.setImageBitmap(null)
                        binding.badgeImage.visibility = View.VISIBLE
                        binding.avatarImage.visibility = View.GONE
                    } else {
                        binding.badgeImage.setImageBitmap(null)
                        binding.avatarImage.setImageBitmap(bitmap)
                        binding.badgeImage.visibility = View.GONE
                        binding.avatarImage.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Adapter for the strip of pending media, reading the shared pendingMedia list by position.
     */
    inner class MediaStripAdapter() : RecyclerView.Adapter<MediaStripAdapter.MediaStripViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaStripViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = FabImageBinding.inflate(inflater, parent, false)
            return MediaStripViewHolder(binding)
        }

        override fun onBindViewHolder(holder: MediaStripViewHolder, position: Int) {
            val media = pendingMedia[position]
            // The name is set before the load starts, so loadAvatar can tell whether the holder
            // was rebound to other media in the meantime.
            holder.boundMediaName = media.name

            holder.binding.avatarImage.setImageBitmap(null)
            GlobalScope.launch(Dispatchers.IO) {
                holder.loadAvatar(media)
            }

            // The button removes this media from pendingMedia, which also hides the strip once it
            // is empty.
            holder.binding.addButton.setOnClickListener { removePendingMedia(media) }
        }

        override fun getItemCount(): Int = pendingMedia.size

        override fun onViewRecycled(holder: MediaStripViewHolder) {
            super.onViewRecycled(holder)
        }

        inner class MediaStripViewHolder(val binding: FabImageBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Name of the media this holder was last bound to; onBindViewHolder sets it and
             * loadAvatar checks it.
             */
            var boundMediaName: String = ""

            suspend fun loadAvatar(data: MediaApiData) {
                // Unlike the chat holders, this load does not ask for chat media.
                val bitmap = AppContainer.userRepository.loadMediaBitmap(data, true)
                withContext(Dispatchers.Main) {
                    if (boundMediaName == data.name) {
                        binding.avatarImage.setImageBitmap(bitmap)
                    }
                }
            }
        }
    }

    /**
     * Compares two row snapshots for DiffUtil; rows match only when their subtypes match.
     */
    inner class DiffCallback(
        private val oldList: List<ChatListItem>,
        private val newList: List<ChatListItem>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        /**
         * Message rows match by message id, image rows by media name, and text rows by their text,
         * so a date row with a new label counts as a removed row plus an added row.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return when {
                oldItem is ChatListItem.InfoText && newItem is ChatListItem.InfoText -> {
                    oldItem.infoText == newItem.infoText
                }

                oldItem is ChatListItem.DateText && newItem is ChatListItem.DateText -> {
                    oldItem.dateText == newItem.dateText
                }

                oldItem is ChatListItem.MeChatMessage && newItem is ChatListItem.MeChatMessage -> {
                    oldItem.item.id == newItem.item.id
                }

                oldItem is ChatListItem.ChatMessage && newItem is ChatListItem.ChatMessage -> {
                    oldItem.item.id == newItem.item.id
                }

                oldItem is ChatListItem.MeChatImage && newItem is ChatListItem.MeChatImage -> {
                    oldItem.media.name == newItem.media.name
                }

                oldItem is ChatListItem.ChatImage && newItem is ChatListItem.ChatImage -> {
                    oldItem.media.name == newItem.media.name
                }

                else -> false
            }
        }

        /**
         * A message row also counts as changed when its text differs under the same id; image rows
         * compare only the media name, so other media changes do not refresh them.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return when {
                oldItem is ChatListItem.InfoText && newItem is ChatListItem.InfoText -> {
                    oldItem.infoText == newItem.infoText
                }

                oldItem is ChatListItem.DateText && newItem is ChatListItem.DateText -> {
                    oldItem.dateText == newItem.dateText
                }

                oldItem is ChatListItem.MeChatMessage && newItem is ChatListItem.MeChatMessage -> {
                    oldItem.item.id == newItem.item.id && oldItem.item.message == newItem.item.message
                }

                oldItem is ChatListItem.ChatMessage && newItem is ChatListItem.ChatMessage -> {
                    oldItem.item.id == newItem.item.id && oldItem.item.message == newItem.item.message
                }

                oldItem is ChatListItem.MeChatImage && newItem is ChatListItem.MeChatImage -> {
                    oldItem.media.name == newItem.media.name
                }

                oldItem is ChatListItem.ChatImage && newItem is ChatListItem.ChatImage -> {
                    oldItem.media.name == newItem.media.name
                }

                else -> false
            }
        }
    }
}
