/*
 * Shows a sectioned grid of friend requests, sent invitations, friends, blocked users and
 * suggestions, and a search mode that swaps this list for a people-search panel. loadData fetches
 * friends and suggestions at the same time on Dispatchers.IO, then showData on Main rebuilds the
 * flat items list of headers and user rows that FriendsAdapter reads. Row buttons launch server
 * calls on IO. On success they return to Main and edit items in place, removing a row or moving it
 * to another section, and then drop headers left with no rows. In the shown code, items and
 * holders are changed only on the main thread, and every change is paired with the matching
 * adapter notify call.
 */
package com.evlarix.fishingcalendarlt.ui.friends

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContainer
import app.ui.binding.ButtonPanelBinding
import app.ui.binding.PeopleFragmentBinding
import app.ui.binding.SingleTextBinding2
import com.evlarix.fishingcalendarlt.data.server.models.FriendSuggestionsApiData
import com.evlarix.fishingcalendarlt.data.server.models.FriendsApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.PeopleFindApiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.res.AppStringIds
import app.res.DimenRes
import app.util.KeyboardUtils
import app.util.ResourceUtils

/**
 * Constructing the view inflates its layout and, from init, starts the first network load, so each
 * new instance issues both fetches at once.
 */
class FriendsScreenView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * onAddFriendRequested fires from the add button and also when search mode is left while the
     * list holds no items.
     */
    interface FriendsScreenViewListener {
        fun onAddFriendRequested()
        fun onUserSelected(userData: UserApiData)
    }
    // App-level: list items and relation kinds
    sealed class FriendsListItem {
        /**
         * Section title row; sections are found again later by comparing headerText with the
         * localized header strings.
         */
        data class Header(val headerText: String) : FriendsListItem()
        /**
         * One user row; the same user may appear in more than one row with different relations
         * until an action prunes the extras.
         */
        data class Data(val friendsItem: UserApiData, val type: FriendRelation) : FriendsListItem()
    }

    /**
     * The relation decides which buttons bind shows and which server call each button launches.
     */
    enum class FriendRelation {
        FRIEND_RERQUEST,
        SENT_INVINTATION,
        FRIEND,
        SUGGESTION,
        SUGGESTION_SENT,
        BLOCKED
    }

    /**
     * Inner so it reads the enclosing view's items and holders directly; it owns no list of its
     * own.
     */
    inner class FriendsAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        /**
         * Type 0 is a header and 1 is a user row; updateGridLayout's span lookup depends on these
         * same numbers.
         */
        override fun getItemViewType(position: Int): Int = when (items[position]) {
            is FriendsListItem.Header -> 0
            is FriendsListItem.Data -> 1
        }

        /**
         * The casts are sound only while onCreateViewHolder keeps mapping type 0 to
         * HeaderViewHolder and every other type to UserViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val item = items[position]) {
                is FriendsListItem.Header -> {
                    (holder as HeaderViewHolder).bindHeader(item.headerText)
                }
                is FriendsListItem.Data -> {
                    (holder as UserViewHolder).bind(item.friendsItem, item.type)
                    // Track live user holders
                    trackHolder(holder)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder = when (viewType) {
            // Type 0 builds a header; any other type falls to the user row branch below.
            0 -> HeaderViewHolder(
                SingleTextBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> UserViewHolder(
                ButtonPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false).also { b ->
                    b.root.outlineProvider = ViewOutlineProvider.BACKGROUND
                    b.root.clipToOutline = true
                }
            )
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            // Drops the recycled holder so holders keeps only holders that are currently bound.
            holders.remove(holder)
        }

        /**
         * binding is public so avatarApplyUpdate, outside the holder, can switch between the
         * initials text and the picture.
         */
        inner class UserViewHolder(val binding: ButtonPanelBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Zero until the first bind, then replaced on every bind; async work compares against
             * it to notice that the holder now shows someone else.
             */
            private var boundId: Long = 0
            val userId: Long get() = boundId

            /**
             * Success needs both isSuccess and non-null data; on failure the row stays as it was
             * and nothing is shown to the user.
             */
            suspend fun acceptFriend(view: FriendsScreenView) {
                val id = userId
                val result = AppContainer.mainApiManager.acceptFriendRequest(id)
                if (result.isSuccess && result.data != null) {
                    withContext(Dispatchers.Main) {
                        view.acceptFriendRequestFor(id)
                    }
                }
            }

            /**
             * After unfriend succeeds, only the FRIEND row for this id is removed; any other rows
             * for the same user stay.
             */
            suspend fun removeFriend(view: FriendsScreenView) {
                val id = userId
                val result = AppContainer.mainApiManager.unfriend(id)
                if (result.isSuccess && result.data != null) {
                    withContext(Dispatchers.Main) {
                        view.removeUserItemsOfTypesFor(id, setOf(FriendRelation.FRIEND))
                    }
                }
            }

            /**
             * Calls declineFriend and, on success, removes only the FRIEND_RERQUEST row.
             */
            suspend fun rejectFriendRequest(view: FriendsScreenView) {
                val id = userId
                val result = AppContainer.mainApiManager.declineFriend(id)
                if (result.isSuccess && result.data != null) {
                    withContext(Dispatchers.Main) {
                        view.removeUserItemsOfTypesFor(id, setOf(FriendRelation.FRIEND_RERQUEST))
                    }
                }
            }

            /**
             * Makes no server call: the suggestion disappears only from the local list and can
             * return on the next loadData.
             */
            suspend fun removeSuggestion(view: FriendsScreenView) {
                withContext(Dispatchers.Main) {
                    view.removeUserItemsOfTypesFor(userId, setOf(FriendRelation.SUGGESTION))
                }
            }

            /**
             * On success, removes the SENT_INVINTATION row for the id read before the call.
             */
            suspend fun cancelInvitation(view: FriendsScreenView) {
                val id = userId
                val result = AppContainer.mainApiManager.cancelInvitation(id)
                if (result.isSuccess && result.data != null) {
                    withContext(Dispatchers.Main) {
                        view.removeUserItemsOfTypesFor(id, setOf(FriendRelation.SENT_INVINTATION))
                    }
                }
            }

            /**
             * Each branch sets the visibility of both buttons and of subtitleText, because holders
             * are reused and any unset view would keep the state of the row bound before.
             */
            fun bind(item: UserApiData, type: FriendRelation) {
                val ctx = context
                boundId = item.id
                binding.titleText.text = item.fullNameText
                when (type) {
                    FriendRelation.FRIEND_RERQUEST -> {
                        binding.firstButton.text = ctx.getString(AppStringIds.acceptButton)
                        binding.firstButton.visibility = View.VISIBLE
                        binding.secondButton.text = ctx.getString(AppStringIds.secondaryButton)
                        binding.secondButton.visibility = View.VISIBLE
                        binding.subtitleText.visibility = View.GONE
                    }
                    FriendRelation.SENT_INVINTATION -> {
                        binding.firstButton.visibility = View.GONE
                        binding.secondButton.text = ctx.getString(AppStringIds.cancelInvitationButton)
                        binding.secondButton.visibility = View.VISIBLE
                        binding.subtitleText.visibility = View.GONE
                    }
                    FriendRelation.FRIEND -> {
                        binding.firstButton.visibility = View.GONE
                        binding.secondButton.text = ctx.getString(AppStringIds.secondaryButton)
                        binding.secondButton.visibility = View.VISIBLE
                        binding.subtitleText.visibility = View.GONE
                    }
                    FriendRelation.SUGGESTION -> {
                        binding.firstButton.text = ctx.getString(AppStringIds.addFriendButton)
                        binding.firstButton.visibility = View.VISIBLE
                        binding.secondButton.text = ctx.getString(AppStringIds.secondaryButton)
                        binding.secondButton.visibility = View.VISIBLE
                        binding.subtitleText.visibility = View.GONE
                    }
                    FriendRelation.SUGGESTION_SENT -> {
                        binding.firstButton.text = ctx.getString(AppStringIds.addFriendButton)
                        // firstButton text is set although it is hidden; subtitleText is shown instead.
                        binding.firstButton.visibility = View.GONE
                        binding.secondButton.text = ctx.getString(AppStringIds.secondaryButton)
                        binding.secondButton.visibility = View.VISIBLE
                        binding.subtitleText.visibility = View.VISIBLE
                    }
                    FriendRelation.BLOCKED -> {
                        binding.firstButton.visibility = View.GONE
                        binding.secondButton.text = ctx.getString(AppStringIds.unblockButton)
                        binding.secondButton.visibility = View.VISIBLE
                        binding.subtitleText.visibility = View.GONE
                    }
                }

                // The listener captures this bind's item and is replaced on each bind, so a tap
                // reports the user currently shown.
                binding.root.setOnClickListener { listener?.onUserSelected(item) }
                // firstButton acts only for FRIEND_RERQUEST and SUGGESTION, the two relations in
                // which bind makes it visible.
                binding.firstButton.setOnClickListener {
                    when (type) {
                        // Each action runs on Dispatchers.IO and receives the holder itself. It
                        // reads the holder's userId once, before its call.
                        FriendRelation.FRIEND_RERQUEST -> MainScope().launch(Dispatchers.IO) { acceptFriend(this@FriendsScreenView) }
                        FriendRelation.SUGGESTION -> MainScope().launch(Dispatchers.IO) { addFriendJob(this@UserViewHolder, this@FriendsScreenView) }
                        else -> {}
                    }
                }
                // Every relation has a secondButton action; for SUGGESTION_SENT it calls
                // removePeopleFromSuggestions, and for BLOCKED it calls unblockPerson, each
                // removing that row on success.
                binding.secondButton.setOnClickListener {
                    when (type) {
                        FriendRelation.FRIEND_RERQUEST -> MainScope().launch(Dispatchers.IO) { rejectFriendRequest(this@FriendsScreenView) }
                        FriendRelation.SENT_INVINTATION -> MainScope().launch(Dispatchers.IO) { cancelInvitation(this@FriendsScreenView) }
                        FriendRelation.FRIEND -> MainScope().launch(Dispatchers.IO) { removeFriend(this@FriendsScreenView) }
                        FriendRelation.SUGGESTION -> MainScope().launch(Dispatchers.IO) { removeSuggestion(this@FriendsScreenView) }
                        FriendRelation.SUGGESTION_SENT -> MainScope().launch(Dispatchers.IO) { sendSuggestionJob(this@UserViewHolder, this@FriendsScreenView) }
                        FriendRelation.BLOCKED -> MainScope().launch(Dispatchers.IO) { blockUserJob(this@UserViewHolder, this@FriendsScreenView) }
                    }
                }

                // A picture load starts on every bind; until it finishes, the holder still shows
                // the initials or picture from its previous binding.
                MainScope().launch(Dispatchers.IO) { loadAvatarJob(item, this@UserViewHolder) }
            }
        }

        /**
         * Header rows only display text and have no click handling.
         */
        inner class HeaderViewHolder(private val binding: SingleTextBinding2) :
            RecyclerView.ViewHolder(binding.root) {
            fun bindHeader(headerText: String) {
                binding.textView.text = headerText
            }
        }
    }

    private var listener: FriendsScreenViewListener? = null
    /**
     * Flat list with each header directly before its rows; every index handed to a notify call
     * must match this list at that moment.
     */
    private val items = ArrayList<FriendsListItem>()
    private val adapter = FriendsAdapter()
    /**
     * Holds at most one holder per userId, kept that way by trackHolder, and drops holders when
     * they are recycled.
     */
    private val holders = ArrayList<FriendsAdapter.UserViewHolder>()
    /**
     * Starts at 3 but is recomputed from the width on the first layout that changes size.
     */
    private var spanCount = 3
    private var inSearchMode: Boolean = false
    /**
     * Initialized before init runs because property initializers and init blocks run in
     * declaration order, so init can already use binding.
     */
    private val binding = PeopleFragmentBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // -1 is MATCH_PARENT in both directions.
        layoutParams = LinearLayout.LayoutParams(-1, -1)
        // A plain vertical list is used until the first changed layout replaces it with a grid
        // sized from the measured width.
        binding.peopleList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.peopleList.adapter = adapter
        binding.peopleScreen.setListPadding(
            ResourceUtils.dpToPx(context, 8f).toInt(),
            ResourceUtils.dpToPx(context, 0f).toInt(),
            ResourceUtils.dpToPx(context, 8f).toInt(),
            ResourceUtils.dpToPx(context, 62f).toInt()
        )
        binding.peopleScreen.setPeopleScreenViewListener(FriendsPeopleListener(this))
        binding.addButton.setOnClickListener { listener?.onAddFriendRequested() }
        // Pull-to-refresh reloads both lists; loadData clears the spinner on both its success and
        // its failure paths.
        binding.refreshLayout.setOnRefreshListener { loadData() }
        binding.searchButton.setOnClickListener { toggleSearch() }
        binding.searchInput.setBackImeEventEditTextListener(FriendsSearchListener(this))
        binding.searchInput.addTextChangedListener(FriendsSearchWatcher())
        binding.clearButton.setOnClickListener { clearOrExitSearch() }

        // The first fetch starts during construction, before any listener can be set, so listener
        // calls made while it runs find it null.
        loadData()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The span count depends only on width, so the grid is rebuilt only when the bounds
        // change.
        if (changed) {
            updateGridLayout()
        }
    }

    fun setFriendsScreenViewListener(listener: FriendsScreenViewListener?) {
        this.listener = listener
    }

    /**
     * Only sets the flag; unlike setSearchMode, it changes no visibility and no keyboard state.
     */
    fun setInSearchMode(inSearchMode: Boolean) {
        this.inSearchMode = inSearchMode
    }

    /**
     * With text present, a tap only clears it; a second tap on the empty field leaves search mode
     * and hides the search bar.
     */
    private fun clearOrExitSearch() {
        val editable = binding.searchInput.text
        if (editable == null || editable.length == 0) {
            setSearchMode(false)
            updateSearchOverlay()
            if (items.isEmpty())
                listener?.onAddFriendRequested()
        } else {
            editable.clear()
        }
    }

    /**
     * The bar is made visible before either animation, so the fade-out is seen; after fading out
     * it stays VISIBLE with alpha 0.
     */
    private fun toggleSearch() {
        binding.searchBar.visibility = View.VISIBLE
        if (!inSearchMode) {
            binding.searchBar.animate().alpha(1f).setDuration(200).withEndAction { }.start()
        } else {
            binding.searchBar.animate().alpha(0f).setDuration(200).withEndAction { KeyboardUtils.hideKeyboard(this) }.start()
            binding.searchInput.setText("")
        }
        setSearchMode(!inSearchMode)
        // inSearchMode already holds the new state here, so this runs only when search was just
        // closed.
        if (!inSearchMode) {
            if (items.isEmpty()) {
                listener?.onAddFriendRequested()
            }
        }
    }

    /**
     * Visibility follows the flag alone, ignoring any alpha left by toggleSearch's animation.
     */
    private fun updateSearchOverlay() {
        binding.searchBar.visibility = if (inSearchMode) View.VISIBLE else View.GONE
    }

    /**
     * Example: a width of 1080px and an item width of 300px give 3.6, which rounds down to 3
     * spans; a width of 400px gives 1, raised to the minimum of 2, as is a width of 0.
     */
    private fun updateGridLayout() {
        val tarWidth = context.resources.getDimension(DimenRes.friendItemWidth)
        val width = width
        spanCount = Math.max(2, (width / tarWidth).toInt())
        val grid = GridLayoutManager(context, spanCount)
        // Headers take the whole row, users one cell each
        grid.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Headers span the full spanCount read at call time, so a later rebuild with a new
                // count stays consistent.
                return if (adapter.getItemViewType(position) == 0) spanCount else 1
            }
        })
        binding.peopleList.layoutManager = grid
    }

    /**
     * If another holder already claims the same userId, it is replaced. Example: holders for users
     * 5 and 7, then user 5 is bound into a new holder, leaving the entries for 7 and the new 5.
     */
    private fun trackHolder(viewHolder: FriendsAdapter.UserViewHolder) {
        val ex = holders.firstOrNull { it.userId == viewHolder.userId }
        if (ex != null) holders.remove(ex)
        holders.add(viewHolder)
    }

    /**
     * Each call is independent, so when searches overlap the results are applied in the order
     * their requests finish.
     */
    fun search(searchText: String) {
        MainScope().launch(Dispatchers.IO) { peopleFindJob(searchText, this@FriendsScreenView) }
    }

    /**
     * Entering search shows the keyboard after 100ms so the input is visible first; leaving it
     * clears the people panel and hides the keyboard.
     */
    fun setSearchMode(searchMode: Boolean) {
        inSearchMode = searchMode
        binding.refreshLayout.visibility = if (inSearchMode) View.GONE else View.VISIBLE
        binding.peopleScreen.visibility = if (inSearchMode) View.VISIBLE else View.GONE
        if (inSearchMode) {
            postDelayed({ KeyboardUtils.showKeyboard(binding.searchInput) }, 100)
        } else {
            binding.peopleScreen.clear()
            KeyboardUtils.hideKeyboard(binding.searchInput)
        }
    }

    /**
     * Both requests run at once with async; if either returns null data, only the spinner stops
     * and the current list stays.
     */
    fun loadData() {
        MainScope().launch(Dispatchers.IO) {
            val friendsDeferred = async { fetchFriendsJob() }
            val suggestionsDeferred = async { fetchSuggestionsJob() }
            val data = friendsDeferred.await()
            val suggestions = suggestionsDeferred.await()
            if (data == null || suggestions == null) {
                withContext(Dispatchers.Main) { binding.refreshLayout.isRefreshing = false }
                return@launch
            }
            withContext(Dispatchers.Main) { refreshFriendsUpdate(this@FriendsScreenView, data, suggestions) }
        }
        // Runs at once on the calling thread, before either request returns.
        updateSearchOverlay()
    }

    /**
     * Example: [Hrequests, A(request), Hfriends, B(friend), Hsuggestions, C]. Removing A leaves
     * Hfriends at 1; the scan skips B and stops at 3, so A is inserted there as a friend, and then
     * Hrequests, now followed by a header, is removed.
     */
    private fun acceptFriendRequestFor(userId: Long) {
        val srcIndex = items.indexOfFirst { it is FriendsListItem.Data && it.friendsItem.id == userId && it.type == FriendRelation.FRIEND_RERQUEST }
        if (srcIndex == -1) return
        val source = items[srcIndex] as FriendsListItem.Data
        items.removeAt(srcIndex); adapter.notifyItemRemoved(srcIndex)

        val friendsHeader = context.getString(AppStringIds.friendsHeader)
        var friendsHeaderIndex = items.indexOfFirst { it is FriendsListItem.Header && it.headerText == friendsHeader }
        // With no friends section, the header goes just before the suggestions header, or at the
        // end when there are no suggestions either.
        if (friendsHeaderIndex == -1) {
            val suggestionsHeader = context.getString(AppStringIds.suggestionsHeader)
            val sugIdx = items.indexOfFirst { it is FriendsListItem.Header && it.headerText == suggestionsHeader }
            friendsHeaderIndex = if (sugIdx != -1) sugIdx else items.size
            items.add(friendsHeaderIndex, FriendsListItem.Header(friendsHeader)); adapter.notifyItemInserted(friendsHeaderIndex)
        }
        // The new friend goes after the last consecutive FRIEND row, at the end of that section.
        val insertAt = run {
            var i = friendsHeaderIndex + 1
            while (i < items.size) {
                val it = items[i]
                if (it is FriendsListItem.Data && it.type == FriendRelation.FRIEND) { i++ } else break
            }
            i
        }
        items.add(insertAt, FriendsListItem.Data(source.friendsItem, FriendRelation.FRIEND)); adapter.notifyItemInserted(insertAt)
        removeOrphanHeaders()
    }

    /**
     * A header is an orphan when the next item is another header or the end of the list; removing
     * in reverse keeps the indices collected earlier valid.
     */
    private fun removeOrphanHeaders() {
        val removeIdxs = mutableListOf<Int>()
        for (i in items.indices) {
            if (items[i] is FriendsListItem.Header) {
                val next = items.getOrNull(i + 1)
                if (next == null || next is FriendsListItem.Header) removeIdxs.add(i)
            }
        }
        for (idx in removeIdxs.asReversed()) { items.removeAt(idx); adapter.notifyItemRemoved(idx) }
    }

    /**
     * An empty types set matches every relation; removal runs in reverse so earlier indices stay
     * correct.
     */
    private fun removeUserItemsOfTypesFor(userId: Long, types: Set<FriendRelation>) {
        val toRemove = mutableListOf<Int>()
        for (i in items.indices) {
            val it = items[i]
            if (it is FriendsListItem.Data && it.friendsItem.id == userId && (types.isEmpty() || types.contains(it.type))) toRemove.add(i)
        }
        for (idx in toRemove.asReversed()) { items.removeAt(idx); adapter.notifyItemRemoved(idx) }
        removeOrphanHeaders()
    }

    /**
     * Only a row that is still a SUGGESTION is changed; if none exists for the id, nothing
     * happens, including the delayed move.
     */
    private fun markSuggestionSentFor(userId: Long) {
        val suggIndex = items.indexOfFirst { it is FriendsListItem.Data && it.friendsItem.id == userId && it.type == FriendRelation.SUGGESTION }
        if (suggIndex == -1) return
        val src = items[suggIndex] as FriendsListItem.Data
        // The row first switches in place to SUGGESTION_SENT, which hides firstButton and shows
        // subtitleText. The coroutine below later moves it to the sent section.
        items[suggIndex] = FriendsListItem.Data(src.friendsItem, FriendRelation.SUGGESTION_SENT); adapter.notifyItemChanged(suggIndex)
        // After one second, the row is looked up again by id and type, since items may have been
        // reloaded or edited meanwhile; if it is gone, the move is skipped.
        MainScope().launch(Dispatchers.Main) {
            delay(1000)
            val currentIndex = items.indexOfFirst { it is FriendsListItem.Data && it.friendsItem.id == userId && it.type == FriendRelation.SUGGESTION_SENT }
            if (currentIndex == -1) return@launch
            val movingItem = items[currentIndex] as FriendsListItem.Data
            items.removeAt(currentIndex); adapter.notifyItemRemoved(currentIndex)
            val sent = context.getString(AppStringIds.sentInvitationsHeader)
            val friends = context.getString(AppStringIds.friendsHeader)
            val suggestions = context.getString(AppStringIds.suggestionsHeader)
            var sentIndex = items.indexOfFirst { it is FriendsListItem.Header && it.headerText == sent }
            if (sentIndex == -1) {
                val friendsIdx = items.indexOfFirst { it is FriendsListItem.Header && it.headerText == friends }
                val sugIdx = items.indexOfFirst { it is FriendsListItem.Header && it.headerText == suggestions }
                // A new sent section goes before the friends header, otherwise before the
                // suggestions header, otherwise at the end.
                sentIndex = if (friendsIdx != -1) friendsIdx else if (sugIdx != -1) sugIdx else items.size
                items.add(sentIndex, FriendsListItem.Header(sent)); adapter.notifyItemInserted(sentIndex)
            }
            val insertAt = run {
                var i = sentIndex + 1
                while (i < items.size) {
                    val it = items[i]
                    if (it is FriendsListItem.Data && it.type == FriendRelation.SENT_INVINTATION) i++ else break
                }
                i
            }
            items.add(insertAt, FriendsListItem.Data(movingItem.friendsItem, FriendRelation.SENT_INVINTATION)); adapter.notifyItemInserted(insertAt)
            // Keeps only the new SENT_INVINTATION row for this user and deletes every other row of
            // theirs, such as a duplicate suggestion.
            removeUserItemsExcept(userId, insertAt)
            removeOrphanHeaders()
        }
    }

    /**
     * Removes all user rows for the id except the one at exceptIndex, working in reverse so
     * indices stay valid.
     */
    private fun removeUserItemsExcept(userId: Long, exceptIndex: Int) {
        val toRemove = mutableListOf<Int>()
        items.forEachIndexed { i, it -> if (i != exceptIndex && it is FriendsListItem.Data && it.friendsItem.id == userId) toRemove.add(i) }
        for (idx in toRemove.asReversed()) { items.removeAt(idx); adapter.notifyItemRemoved(idx) }
    }

    /**
     * Sections are always built in the order requests, sent, friends, blocked, suggestions; an
     * empty source list gets no header.
     */
    fun showData(friends: FriendsApiData, suggestions: FriendSuggestionsApiData) {
        val tmp: MutableList<FriendsListItem> = ArrayList()
        if (friends.friendRequests.isNotEmpty()) {
            tmp.add(FriendsListItem.Header(context.getString(AppStringIds.friendRequestsHeader)))
            tmp.addAll(friends.friendRequests.map { FriendsListItem.Data(it, FriendRelation.FRIEND_RERQUEST) })
        }
        if (friends.sentInvitations.isNotEmpty()) {
            tmp.add(FriendsListItem.Header(context.getString(AppStringIds.sentInvitationsHeader)))
            tmp.addAll(friends.sentInvitations.map { FriendsListItem.Data(it, FriendRelation.SENT_INVINTATION) })
        }
        if (friends.friends.isNotEmpty()) {
            tmp.add(FriendsListItem.Header(context.getString(AppStringIds.friendsHeader)))
            tmp.addAll(friends.friends.map { FriendsListItem.Data(it, FriendRelation.FRIEND) })
        }
        if (friends.blockedUsers.isNotEmpty()) {
            tmp.add(FriendsListItem.Header(context.getString(AppStringIds.blockedUsersHeader)))
            tmp.addAll(friends.blockedUsers.map { FriendsListItem.Data(it, FriendRelation.BLOCKED) })
        }
        if (suggestions.suggestions.isNotEmpty()) {
            tmp.add(FriendsListItem.Header(context.getString(AppStringIds.suggestionsHeader)))
            tmp.addAll(suggestions.suggestions.map { FriendsListItem.Data(it, FriendRelation.SUGGESTION) })
        }
        items.clear()
        items.addAll(tmp)
        // The whole list is replaced, so a full data-set notify is used instead of per-item calls.
        adapter.notifyDataSetChanged()
        // With nothing to show, the screen switches straight to search mode.
        if (items.isEmpty()) {
            setSearchMode(true)
            updateSearchOverlay()
        }
    }

    /**
     * The id is read before the request, so a rebind during the call does not change which user is
     * marked as sent.
     */
    private suspend fun addFriendJob(holder: FriendsAdapter.UserViewHolder, view: FriendsScreenView) {
        val id = holder.userId
        val response = AppContainer.mainApiManager.addFriend(id)
        if (response.isSuccess && response.data != null) {
            withContext(Dispatchers.Main) {
                view.markSuggestionSentFor(id)
            }
        }
    }

    /**
     * On success only the SUGGESTION_SENT row for this user is removed; rows of other relations
     * stay.
     */
    private suspend fun sendSuggestionJob(holder: FriendsAdapter.UserViewHolder, view: FriendsScreenView) {
        val id = holder.userId
        val response = AppContainer.mainApiManager.removePeopleFromSuggestions(userId = id)
        if (response.isSuccess && response.data != null) {
            withContext(Dispatchers.Main) {
                suggestionSentUpdate(view, id)
            }
        }
    }

    private fun suggestionSentUpdate(view: FriendsScreenView, userId: Long) {
        view.removeUserItemsOfTypesFor(userId, setOf(FriendRelation.SUGGESTION_SENT))
    }

    /**
     * Calls unblockPerson and, on success, removes the BLOCKED row.
     */
    private suspend fun blockUserJob(holder: FriendsAdapter.UserViewHolder, view: FriendsScreenView) {
        val id = holder.userId
        val response = AppContainer.mainApiManager.unblockPerson(id)
        if (response.isSuccess && response.data != null) {
            withContext(Dispatchers.Main) {
                blockedUpdate(view, id)
            }
        }
    }

    private fun blockedUpdate(view: FriendsScreenView, userId: Long) {
        view.removeUserItemsOfTypesFor(userId, setOf(FriendRelation.BLOCKED))
    }

    /**
     * The load runs on the caller's IO dispatcher, and the result is applied on Main whether or
     * not a picture came back.
     */
    private suspend fun loadAvatarJob(user: UserApiData, holder: FriendsAdapter.UserViewHolder) {
        val bitmap: Bitmap? = AppContainer.userRepository.loadProfilePicture(user)
        withContext(Dispatchers.Main) {
            avatarApplyUpdate(bitmap, holder, user)
        }
    }

    private fun avatarApplyUpdate(bitmap: Bitmap?, holder: FriendsAdapter.UserViewHolder, user: UserApiData) {
        // Nothing changes when the holder now shows another user; a later load for that user
        // decides the final state.
        if (user.id != holder.userId) return
        // A null picture shows the initials instead, and setImageBitmap below then clears the
        // image view.
        if (bitmap != null) {
            holder.binding.valueText.visibility = View.GONE
            holder.binding.iconImage.visibility = View.VISIBLE
        } else {
            holder.binding.valueText.text = user.getInitialsNameText()
            holder.binding.valueText.visibility = View.VISIBLE
            holder.binding.iconImage.visibility = View.GONE
        }
        // The holder may have been rebound to another user while the picture was loading
        if (user.id == holder.userId) {
            holder.binding.iconImage.setImageBitmap(bitmap)
        }
    }

    /**
     * Only data is returned; a failed call with null data counts as failure in loadData.
     */
    private suspend fun fetchFriendsJob(): FriendsApiData? {
        return AppContainer.mainApiManager.loadFriends().data
    }

    private suspend fun fetchSuggestionsJob(): FriendSuggestionsApiData? {
        return AppContainer.mainApiManager.loadFriendSuggestions().data
    }

    /**
     * The spinner stops only after the list has been rebuilt.
     */
    private fun refreshFriendsUpdate(view: FriendsScreenView, friends: FriendsApiData, suggestions: FriendSuggestionsApiData) {
        view.showData(friends, suggestions)
        view.binding.refreshLayout.isRefreshing = false
    }

    /**
     * A failed search or one without data leaves the shown results unchanged.
     */
    private suspend fun peopleFindJob(searchText: String, view: FriendsScreenView) {
        val result = AppContainer.mainApiManager.findPeople(searchText)
        val data = result.data
        if (result.isSuccess && data != null) {
            withContext(Dispatchers.Main) {
                applyPeopleSearchResult(view, data)
            }
        }
    }

    /**
     * Results go to the people panel, not to items, so the friends list keeps its content during
     * search.
     */
    private fun applyPeopleSearchResult(view: FriendsScreenView, data: PeopleFindApiData) {
        view.binding.peopleScreen.setPeopleData(data)
    }

    /**
     * These give code outside the class read access to the private listener and binding; JvmStatic
     * also exposes them as static methods to Java callers.
     */
    companion object {
        @JvmStatic fun getListener(view: FriendsScreenView): FriendsScreenViewListener? = view.listener
        @JvmStatic fun getBinding(view: FriendsScreenView): PeopleFragmentBinding = view.binding
    }
}
