/*
 * Shows a paged list of server notifications in a FrameLayout, grouped under a recent header and
 * an older header. loadNotifications fetches one page using the stored cursor and appends it to
 * notifications, and applyDiffUpdates rebuilds the display list from it and diffs that into the
 * adapter. refresh resets the cursor and flags and starts a new first-page load. A stamp in
 * lastRequestTime lets a finishing load drop its result when a newer request has started since.
 * Tapping a row opens a post or user screen, marks the notification read locally and on the
 * server, and rebinds the row.
 */
package com.evlarix.fishingcalendarlt.ui.notifications

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlarix.fishingcalendarlt.data.server.models.NotificationApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.NotificationsResponse
import com.evlarix.fishingcalendarlt.ui.feed.PostScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.user.UserScreenViewActivity

import app.core.AppContainer
import app.ui.binding.ListLoadingBinding
import app.ui.binding.TextLabelBinding
import app.ui.binding.UserProfileBinding2
import app.res.AppStringIds
import app.res.ColorRes
import app.util.formatRelativeTime
import app.util.parseIsoDate
import app.util.ResourceUtils

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class NotificationsScreenView(
    context: Context,
    attrs: AttributeSet?,
) :
    FrameLayout(context, attrs) {

    private var listener: NotificationsScreenViewListener? = null
    /**
     * False until a load starts; it decides whether the next load is a first page that replaces
     * the data, and whether an empty list shows the empty layout.
     */
    private var hasLoadedOnce: Boolean = false
    /**
     * Null before the first load means "first page"; afterwards it holds the server's next cursor,
     * and null then stops paging, so a failed first load leaves paging stopped until refresh is
     * called.
     */
    private var nextCursor: Long? = null
    /**
     * Stamp of the latest started request; a finishing load whose own stamp differs discards its
     * result.
     */
    private var lastRequestTime = 0L
    private var isLoading = false
    /**
     * Raw loaded data in arrival order; the adapter never reads it directly.
     */
    private var notifications: ArrayList<NotificationApiData> = ArrayList()
    /**
     * Display list of headers and rows that the adapter reads; only applyDiffUpdates replaces its
     * contents.
     */
    private var items: ArrayList<ListItem> = ArrayList()
    /**
     * Inflated with attachToParent set to true, so the loading layout becomes this view's child.
     */
    private val binding = ListLoadingBinding.inflate(LayoutInflater.from(context), this, true)

    val layoutManager: LinearLayoutManager
    private val adapter: Adapter

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = Adapter()
        // The threshold of 2 is passed to the scroll listener in a mutable int holder.
        val visibleThreshold = Ref.IntRef().apply { element = 2 }
        val scrollListener = NotificationsScrollListener(this, visibleThreshold)

        binding.itemList.layoutManager = layoutManager
        binding.itemList.addOnScrollListener(scrollListener)
        binding.itemList.setAdapter(adapter)

        // The refresh icon only forwards to the listener; with no listener set, a tap does
        // nothing.
        binding.refreshIcon.setOnClickListener { listener?.onActionClick() }

        // hasLoadedOnce is still false here, so the empty layout starts hidden.
        updateEmptyState()
    }

    /**
     * Likes and comments open the post screen, adding commentId when present; friend events open
     * the user screen. Any other type, or a missing id or user, opens nothing, but the
     * notification is still marked read.
     */
    private fun openNotification(notification: NotificationApiData) {
        if (notification.isLike() || notification.isComment()) {
            val postId = notification.postId
            if (postId != null) {
                val post = postId.toLong()
                val detailIntent = Intent(context, PostScreenViewActivity::class.java)
                detailIntent.putExtra("postId", post)
                if (notification.commentId != null) {
                    detailIntent.putExtra(
                        "commentId",
                        notification.commentId!!.toLong()
                    )
                }

                context.startActivity(detailIntent)
            }
        } else if (notification.isFriend() || notification.isFriendRequest()) {
            val user = notification.user
            if (user != null) {
                val myIntent = Intent(context, UserScreenViewActivity::class.java)
                myIntent.putExtra("userId", user.id)
                context.startActivity(myIntent)
            }
        }

        // Set locally before the server call, so the row rebound right after a tap already sees it
        // as read.
        notification.read = 1
        MainScope().launch {
            AppContainer.mainApiManager.markNotificationRead(notification.id)
        }

    }

    /**
     * Guards: one load at a time, and no load after the last page, where the cursor came back
     * null.
     */
    fun loadNotifications() {
        if (isLoading) return

        if (hasLoadedOnce && nextCursor == null)
            return

        if (!hasLoadedOnce)
            binding.progressBar.visibility = View.VISIBLE

        // The first load after construction or refresh; its result replaces the data instead of
        // being appended.
        val isRefresh: Boolean = !hasLoadedOnce
        hasLoadedOnce = true
        // If refresh runs while a page request stamped T1 is pending, it stamps T2, so the T1
        // result no longer matches and is dropped.
        val time = System.currentTimeMillis()
        lastRequestTime = time
        isLoading = true

        // Runs on the main thread, as refresh() does, so the list and the flags are only touched
        // there; the request itself suspends without blocking it.
        MainScope()
            .launch {
                val result = AppContainer.mainApiManager.loadNotifications(nextCursor)

                // a newer request or a refresh replaced this one
                if (time != lastRequestTime) {
                    return@launch
                }

                // The old data is cleared only once the new first page has arrived.
                if (isRefresh) {
                    notifications.clear()
                }

                val oldSize = notifications.size
                var newDataCount = 0
                if (result.isSuccess) {
                    val response = result.data as NotificationsResponse?

                    if (response != null) {
                        // A null response leaves the cursor unchanged, as does a failed request.
                        nextCursor = response.next
                        notifications.addAll(response.notifications)
                        newDataCount = response.notifications.size
                    }

                }

                // Cleared before updateEmptyState, which shows the empty layout only when no load
                // is running.
                isLoading = false

                updateEmptyState()
                binding.progressBar.visibility = View.GONE

                // With zero new rows, whether from a failure or an empty page, a later page
                // applies no diff and the adapter keeps its current items; a refresh has
                // cleared the list, so its rows are rebuilt even then.
                if (newDataCount > 0 || isRefresh) {
                    applyDiffUpdates()
                    if (isRefresh) {
                        binding.itemList.scrollToPosition(0);
                    }
                }
            }
    }

    /**
     * Empty layout states: before any load, hidden; while loading or with data, hidden; after a
     * load that left the list empty, shown.
     */
    private fun updateEmptyState() {
        if (!isLoading && notifications.isEmpty()) {
            if (hasLoadedOnce)
                binding.listLayout.visibility = VISIBLE
            else
                binding.listLayout.visibility = GONE
        } else {
            binding.listLayout.visibility = GONE
        }
    }

    /**
     * Rebuilds items from notifications and animates the change. For example, if the first row is
     * 2 days old, a recent header comes first, and an older header goes before the first row more
     * than 604,800,000 ms (7 days) old. If the first row is already older than 7 days, no headers
     * are added at all. Because only the first row is checked for recency, the grouping is right
     * only when rows are ordered newest first.
     */
    private fun applyDiffUpdates() {
        val newItem: ArrayList<NotificationApiData> = ArrayList()
        newItem.addAll(notifications)


        val newList: ArrayList<ListItem> = ArrayList()
        var isAdded = false

        val first = newItem.firstOrNull()

        // A missing first row or date gives 0, which counts as older than the cutoff, so no recent
        // header is added.
        val lastTime = first?.date?.parseIsoDate()?.time ?: 0
        if (newItem.isNotEmpty() && (System.currentTimeMillis() - lastTime < 7 * 24 * 60 * 60 * 1000)) {
            val headerText = context.getString(AppStringIds.recentHeader)
            newList.add(ListItem.HeaderText(headerText))
            isAdded = true
        }

        for (i in newItem.indices) {
            val item = newItem[i]

            // Clearing isAdded means the older header is inserted at most once, and only after a
            // recent header.
            if (isAdded && (System.currentTimeMillis() - item.date.parseIsoDate().time > 7 * 24 * 60 * 60 * 1000)) {
                isAdded = false
                val headerText = context.getString(AppStringIds.olderHeader)
                newList.add(ListItem.HeaderText(headerText))
            }

            newList.add(ListItem.NotificationItem(item))
        }

        // A copy of the old display list is taken, and items is updated before the diff is
        // dispatched, so the adapter already reads the new rows when it is notified.
        val pastList = ArrayList<ListItem>()
        pastList.addAll(items)

        items.clear()
        items.addAll(newList)

        val callback = DiffCallback(pastList, newList)
        // The diff is computed on the calling thread, which is the main thread for loads.
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(adapter)
    }

    /**
     * Resets paging so the next load counts as a first page. The new stamp makes any load still in
     * flight drop its result, and clearing isLoading lets the new load start at once.
     */
    fun refresh(clearListBefore: Boolean) {
        hasLoadedOnce = false
        nextCursor = null

        lastRequestTime = System.currentTimeMillis()
        isLoading = false
        // With clearListBefore, the loaded data is emptied and the list scrolled to the top before
        // the request; otherwise the old data remains until the new first page clears it.
        if (clearListBefore) {
            notifications.clear()
            binding.itemList.scrollToPosition(0)
            adapter.notifyDataSetChanged()
        }
        updateEmptyState()
        loadNotifications()
    }

    fun setNotificationsScreenViewListener(listener: NotificationsScreenViewListener?) {
        this.listener = listener
    }

    /**
     * Compares the display lists from before and after a rebuild: headers match by text, rows
     * match by notification id.
     */
    inner class DiffCallback(
        private val oldList: List<ListItem>,
        private val newList: List<ListItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            if (oldItem is ListItem.HeaderText && newItem is ListItem.HeaderText) {
                return oldItem.headerText == newItem.headerText
            }

            if (oldItem is ListItem.NotificationItem && newItem is ListItem.NotificationItem) {
                return oldItem.item.id == newItem.item.id
            }

            // A header never matches a row, so a change of kind at a position is treated as a
            // remove plus an insert.
            return false
        }

        /**
         * This uses the same test as areContentsTheSame, so a row with an unchanged id counts as
         * unchanged even if its other fields, such as read state, differ.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            if (oldItem is ListItem.HeaderText && newItem is ListItem.HeaderText) {
                return oldItem.headerText == newItem.headerText
            }

            if (oldItem is ListItem.NotificationItem && newItem is ListItem.NotificationItem) {
                return oldItem.item.id == newItem.item.id
            }

            return false
        }
    }

    sealed class ListItem {
        data class HeaderText(val headerText: String) : ListItem()
        data class NotificationItem(val item: NotificationApiData) : ListItem()
    }

    /**
     * Reads the outer items list directly, so items must be changed only as applyDiffUpdates does,
     * right before notifying.
     */
    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
        }

        override fun getItemViewType(position: Int): Int {
            val item = items[position]

            // 0: header row, 1: notification row
            return when (item) {
                is ListItem.HeaderText -> 0
                is ListItem.NotificationItem -> 1
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than 0 gets a notification holder.
            if (viewType == 0) {
                val binding = TextLabelBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return HeaderViewHolder(binding)
            } else {
                val binding = UserProfileBinding2.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return NotificationViewHolder(binding)
            }
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]

            when (item) {
                is ListItem.HeaderText -> {
                    // The cast holds because getItemViewType mapped this same item to the header
                    // type.
                    val holder = viewHolder as HeaderViewHolder
                    holder.bind(item.headerText)
                }

                is ListItem.NotificationItem -> {
                    val holder = viewHolder as NotificationViewHolder
                    holder.bind(item.item)
                }
            }
        }

        inner class HeaderViewHolder(private val binding: TextLabelBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(headerText: String) {
                binding.textView.text = headerText
            }

        }

        inner class NotificationViewHolder(private val binding: UserProfileBinding2) :
            RecyclerView.ViewHolder(binding.root) {
            private var userId: Long = 0

            /**
             * The type checks do not exclude each other, so when several match, the last one sets
             * the text; a type matching none of them gives an empty message.
             */
            fun bind(item: NotificationApiData) {
                // Without a user the name is empty, so the format string receives an empty name.
                val name = item.user?.fullNameText ?: ""
                var formatText = ""
                if (item.isLike()) {
                    formatText = String.format(context.getString(AppStringIds.likeNotificationFormat), name)
                }
                if (item.isComment()) {
                    formatText = String.format(context.getString(AppStringIds.commentNotificationFormat), name)
                }
                if (item.isFriend()) {
                    formatText = String.format(context.getString(AppStringIds.friendNotificationFormat), name)
                }
                if (item.isFriendRequest()) {
                    formatText = String.format(context.getString(AppStringIds.friendRequestNotificationFormat), name)
                }

                var spannableString = SpannableString(formatText)

                // Only the first occurrence of the name is bolded. An empty name is always
                // contained at index 0 and gives a zero-length span.
                if (formatText.contains(name)) {
                    val startIndex: Int = formatText.indexOf(name)
                    if (startIndex != -1) {
                        val endIndex: Int = startIndex + name.length
                        spannableString.setSpan(
                            StyleSpan(Typeface.BOLD),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // After a tap sets read to 1, the row is rebound, so its background can switch to
                // the read color.
                if (!item.isRead()) {
                    binding.root.setBackgroundColor(
                        ResourceUtils.resolveThemeAttribute(
                            context,
                            ColorRes.unreadNotificationBackground
                        )
                    )
                } else {
                    binding.root.setBackgroundColor(
                        ResourceUtils.resolveThemeAttribute(
                            context,
                            ColorRes.readNotificationBackground
                        )
                    )
                }

                binding.statusText.text = spannableString
                // nameText holds the relative time of the notification, not a name.
                binding.nameText.text = item.date.parseIsoDate().formatRelativeTime(context)

                // Rebinds with the same item after opening it, so the read state set in
                // openNotification shows without an adapter update.
                binding.root.setOnClickListener { view: View? ->
                    openNotification(item)
                    bind(item)
                }

                bindUser(item)
            }

            /**
             * The photo view receives the user even when it is null.
             */
            private fun bindUser(item: NotificationApiData) {
                val user = item.user
                if (user != null) {
                    userId = user.id
                }

                binding.photo.setUserData(user)

            }
        }

    }

    companion object {
        private val TAG: String = NotificationsScreenView::class.java.simpleName
    }

    /**
     * Receives taps on the refresh icon.
     */
    interface NotificationsScreenViewListener {
        fun onActionClick()
    }
}
