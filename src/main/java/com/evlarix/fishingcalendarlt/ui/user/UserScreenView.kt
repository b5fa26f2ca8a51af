/*
 * Shows a user's profile as a header row followed by that user's paginated posts in one
 * RecyclerView, inside an inflated layout that also holds a pull-to-refresh container and an
 * edit-profile panel. setUserId drives the flow: it stores the id, fetches the user with loadUser
 * and restarts paging with reloadPosts, and loadPosts then fetches pages by cursor and appends
 * them to the shared posts list. The nested adapter reads posts, userData, userId and hasStarted
 * straight from the outer view, so each change to them is followed by a notify call whose position
 * is shifted by one for the header. Friend actions in the header call the API, refetch the user
 * and rebind position 0, while post events and profile actions go to the UserScreenViewListener.
 */
package com.evlarix.fishingcalendarlt.ui.user

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.AccountState
import app.auth.AuthGate
import app.core.AppContainer
import dialogs.DialogHelper
import app.res.AppStringIds
import app.ui.binding.UserProfileBinding3
import app.ui.binding.EditProfileBinding2
import app.util.RecyclerScrollUtils
import app.util.ResourceUtils
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import com.evlarix.fishingcalendarlt.data.server.models.PostsApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import com.evlarix.fishingcalendarlt.ui.chat.ChatMessagesScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.feed.FeedPostListItemView
import com.evlarix.fishingcalendarlt.ui.people.ShowUsersListPopup
import com.evlarix.fishingcalendarlt.ui.settings.EditProfileView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Root layout attached to this view; settingsList holds the header and posts, while
     * editProfileView, refreshLayout and cardContainer are shown or hidden when editing opens or
     * is cancelled.
     */
    var binding = EditProfileBinding2.inflate(LayoutInflater.from(context), this, true)
    /**
     * Every call goes through ?., so with no listener set the post, profile and navigation events
     * are dropped.
     */
    private var listener: UserScreenViewListener? = null
    private val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    private var adapter = PostsAdapter()
    /**
     * Profile shown in the header; null until loadUser or a friend action stores a fetched user,
     * and the header binds a blank name and hides per-user actions until then.
     */
    private var userData: UserApiData? = null
    /**
     * -1 means no user has been set; the header checks userId >= 0 before showing per-user
     * actions.
     */
    private var userId = -1L
    /**
     * Blocks a second page request while one is in flight; reloadPosts clears it so a reload can
     * start regardless.
     */
    private var isLoading = false
    /**
     * False means the next loadPosts fetches a first page and clears posts; it also keeps the
     * empty-posts text hidden until loading has begun.
     */
    private var hasStarted = false
    /**
     * Stamp of the newest request; a response whose captured stamp differs is discarded.
     */
    private var lastRequestTime = 0L
    /**
     * Server cursor for the next page; once loading has started, null means no more pages.
     */
    private var nextCursor: Long? = null
    private val posts = ArrayList<PostApiData>()
    /**
     * Post ids reported on this screen; bound posts whose id is listed are shown as reported.
     */
    private val reportedPostIds = ArrayList<Long>()
    /**
     * Post holders recorded at bind time, pruned in onViewRecycled and deduplicated by
     * boundPosition in trackViewHolder.
     */
    private val visibleHolders = ArrayList<PostsAdapter.PostViewHolder>()

    // Position 0 is the profile header, posts follow at position index + 1
    inner class PostsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // Created only for view type 0, the profile header.
        inner class UserHeaderViewHolder(val binding: UserProfileBinding3) :
            RecyclerView.ViewHolder(binding.root)

        inner class PostViewHolder(val postView: FeedPostListItemView) :
            RecyclerView.ViewHolder(postView) {
            /**
             * Index into posts (adapter position minus one) this holder was last bound to; -1
             * before its first bind.
             */
            var boundPosition = -1
        }

        // Removes the recycled holder from visibleHolders so the list does not keep holders that
        // no longer show a post.
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            if (holder is PostViewHolder) {
                visibleHolders.remove(holder)
            }
        }

        override fun getItemViewType(position: Int): Int {
            // Example: position 0 gives 0 (header); positions 1, 2, 3 give 1 (posts).
            return if (position == 0) 0 else 1
        }

        override fun getItemCount(): Int {
            // With no posts the count is 1, so the header is always shown.
            return posts.size + 1
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Set on the parent at every creation so child views may draw outside their bounds.
            parent.clipChildren = false
            if (viewType == 0) {
                val binding = UserProfileBinding3.inflate(LayoutInflater.from(parent.context), parent, false)
                return UserHeaderViewHolder(binding)
            } else {
                val postsItemView = FeedPostListItemView(parent.context)
                // Attached once when the view is created; each callback uses the post passed as
                // its argument, not a captured one, so the same listener serves the view after it
                // is rebound.
                postsItemView.setFeedPostListItemViewListener(object : FeedPostListItemView.FeedPostListItemViewListener {
                    // Author clicks do nothing on this screen.
                    override fun onUserClicked(userId: Long) {

                    }

                    override fun onReportClicked(post: PostApiData) {
                        listener?.onPostReported(post)
                    }

                    override fun onEditClicked(post: PostApiData) {
                        listener?.onPostEditClicked(post)
                    }

                    override fun onPostClicked(post: PostApiData) {
                        listener?.onPostOpened(post)
                    }

                    override fun onPostDeleted(post: PostApiData) {
                        // Deletion is handled locally: the post is removed from posts and its row
                        // removed, with no listener call.
                        this@UserScreenView.removePost(post)
                    }

                    override fun onMediaClicked(post: PostApiData, index: Int) {
                        listener?.onPostImageClicked(post, index)
                    }
                })

                return PostViewHolder(postsItemView)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            if (viewType == 0) {
                val userHolder = holder as UserHeaderViewHolder

                // With no user loaded yet the name line is blank.
                userHolder.binding.actionSubtitleText.text = userData?.fullNameText ?: ""
                userHolder.binding.profilePhotoView.setNoImageTextSize(
                    ResourceUtils.dpToPx(
                        context, 30f
                    )
                )
                userHolder.binding.profilePhotoView.setUserData(userData)
                // All three subtitle lines start hidden on each bind and only the friend-count
                // branches below reveal them, so a rebind with lower counts does not leave stale
                // lines visible.
                userHolder.binding.subtitleText.visibility = View.GONE
                userHolder.binding.nameText.visibility = View.GONE
                userHolder.binding.settingsText.visibility = View.INVISIBLE

                val numFriends = userData?.numFriends ?: 0
                val numMutualFriends = userData?.numMutualFriends ?: 0
                // Example: 5 friends and 2 mutual show the friendsCount text with 5 and the mutual
                // text with 2; 1 friend and 0 mutual takes the next branch with only oneFriend; 0
                // friends leaves everything hidden.
                if (numFriends > 0 && numMutualFriends > 0) {
                    val subtitle1Text =
                        if (numFriends == 1) resources.getString(AppStringIds.oneFriend) else resources.getString(
                            AppStringIds.friendsCount, numFriends
                        )
                    // The mutual count goes into settingsText, not a separate view.
                    var subtitle2Text =
                        resources.getString(AppStringIds.mutualFriendsCount, numMutualFriends)
                    userHolder.binding.subtitleText.text = subtitle1Text
                    userHolder.binding.settingsText.text = subtitle2Text
                    userHolder.binding.subtitleText.visibility = View.VISIBLE
                    userHolder.binding.nameText.visibility = View.VISIBLE
                    userHolder.binding.settingsText.visibility = View.VISIBLE
                } else if (numFriends == 1) {
                    userHolder.binding.subtitleText.text = resources.getString(AppStringIds.oneFriend)
                    userHolder.binding.subtitleText.visibility = View.VISIBLE
                } else if (numFriends > 1) {
                    userHolder.binding.subtitleText.text =
                        resources.getString(AppStringIds.friendsCount, numFriends)
                    userHolder.binding.subtitleText.visibility = View.VISIBLE
                }

                // Re-set on every bind, capturing this bind's numFriends; the popup opens only for
                // logged-in viewers when the count is above zero and loads friends of the current
                // userId.
                userHolder.binding.tabsLayout.setOnClickListener {
                    if(AccountState.isLoggedIn() && numFriends > 0){
                        ShowUsersListPopup(context, numFriends).also { popup ->
                            popup.loadFriends(userId)
                            popup.show(userHolder.binding.tabsLayout);
                        }
                    }
                }

                // Chooses the action by the same flag order as the label set further down: friend,
                // then friendRequest, then sentInvitation, else add. Remove and cancel ask for
                // confirmation; accept and add run at once. Each success refetches the user and
                // rebinds the header so the label follows.
                userHolder.binding.postsLayout.setOnClickListener {
                    if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.FRIENDS)) {
                        if (userData != null && userData!!.friend == 1) {
                            // Arguments are title, empty message, confirm and cancel labels, the
                            // confirm action, then a trailing cancel action that does nothing.
                            DialogHelper.showConfirm(context,
                                resources.getString(AppStringIds.removeFriend),
                                "",
                                resources.getString(AppStringIds.confirm),
                                resources.getString(AppStringIds.cancel), {
                                    // The request runs on IO; only a success with non-null data
                                    // triggers the refetch, otherwise the header stays as it was.
                                    MainScope().launch(Dispatchers.IO) {
                                        val result =
                                            AppContainer.mainApiManager.unfriend(userData!!.id)
                                        if (result.isSuccess && result.data != null) {
                                            withContext(Dispatchers.Main) {
                                                val userResult =
                                                    AppContainer.mainApiManager.getUser(
                                                        userId
                                                    )
                                                // Whatever the refetch returns replaces userData, so
                                                // a null result clears the profile shown in the
                                                // header.
                                                this@UserScreenView.userData =
                                                    userResult.data as UserApiData?
                                                adapter.notifyItemChanged(0)
                                            }
                                        }
                                    }
                                }) {

                            }
                        } else if (userData != null && userData!!.friendRequest == 1) {
                            MainScope().launch(Dispatchers.IO) {
                                val result = AppContainer.mainApiManager.acceptFriendRequest(userData!!.id)
                                if (result.isSuccess && result.data != null) {
                                    withContext(Dispatchers.Main) {
                                        val userResult =
                                            AppContainer.mainApiManager.getUser(userId)
                                        this@UserScreenView.userData =
                                            userResult.data as UserApiData?
                                        adapter.notifyItemChanged(0)
                                    }
                                }
                            }
                        } else if (userData != null && userData!!.sentInvitation == 1) {
                            DialogHelper.showConfirm(context,
                                resources.getString(AppStringIds.cancelFriendRequest),
                                "",
                                resources.getString(AppStringIds.confirm),
                                resources.getString(AppStringIds.cancel), {
                                    MainScope().launch(Dispatchers.IO) {
                                        val result =
                                            AppContainer.mainApiManager.cancelInvitation(userData!!.id)
                                        if (result.isSuccess && result.data != null) {
                                            withContext(Dispatchers.Main) {
                                                val userResult =
                                                    AppContainer.mainApiManager.getUser(
                                                        userId
                                                    )
                                                this@UserScreenView.userData =
                                                    userResult.data as UserApiData?
                                                adapter.notifyItemChanged(0)
                                            }
                                        }
                                    }
                                }) {

                            }
                        } else {
                            // No friendship, incoming request or sent invitation is flagged, so a
                            // friend request is sent.
                            MainScope().launch(Dispatchers.IO) {
                                val result = AppContainer.mainApiManager.addFriend(userData!!.id)
                                if (result.isSuccess && result.data != null) {
                                    withContext(Dispatchers.Main) {
                                        val userResult =
                                            AppContainer.mainApiManager.getUser(userId)
                                        this@UserScreenView.userData =
                                            userResult.data as UserApiData?
                                        adapter.notifyItemChanged(0)
                                    }
                                }
                            }
                        }
                    }
                }

                userHolder.binding.photoLayout.setOnClickListener {
                    if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.FRIENDS)) {
                        val intent = Intent(context, ChatMessagesScreenViewActivity::class.java)
                        // The profile is handed to the chat screen as a JSON string under the
                        // "userData" extra.
                        intent.putExtra("userData", Gson().toJson(userData))
                        context.startActivity(intent)
                    }
                }

                userHolder.binding.statsLayout.setOnClickListener {
                    if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.FRIENDS)) {
                        // Swaps the list and card for the edit panel; onCancel in the init block
                        // reverses these three visibility changes.
                        binding.editProfileView.visibility = View.VISIBLE
                        binding.refreshLayout.visibility = View.GONE
                        binding.cardContainer.visibility = View.GONE

                    }
                }

                // actionLayout is visible only in the blocked-user layout below; it forwards the
                // loaded profile to the listener.
                userHolder.binding.actionLayout.setOnClickListener {
                    if (userData != null) {
                        listener?.onProfileActionClicked(userData!!)
                    }
                }

                // The avatar button is visible only for another, unblocked user; the popup's click
                // reports that user after the login and subscription check.
                userHolder.binding.avatarImage.setOnClickListener {
                    UserActionsPopup(context).also { popup ->
                        popup.setListener(object : UserActionsPopup.UserActionsPopupListener {
                            override fun onClick() {
                                if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.FRIENDS)) {
                                    if (userData != null) {
                                        listener?.onUserReported(userData!!)
                                    }
                                }
                            }
                        })
                        popup.show(userHolder.binding.avatarImage);
                    }
                }

                // Same priority as the click handler, so the label always names the action a tap
                // will take.
                if (userData?.friend == 1) {
                    userHolder.binding.tabText.text = resources.getString(AppStringIds.removeFriend)
                } else if (userData?.friendRequest == 1) {
                    userHolder.binding.tabText.text = resources.getString(AppStringIds.acceptRequest)
                } else if (userData?.sentInvitation == 1) {
                    userHolder.binding.tabText.text = resources.getString(AppStringIds.requestSent)
                } else {
                    userHolder.binding.tabText.text = resources.getString(AppStringIds.addFriend)
                }

                // Avatar and empty-state text start hidden on each bind and are only shown by the
                // branches below.
                userHolder.binding.avatarImage.visibility = View.GONE
                userHolder.binding.bioText.visibility = View.GONE
                // Three layouts: own profile (logged in and id equals the current user) hides
                // friend, chat and action and shows friends and edit; another user shows friend
                // and chat, swapped for actionLayout when blocked; no user yet hides all, keeping
                // tabs and stats INVISIBLE so they hold their space.
                if (userId >= 0L && userData != null) {
                    if(userId == AccountState.currentUser()?.id && AccountState.isLoggedIn()) {
                        userHolder.binding.postsLayout.visibility = View.GONE
                        userHolder.binding.photoLayout.visibility = View.GONE
                        userHolder.binding.actionLayout.visibility = View.GONE
                        userHolder.binding.tabsLayout.visibility = View.VISIBLE
                        userHolder.binding.statsLayout.visibility = View.VISIBLE
                        userHolder.binding.locationText.text = resources.getString(AppStringIds.myPosts)
                        // The empty-posts text appears only once loading has begun and posts is
                        // empty.
                        if (hasStarted && posts.isEmpty()) {
                            userHolder.binding.bioText.visibility = View.VISIBLE
                            userHolder.binding.bioText.setText(AppStringIds.noMyPosts)
                        }
                    } else {
                        userHolder.binding.postsLayout.visibility = View.VISIBLE
                        userHolder.binding.photoLayout.visibility = View.VISIBLE
                        userHolder.binding.tabsLayout.visibility = View.VISIBLE
                        userHolder.binding.actionLayout.visibility = View.GONE
                        userHolder.binding.statsLayout.visibility = View.GONE
                        // Example: a first name "Ana" gives the userPosts text formatted with
                        // "Ana"; a blank first name falls back to the plain posts title.
                        userHolder.binding.locationText.text =
                            if (userData!!.getFirstNameText().isBlank()) resources.getString(AppStringIds.posts) else resources.getString(
                                AppStringIds.userPosts, userData!!.getFirstNameText()
                            )
                        // isBlocked 0 means not blocked; any other value hides friend and chat and
                        // shows actionLayout instead.
                        if (userData!!.isBlocked == 0) {
                            userHolder.binding.avatarImage.visibility = View.VISIBLE
                        } else {
                            userHolder.binding.avatarImage.visibility = View.GONE
                            userHolder.binding.postsLayout.visibility = View.GONE
                            userHolder.binding.photoLayout.visibility = View.GONE
                            userHolder.binding.actionLayout.visibility = View.VISIBLE
                        }
                        if (hasStarted && posts.isEmpty()) {
                            userHolder.binding.bioText.visibility = View.VISIBLE
                            userHolder.binding.bioText.setText(AppStringIds.noPosts)
                        }
                    }
                } else {
                    userHolder.binding.postsLayout.visibility = View.GONE
                    userHolder.binding.photoLayout.visibility = View.GONE
                    userHolder.binding.actionLayout.visibility = View.GONE
                    userHolder.binding.tabsLayout.visibility = View.INVISIBLE
                    userHolder.binding.statsLayout.visibility = View.INVISIBLE
                    userHolder.binding.locationText.text = resources.getString(AppStringIds.posts)
                    if (hasStarted && posts.isEmpty()) {
                        userHolder.binding.bioText.visibility = View.VISIBLE
                        userHolder.binding.bioText.setText(AppStringIds.noPosts)
                    }
                }
            } else if (viewType == 1) {
                val postHolder = holder as PostViewHolder
                // The header takes position 0, so adapter position 3 shows posts[2].
                val postIndex = position - 1
                postHolder.boundPosition = postIndex
                // Records this holder for its post index, dropping any other holder recorded for
                // the same index.
                this@UserScreenView.trackViewHolder(postHolder)
                // Reuses the view's params when present, then forces full width and wrapped height
                // either way.
                val layoutParams =
                    postHolder.postView.layoutParams ?: ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.width = LayoutParams.MATCH_PARENT
                layoutParams.height = LayoutParams.WRAP_CONTENT
                postHolder.postView.layoutParams = layoutParams

                val post = posts[postIndex]
                postHolder.postView.setData(post)
                // Set on every bind so a recycled view does not keep the reported state of the
                // post it showed before.
                postHolder.postView.setReported(reportedPostIds.contains(post.id))
            }
        }
    }

    /**
     * Drops any holder already recorded with the same boundPosition, then adds this one; if that
     * match is this holder itself, it is removed and added back.
     */
    private fun trackViewHolder(holder: PostsAdapter.PostViewHolder) {

        val existing = visibleHolders.firstOrNull { it.boundPosition == holder.boundPosition }
        existing?.let { visibleHolders.remove(it) }
        visibleHolders.add(holder)
    }

    companion object {
        private val TAG = UserScreenView::class.java.simpleName
    }

    /**
     * Host callbacks: onBackPressed comes from addButton, close from a tap on cardContainer, the
     * rest from post rows and header buttons.
     */
    interface UserScreenViewListener {
        fun onBackPressed()
        fun onProfileActionClicked(userApiData: UserApiData)
        fun onPostReported(postApiData: PostApiData)
        fun onPostEditClicked(postApiData: PostApiData)
        fun onPostOpened(postApiData: PostApiData)
        fun onPostImageClicked(postApiData: PostApiData, mediaIndex: Int);
        fun onUserReported(userApiData: UserApiData);
        fun close()
    }

    init {
        // The view fills its parent.
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // A mutable int box starting at 2 is handed to LoadMoreScrollListener together with this
        // view.
        var scrollNotificationDelay = Ref.IntRef();
        scrollNotificationDelay.element = 2
        val scrollListener = LoadMoreScrollListener(this, scrollNotificationDelay)

        // The list uses the vertical layout manager from the fields, the scroll listener above and
        // the posts adapter.
        binding.settingsList.layoutManager = layoutManager
        binding.settingsList.addOnScrollListener(scrollListener)
        binding.settingsList.adapter = adapter

        // Pull to refresh restarts paging from the first page; loadPosts stops the spinner when
        // its response arrives.
        binding.refreshLayout.setOnRefreshListener {
            this.reloadPosts()
        }
        binding.addButton.setOnClickListener {
            listener?.onBackPressed()
        }
        binding.saveButton.setOnClickListener {
            // Smooth-scrolls the list using RecyclerScrollUtils with a duration argument of 200.
            RecyclerScrollUtils.smoothScrollByDuration(binding.settingsList, 200)
        }
        // Alpha 160 out of 255 leaves the card background partly transparent.
        binding.cardContainer.background.alpha = 160
        binding.cardContainer.setOnClickListener {
            listener?.close()
        }

        binding.editProfileView.setEditProfileViewListener(object :
            EditProfileView.EditProfileViewListener {
            override fun onCancel() {
                // Reverses the statsLayout click: hides the edit panel and brings back the list
                // and card.
                binding.editProfileView.visibility = View.GONE
                binding.refreshLayout.visibility = View.VISIBLE
                binding.cardContainer.visibility = View.VISIBLE

            }

            // The remaining edit callbacks are left empty on this screen.
            override fun onChangeImage() {}
            override fun onNameChanged(name: String) {}
            override fun onSaved() {}
            override fun onDeleteRequested() {}
            override fun onChangeAvatar() {}
            override fun logout() {}
        })

    }

    fun loadPosts() {
        // A page is fetched only when none is in flight and either no load has started or a cursor
        // remains; after the last page (next null) calls do nothing until reloadPosts resets the
        // state.
        if (!isLoading && (!hasStarted || nextCursor != null)) {
            // The local copy is captured by the coroutine and compared with the field once the
            // response arrives.
            val lastRequestTime = System.currentTimeMillis()
            this.lastRequestTime = lastRequestTime
            isLoading = true
            // The first page of a run replaces the list instead of appending to it.
            val refreshing = !hasStarted
            hasStarted = true
            // Launched on the main dispatcher with only the fetch on IO, so posts and the adapter
            // are changed on the main thread.
            MainScope().launch {
                val result = withContext(Dispatchers.IO) {
                    AppContainer.mainApiManager.fetchUserPosts(userId, nextCursor)
                }
                // A newer reload was started while this request was running
                if (lastRequestTime != this@UserScreenView.lastRequestTime) {
                    // A stale response changes nothing; reloadPosts has already reset isLoading
                    // for the newer request.
                    return@launch
                }

                if (refreshing) {
                    posts.clear()
                }

                // Example: 10 posts already loaded and 5 arriving give startIndex 10 and size 5.
                val startIndex = posts.size
                var size = 0;
                // On failure or null data, nextCursor keeps its value and size stays 0.
                if (result.isSuccess) {
                    val data = result.data as PostsApiData?
                    if (data != null) {
                        nextCursor = data.next
                        posts.addAll(data.posts)
                        size = data.posts.size;
                    }
                }

                // The spinner is stopped for every response that is not stale, failures included.
                isLoading = false
                binding.refreshLayout.isRefreshing = false
                // A refresh rebinds everything, even when it failed and left posts empty; an
                // appended page rebinds the header, so the empty text can change, and inserts
                // rows; an appended page with nothing new notifies nothing.
                if (refreshing || size > 0) {
                    if (refreshing) {
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.notifyItemChanged(0)
                        notifyItemsInserted(startIndex, size)
                    }
                }
            }
        }
    }

    private fun notifyItemsInserted(startIndex: Int, size: Int) {
        // The header shifts rows by one: startIndex 10 and size 5 insert adapter positions 11 to
        // 15.
        adapter.notifyItemRangeInserted(startIndex + 1, size)
    }

    private fun removePost(post: PostApiData) {
        // Only the first post with the same id is removed; an id not in the list changes nothing.
        val index = posts.indexOfFirst { it.id == post.id }
        if(index >= 0) {
            this.posts.removeAt(index)
            adapter.notifyItemRemoved(index + 1)
        }
    }
    fun markPostReported(postId: Long) {
        // The id is stored before rebinding so the rebinds see it; an id not currently in posts is
        // still kept for later binds.
        reportedPostIds.add(postId)

        val rebindIndexes = ArrayList<Int>()
        this.posts.forEachIndexed { index, post ->
            if (post.id == postId) {
                rebindIndexes.add(index)
            }
        }
        // Every row holding that id is rebound, each shifted by one for the header.
        rebindIndexes.forEach { index -> adapter.notifyItemChanged(index + 1) }
    }

    fun loadUser() {
        // The spinner is shown before the user request starts; the next page of posts stops it.
        binding.refreshLayout.isRefreshing = true
        // The user is fetched and stored on IO, even when the result is null; only the header
        // rebind switches to the main thread.
        MainScope().launch(Dispatchers.IO) {
            val result = AppContainer.mainApiManager.getUser(userId)
            userData = result.data as UserApiData?
            withContext(Dispatchers.Main) {
                adapter.notifyItemChanged(0)
            }
        }
    }

    fun reloadPosts() {
        // Resets paging and stamps lastRequestTime so a response from any earlier request is
        // discarded by the check in loadPosts; clearing isLoading lets the new request start while
        // an old one is still running.
        hasStarted = false
        nextCursor = null
        lastRequestTime = System.currentTimeMillis()
        isLoading = false
        loadPosts()
    }

    fun clearFriendStatus() {
        // Changes only the local copy, with no request: friend flags are cleared and the user is
        // marked blocked, so the header shows the blocked layout with the addFriend label, then
        // posts are reloaded.
        userData = userData?.copy(sentInvitation = 0, friend = 0, friendRequest = 0, isBlocked = 1)
        adapter.notifyItemChanged(0)
        reloadPosts()
    }

    fun setUpdatedPostData(updatedPostData: PostApiData) {
        // New data is copied in place into every post with a matching id, and those rows are
        // rebound; when no post matches, the whole list is reloaded from the first page.
        val rebindIndexes = ArrayList<Int>()
        this.posts.forEachIndexed { index, post ->
            if (post.id == updatedPostData.id) {
                post.setDataFromPost(updatedPostData)
                rebindIndexes.add(index)
            }
        }
        if(rebindIndexes.isEmpty()) {
            reloadPosts()
        } else {
            rebindIndexes.forEach { index -> adapter.notifyItemChanged(index + 1) }
        }
    }

    fun setUserId(userId: Long) {
        // The id is stored first because both loadUser and reloadPosts read it; their two requests
        // then run at the same time.
        this.userId = userId
        loadUser()
        reloadPosts()
    }

    fun setUserScreenViewListener(listener: UserScreenViewListener?) {
        // Passing null detaches the current listener.
        this.listener = listener
    }

}
