/*
 * Shows a full-screen list of chat conversations with a horizontal strip of friends above it, and
 * opens a chat screen when a friend or a conversation is tapped. loadData fetches friends and
 * conversations off the main thread and fills the two shared lists. It then refreshes the outer
 * adapter and the empty-state layout. The outer adapter keeps position 0 for a header holder whose
 * nested RecyclerView uses FriendsAdapter over the same friends list, and maps every later
 * position p to conversations[p - 1]. Bound holders are recorded by trackHolder and dropped by
 * untrackHolder when recycled, and openChat passes the chosen user as JSON in the intent.
 */
package com.evlarix.fishingcalendarlt.ui.chat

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
import app.ui.binding.RecyclerBinding
import app.ui.binding.UserPhotoBinding
import app.ui.binding.UserProfileBinding5
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.data.server.models.ChatConversationApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import app.core.AppContainer
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.formatShortDate
import app.util.parseIsoDate

class ChatConversationsScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {


    /**
     * Inflated with attachToParent true, so the recycler layout is added as a child of this
     * FrameLayout.
     */
    private val binding = RecyclerBinding.inflate(LayoutInflater.from(context),this,true)
    /**
     * Read by FriendsAdapter and by the header's visibility check; each loaded entry is marked
     * friend = 1.
     */
    private val friends = mutableListOf<UserApiData>()
    /**
     * Backs every row after the header; row p shows conversations[p - 1].
     */
    private val conversations = mutableListOf<ChatConversationApiData>()
    /**
     * On each bind, an entry with the same conversationId is replaced; entries are removed when
     * their holder is recycled.
     */
    private val trackedHolders = mutableListOf<ChatConversationsAdapter.ConversationViewHolder>()
    private val conversationAdapter = ChatConversationsAdapter()
    /**
     * Latest bound header holder; it is cleared only if the recycled header is this same instance.
     */
    private var headerHolder : ChatConversationsAdapter.HeaderViewHolder? = null
    /**
     * Set by the host; while it is null, tapping the back icon does nothing.
     */
    var chatConversationsScreenViewListener : ChatConversationsScreenViewListener? = null

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
        binding.iconImage.setOnClickListener {
            chatConversationsScreenViewListener?.onBack()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        binding.recyclerView.adapter = conversationAdapter
        // Hidden until updateEmptyState finds no conversations after a load; here it serves as the
        // empty-state view.
        binding.toolbarLayout.visibility = View.GONE
    }

    fun loadData()
    {
        // Both lists change on the main thread after both requests return. A failed or data-less
        // response keeps the previous contents. The adapter is refreshed even when both requests fail.
        MainScope().launch {

            // The two requests run one after the other: the conversations fetch starts only after
            // loadFriends returns.
            val friendsResponse = withContext(Dispatchers.IO) { AppContainer.mainApiManager.loadFriends() }
            val response = withContext(Dispatchers.IO) { AppContainer.mainApiManager.fetchChatConversations() }
            if (friendsResponse.isSuccess) {
                friendsResponse.data?.let {

                    friends.clear()
                    // Every loaded user is marked as a friend before it is stored.
                    it.friends.forEach { user -> user.friend = 1 }
                    friends.addAll(it.friends)
                }

            }

            if (response.isSuccess)
            {
                response.data?.let {
                    conversations.clear()
                    conversations.addAll(it.conversations)
                }
            }
            withContext(Dispatchers.Main)
            {
                // A full refresh also rebinds position 0, which reruns setupList, so the friends
                // strip reattaches its adapter and shows or hides itself for the new list.
                conversationAdapter.notifyDataSetChanged()
                updateEmptyState()
            }

        }
    }

    /**
     * Looks only at conversations, so an empty conversation list shows the empty state even when
     * friends are present.
     */
    fun updateEmptyState()
    {
        if (conversations.isEmpty()) {
            binding.toolbarLayout.visibility = View.VISIBLE
        } else {
            binding.toolbarLayout.visibility = View.GONE
        }
    }


    /**
     * Host callback, fired only by a tap on the icon image.
     */
    interface ChatConversationsScreenViewListener
    {
        fun onBack()
    }

    // Keeps one bound holder per conversation user and remembers the friends header.
    private fun trackHolder(holder: RecyclerView.ViewHolder)
    {
        when(holder) {
            is ChatConversationsAdapter.ConversationViewHolder -> {
                // Matching is by conversationId, not by identity, so when two holders both carry
                // user 42, only the one bound last stays in the list.
                trackedHolders.firstOrNull { it.conversationId == holder.conversationId }?.let {
                    trackedHolders.remove(it)
                }
                trackedHolders.add(holder)
            }
            is ChatConversationsAdapter.HeaderViewHolder -> {
                headerHolder = holder
            }
        }
    }

