/*
 * Shows a paged feed of posts in a RecyclerView under a header of feed tabs, badge counters and a
 * profile photo, and hands user actions to a host listener. reset clears the paging state and
 * calls loadFeed, which fetches one page on the IO dispatcher using nextCursor and feedType, then
 * appends it to posts on the main thread and notifies the adapter. A requestTime stamp makes a
 * response be dropped when a later reset has started a newer request. Most header buttons pass an
 * AuthGate check before calling the listener, and updateHeader redraws the header after each
 * completed load, reset and status change. The companion's static functions give outside code
 * access to the layout manager, binding, feed type, loading and resetting.
 */
package com.evlarix.fishingcalendarlt.ui.feed

import account.AccountState
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthGate
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.UserStatusResponse
import app.core.AppContainer
import app.ui.binding.UserFragmentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.RecyclerScrollUtils

class FeedScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Callbacks through which the view hands navigation and post actions to its host; report,
     * create, friends, messages, notifications and profile are called only after AuthGate allows
     * them, the rest directly.
     */
    interface FeedScreenViewListener {
        fun onCreatePostClick()
        fun onUserClick(id: Long)
        fun onPostReportClick(postApiData: PostApiData)
        fun onPostEditClick(postApiData: PostApiData)
        fun onPostClick(postApiData: PostApiData)
        fun onPostMediaClick(postApiData: PostApiData, mediaIndex: Int)
        fun onProfileClick()
        fun onNotificationsClick()
        fun onMessagesClick()
        fun onFriendsClick()
    }

    /**
     * Every call goes through a safe call, so actions made before setFeedScreenViewListener are
     * dropped.
     */
    private var listener: FeedScreenViewListener? = null

    /**
     * True once the first page of the current reset has been requested; together with a null
     * nextCursor it means the end of the feed was reached.
     */
    private var hasLoaded = false
    private var loading = false
    /**
     * Null before the first page means "fetch from the start"; after it, null means no more pages.
     */
    private var nextCursor: Long? = null
    /**
     * Stamp of the newest request or reset; a response whose own stamp differs is ignored.
     */
    private var requestTime = 0L
    private val posts = mutableListOf<PostApiData>()
    /**
     * Grows across resets and may hold duplicates; only membership is checked when binding.
     */
    private var reportedPostIds = mutableListOf<Long>()
    private var feedType: MainApiManager.Audience = MainApiManager.Audience.PUBLIC
    private var userStatus: UserStatusResponse? = null
    /**
     * Holders currently bound, at most one per listPosition; recycled holders are removed in
     * onViewRecycled.
     */
    private var boundHolders = mutableListOf<FeedAdapter.PostViewHolder>()
    /**
     * Set when a request starts; refreshIfStale measures staleness from it.
     */
    private var lastLoadTime = 0L
    private var binding = UserFragmentBinding.inflate(LayoutInflater.from(context), this, true)
    private val layoutManager: LinearLayoutManager
    private var adapter: FeedAdapter

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = FeedAdapter()
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addOnScrollListener(FeedScrollListener(this, 2))

        binding.recyclerView.adapter = adapter

        binding.refreshLayout.setOnRefreshListener { refreshFeed() }

        binding.addButton.setOnClickListener { onPostButtonClick() }
        binding.secondaryFab.setOnClickListener { onScrollTopClick() }
        // The settings icon and the header button both end in the listener's onFriendsClick.
        binding.settingsIcon.setOnClickListener { onFriendsClick() }
        binding.imageView.setOnClickListener { onMessagesClick() }
        binding.avatarImage.setOnClickListener { onNotificationsClick() }
        binding.button.setOnClickListener { onFriendsListClick() }
        binding.profilePhoto.setOnClickListener { onProfileClick() }

        binding.tabLayout.addOnTabSelectedListener(FeedTabSelectionListener(this))

        updateHeader()
        // reset starts the first page request, so the feed begins loading as soon as the view is
        // built.
        reset()
    }

    companion object {
        private val TAG = FeedScreenView::class.java.simpleName
        @JvmStatic fun getLayoutManager(view: FeedScreenView): LinearLayoutManager = view.layoutManager
        @JvmStatic fun getBinding(view: FeedScreenView): UserFragmentBinding = view.binding
        @JvmStatic fun triggerLoad(view: FeedScreenView) = view.loadFeed()
        @JvmStatic fun getFeedType(view: FeedScreenView): MainApiManager.Audience = view.feedType
        @JvmStatic fun setFeedType(view: FeedScreenView, feedType: MainApiManager.Audience) { view.feedType = feedType }
        @JvmStatic fun resetFeed(view: FeedScreenView, clearListBeforeLoad: Boolean) = view.reset(clearListBeforeLoad)
    }

    // Keeps a single bound holder per list position.
    private fun addBoundHolder(viewHolder: FeedAdapter.PostViewHolder) {
        // A holder bound to a position replaces any older holder recorded for it; for example, if
        // holder A was bound to 3 and holder B is now bound to 3, only B stays.
        val existing = boundHolders.firstOrNull { it.listPosition == viewHolder.listPosition }
        if (existing != null) {
            boundHolders.remove(existing)
        }
        boundHolders.add(viewHolder)
    }

    inner class FeedAdapter : RecyclerView.Adapter<FeedAdapter.PostViewHolder>() {

        inner class PostViewHolder(val postView: FeedPostListItemView) : RecyclerView.ViewHolder(postView) {
            /**
             * Stays -1 until the holder is first bound.
             */
            var listPosition = -1
        }

        override fun onViewRecycled(holder: PostViewHolder) {
            super.onViewRecycled(holder)
            boundHolders.remove(holder)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
            // Lets post items draw outside the list's bounds.
            parent.clipChildren = false
            val postView = FeedPostListItemView(parent.context)
            postView.setFeedPostListItemViewListener(object : FeedPostListItemView.FeedPostListItemViewListener {
                override fun onUserClicked(id: Long) {
                    listener?.onUserClick(id)
                }

                override fun onReportClicked(postApiData: PostApiData) {
                    if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.POST)) {
                        listener?.onPostReportClick(postApiData)
                    }
                }

                override fun onEditClicked(postApiData: PostApiData) {
                    listener?.onPostEditClick(postApiData)
                }

                override fun onPostClicked(postApiData: PostApiData) {
                    listener?.onPostClick(postApiData)
                }

                override fun onPostDeleted(postApiData: PostApiData) {
                    // Deletion is handled here by dropping the post locally instead of going
                    // through the host listener.
                    removePost(postApiData)
                }

                override fun onMediaClicked(postApiData: PostApiData, mediaIndex: Int) {
                    listener?.onPostMediaClick(postApiData, mediaIndex)
                }
            })
            return PostViewHolder(postView)
        }

        override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
            val viewHolder = holder
            viewHolder.listPosition = position
            addBoundHolder(viewHolder)
            // Views built in code have no layout params until attached, so fresh ones are made;
            // either way the item is forced to full width and content height.
            val layoutParams = viewHolder.postView.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            viewHolder.postView.layoutParams = layoutParams
            val post = posts[position]
            viewHolder.postView.setData(post)
            // Reading reportedPostIds on each bind keeps the reported state after the row is
            // recycled and rebound.
            viewHolder.postView.setReported(reportedPostIds.contains(post.id))
        }

        override fun getItemCount(): Int {
            return posts.size
        }
    }

    private fun loadFeed() {
        // Skips while a request is in flight or after the last page; for example, once a page
        // returns next = null, scroll-driven calls do nothing until reset.
        if (loading || (hasLoaded && nextCursor == null)) return
        // Only the first page shows the pull-to-refresh spinner.
        if (!hasLoaded) binding.refreshLayout.isRefreshing = true
        // Captured before hasLoaded is set, so the first page of a reset replaces the list rather
        // than appending.
        val shouldReset = !hasLoaded
        hasLoaded = true
        val time = System.currentTimeMillis()
        requestTime = time
        lastLoadTime = System.currentTimeMillis()
        loading = true

        // Only the request runs on IO: the list changes on the main thread, where the adapter is told.
        MainScope().launch {
            val response = withContext(Dispatchers.IO) { AppContainer.mainApiManager.fetchFeed(nextCursor, feedType) }
            // Ignore responses of requests superseded by a reset
            if (requestTime != time) return@launch

            // The old list is cleared only when the new first page arrives, so a reset without
            // clearing keeps old posts on screen until then.
            if (shouldReset) posts.clear()
            // Start of the insert range; with 20 posts and a page of 10, rows 20 to 29 are
            // reported inserted.
            val prevSize = posts.size
            var itemsAdded = 0
            // On failure or null data, nextCursor and posts (but for a first page's clear) are left
            // unchanged and itemsAdded stays 0, so the adapter is told only of that clear.
            if (response.isSuccess) {
                response.data?.let {
                    nextCursor = it.next
                    posts.addAll(it.feed)
                    itemsAdded = it.feed.size
                }
            }

            // Cleared before updateHeader so its empty-state check sees the load as finished.
            loading = false
            withContext(Dispatchers.Main) {
                updateHeader()
                binding.refreshLayout.isRefreshing = false
                // A first page always refreshes the whole list, even when empty, so a clear made
                // above is shown.
                if (itemsAdded > 0 || shouldReset) {
                    if (shouldReset) {
                        binding.recyclerView.scrollToPosition(0)
                        adapter.notifyDataSetChanged()
                    } else {
                        notifyItemsAdded(prevSize, itemsAdded)
                    }
                }
            }
        }
    }

    private fun notifyItemsAdded(fromPosition: Int, itemsAdded: Int) {
        adapter.notifyItemRangeInserted(fromPosition, itemsAdded)
    }

    /**
     * With clearListBeforeLoad the list empties at once; otherwise it is replaced when the first
     * page arrives. The new requestTime orphans any request in flight, and clearing loading lets
     * loadFeed start despite it.
     */
    private fun reset(clearListBeforeLoad: Boolean = false) {
        hasLoaded = false
        nextCursor = null
        requestTime = System.currentTimeMillis()
        loading = false
        if (clearListBeforeLoad) {
            posts.clear()
            binding.recyclerView.scrollToPosition(0)
            adapter.notifyDataSetChanged()
        }
        updateHeader()
        loadFeed()
    }

    private fun removePost(postApiData: PostApiData) {
        // Only the first post with a matching id is removed.
        val index = posts.indexOfFirst { it.id == postApiData.id }
        if (index >= 0) {
            posts.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    /**
     * Pull-to-refresh reloads from the first page without clearing the list first.
     */
    private fun refreshFeed() = reset()

    private fun onPostButtonClick() {
        if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.POST)) listener?.onCreatePostClick()
    }

    private fun onScrollTopClick() {
        RecyclerScrollUtils.smoothScrollByDuration(binding.recyclerView, 200)
    }

    private fun onFriendsClick() {
        if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.FRIENDS)) listener?.onFriendsClick()
    }

    private fun onMessagesClick() {
        if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.FRIENDS)) listener?.onMessagesClick()
    }

    private fun onNotificationsClick() {
        if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.FRIENDS)) listener?.onNotificationsClick()
    }

    private fun onFriendsListClick() {
        if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.FRIENDS)) listener?.onFriendsClick()
    }

    private fun onProfileClick() {
        if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.FRIENDS)) listener?.onProfileClick()
    }

    fun markPostReported(id: Long) {
        reportedPostIds.add(id)
        // Every row holding that id is rebound, which applies the reported state through
        // setReported.
        posts.withIndex().filter { it.value.id == id }.forEach { adapter.notifyItemChanged(it.index) }
    }

    fun updateHeader() {
        // When logged out the tabs are hidden and the feed is forced back to PUBLIC.
        if (AccountState.isLoggedIn()) {
            binding.tabLayout.visibility = View.VISIBLE
        } else {
            binding.tabLayout.visibility = View.GONE
            feedType = MainApiManager.Audience.PUBLIC
        }
        // Tab 0 is selected for PUBLIC and tab 1 for any other audience.
        if (feedType == MainApiManager.Audience.PUBLIC) {
            binding.tabLayout.getTabAt(0)?.select()
        } else {
            binding.tabLayout.getTabAt(1)?.select()
        }

        // Each badge shows only for a positive count; INVISIBLE keeps its space in the layout. A
        // null status hides all three.
        userStatus?.let {
            if (it.getUnreadMessagesNum() > 0) {
                binding.itemOne.root.text = "${it.getUnreadMessagesNum()}"
                binding.itemOne.root.visibility = View.VISIBLE
            } else {
                binding.itemOne.root.visibility = View.INVISIBLE
            }

            if (it.getFriendRequestsNum() > 0) {
                binding.itemTwo.root.text = "${it.getFriendRequestsNum()}"
                binding.itemTwo.root.visibility = View.VISIBLE
            } else {
                binding.itemTwo.root.visibility = View.INVISIBLE
            }

            if (it.getUnseenNotificationsNum() > 0) {
                binding.itemThree.root.text = "${it.getUnseenNotificationsNum()}"
                binding.itemThree.root.visibility = View.VISIBLE
            } else {
                binding.itemThree.root.visibility = View.INVISIBLE
            }
        } ?: run {
            binding.itemOne.root.visibility = View.INVISIBLE
            binding.itemTwo.root.visibility = View.INVISIBLE
            binding.itemThree.root.visibility = View.INVISIBLE
        }

        val meData = AccountState.currentUser()
        // The current user's photo loads only when logged in with convertible user data; otherwise
        // the photo is cleared but stays visible.
        if (meData?.convertToNormalUserData() != null && AccountState.isLoggedIn()) {
            binding.profilePhoto.visibility = View.VISIBLE
            binding.profilePhoto.loadCurrentUser()
        } else {
            binding.profilePhoto.visibility = View.VISIBLE
            binding.profilePhoto.setUserData(null)
        }

        // For example, on the friends tab after a first load that returns no posts, hasLoaded is
        // true, loading false and posts empty, so the empty layout shows; during the request it
        // stays hidden.
        if (!loading && posts.isEmpty() && feedType == MainApiManager.Audience.FRIENDS) {
            if (hasLoaded) binding.emptyLayout.visibility = View.VISIBLE else binding.emptyLayout.visibility = View.GONE
        } else {
            binding.emptyLayout.visibility = View.GONE
        }
    }

    fun refreshIfStale() {
        // 5 * 60 * 1000 = 300000 ms, five minutes since the last request started; a stale feed is
        // cleared and reloaded.
        if (System.currentTimeMillis() - lastLoadTime < 5 * 60 * 1000) return
        reset(true)
    }

    fun setFeedScreenViewListener(listener: FeedScreenViewListener?) {
        this.listener = listener
    }

    fun setUpdatedPostData(updatedPostData: PostApiData) {
        val indices = mutableListOf<Int>()
        // Matching posts are updated in place through setDataFromPost, so only their rows need
        // rebinding.
        posts.withIndex().filter { it.value.id == updatedPostData.id }.forEach {
            it.value.setDataFromPost(updatedPostData)
            indices.add(it.index)
        }
        if (indices.isEmpty()) {
            // When no loaded post has that id, the feed reloads from the first page without
            // clearing.
            reset()
        } else {
            indices.forEach { adapter.notifyItemChanged(it) }
        }
    }

    fun setUserStatusData(userStatusData: UserStatusResponse?) {
        // Passing null hides all three badges on the next header redraw.
        userStatus = userStatusData
        updateHeader()
    }
}