    inner class FriendsAdapter() :
        RecyclerView.Adapter<FriendsAdapter.FriendViewHolder>() {
        inner class FriendViewHolder(val binding: UserPhotoBinding) : RecyclerView.ViewHolder(binding.root)
        {
            /**
             * Stays -1 until the holder is bound, then holds the id of the friend it shows.
             */
            var friendId = -1L
        }

        override fun getItemCount(): Int
        {
            return friends.size
        }

        /**
         * Binds friends[position]; tapping the tile opens the chat with that friend.
         */
        override fun onBindViewHolder(viewHolder: FriendViewHolder, position: Int)
        {
            val user = friends[position]
            viewHolder.binding.let {
                it.nameText.text = user.getFirstNameText()
                it.photoView.setUserData(user)
                it.root.setOnClickListener {
                    openChat(user)
                }

                viewHolder.friendId = user.id
            }
        }

        override fun onViewRecycled(holder: FriendViewHolder) {
            super.onViewRecycled(holder)
            holder.binding.photoView.setUserData(null)
        }

        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            viewType: Int
        ): FriendViewHolder {
          val binding = UserPhotoBinding.inflate(LayoutInflater.from(viewGroup.context),viewGroup,false)
            return FriendViewHolder(binding)
        }
    }

    inner class ChatConversationsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        /**
         * Header row whose item view is a nested RecyclerView built in code instead of an inflated
         * layout.
         */
        inner class HeaderViewHolder(private val listView: RecyclerView) : RecyclerView.ViewHolder(
            listView
        ) {
            private val friendsAdapter = FriendsAdapter()
            /**
             * Called when the holder is created and on every bind of row 0, so padding, layout
             * manager and adapter are reapplied each time and visibility follows the current
             * friends list.
             */
            fun setupList() {
                listView.let {
                    it.clipToPadding = false
                    // Padding of 8dp on every side; with clipToPadding false, tiles scroll through
                    // the padded area.
                    it.setPadding(
                        ResourceUtils.dpToPx(context, 8f).toInt(),
                        ResourceUtils.dpToPx(context, 8f).toInt(),
                        ResourceUtils.dpToPx(context, 8f).toInt(),
                        ResourceUtils.dpToPx(context, 8f).toInt()
                    )
                    it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    it.adapter = friendsAdapter

                    if (friends.isEmpty()) {
                        it.visibility = View.GONE
                    } else {
                        it.visibility = View.VISIBLE

                    }
                }
            }
        }

        // One extra row at the top for the horizontal friends list.
        override fun getItemCount(): Int {
            return conversations.size + 1
        }


        /**
         * Type 0 is the header at position 0 and type 1 is every conversation row;
         * onCreateViewHolder branches on these values.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                0
            } else {
                1
            }
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Runs before any branch, so header holders are recorded too.
            trackHolder(holder)
            if (position == 0)
            {
                if (holder is HeaderViewHolder) {
                    holder.setupList()
                }
                return
            }

            // Skips the header row: position 1 reads conversations[0].
            val conversation = conversations[position - 1]
            if (holder is ConversationViewHolder) {
                holder.binding.let {
                    val user = conversation.user
                    it.titleToo.text = user?.fullNameText
                    val lastMessage = conversation.lastMessage
                    it.titleText.text = lastMessage?.message ?: ""
                    // When the message or its date is missing, lastDate is empty and titleB shows
                    // only the separator " • ".
                    val lastDate = lastMessage?.date?.parseIsoDate()?.formatShortDate() ?: ""
                    it.titleB.text = " • $lastDate"
                    // The badge shows the count, e.g. 3 unread displays "3"; for zero it is
                    // INVISIBLE, so the row keeps the badge's space.
                    if (conversation.unreadMessagesNum > 0) {
                        it.header.root.text = conversation.unreadMessagesNum.toString()
                        it.header.root.visibility = View.VISIBLE
                    } else {
                        it.header.root.visibility = View.INVISIBLE
                    }

                    // For a conversation without a user, the click listener does nothing.
                    it.root.setOnClickListener {
                        user?.let {
                            openChat(it)
                        }
                    }
                    // Rows without a user store -1.
                    holder.conversationId = user?.id ?: -1L

                    it.profilePhoto.let {
                        it.setUserData(user)
                    }
                }
            }

        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            // Pairs with trackHolder in onBindViewHolder, and also resets the conversation row's
            // photo.
            untrackHolder(holder)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 0) {
                // The header builds its own RecyclerView from the screen's context; parent is not
                // used for it.
                val recyclerView = RecyclerView(context)
                val holder = HeaderViewHolder(recyclerView)
                holder.setupList()
                return holder
            }
            val binding = UserProfileBinding5.inflate(LayoutInflater.from(parent.context),parent,false)
            return ConversationViewHolder(binding)
        }

        inner class ConversationViewHolder(val binding: UserProfileBinding5) : RecyclerView.ViewHolder(binding.root)
        {
            var conversationId = 0L
        }
    }

    private fun untrackHolder(holder: RecyclerView.ViewHolder)
    {
        when(holder) {
            is ChatConversationsAdapter.ConversationViewHolder -> {
               trackedHolders.remove(holder)
                holder.binding.profilePhoto.setUserData(null)
            }
            is ChatConversationsAdapter.HeaderViewHolder -> {
                if (headerHolder == holder) {
                    headerHolder = null
                }
            }
        }
    }

    private fun openChat(user: UserApiData)
    {
        val intent = Intent(context, ChatMessagesScreenViewActivity::class.java)
            .apply {
                // The whole user is serialized with Gson and travels as a string under the
                // "userData" extra.
                val userJson = Gson().toJson(user)
                putExtra("userData",userJson)
            }
        context.startActivity(intent)
    }

    companion object

}
