/*
 * Shows a vertical list of users, each labelled with its relation to the signed-in account, and
 * lets a row's action text change that relation through the API. Callers pass a like list, a
 * search result or a plain list to setPeopleData, which gives each user a RelationType and
 * replaces the shared people list before refreshing the adapter. FriendsAdapter reads people at
 * bind time, and PersonViewHolder shows status and action text for each type. An action click
 * sends a request on the IO dispatcher and, if it succeeds, calls updateRelation on the main
 * thread to change that one row. Row taps and header-image taps go out through the registered
 * listener.
 */
package com.evlarix.fishingcalendarlt.ui.people

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.AccountState
import app.core.AppContainer
import app.ui.binding.ImageListBinding
import app.ui.binding.ProfileHeaderBinding
import app.ui.binding.TitleBinding
import app.res.AppStringIds
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.PeopleFindApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.PostLikeUsersApiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PeopleScreenView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Callbacks to the host: onUserClick runs when a row's root is tapped, and onActionClick runs
     * when headerImage is tapped.
     */
    interface PeopleScreenViewListener {
        fun onUserClick(userData: UserApiData)
        fun onActionClick()

    }

    /**
     * Which value a user gets depends on the order of checks in setPeopleData, not on the order of
     * these constants.
     */
    enum class RelationType {
        NOT_FRIEND,
        FRIEND_RERQUEST,
        SENT_INVINTATION,
        FRIEND,
        ME
    }
    fun setPeopleData(usersData: PostLikeUsersApiData) {
        var data = usersData.users
        setPeopleData(data)
    }

    fun setPeopleData(searchData: PeopleFindApiData) {
        var data = searchData.people
        setPeopleData(data)
    }

    /**
     * The checks go in this order: friendRequest, then sentInvitation, then friend, then the own
     * account. For example, a user with friendRequest == 1 and friend == 1 becomes
     * FRIEND_RERQUEST. The input order is kept, and the result replaces the whole current content.
     */
    fun setPeopleData(usersList: ArrayList<UserApiData>) {
        var sortedList = ArrayList<PeopleListItem.Data>()
        for (user in usersList) {
            var relationType = if(user.friendRequest == 1) {
                RelationType.FRIEND_RERQUEST
            } else if (user.sentInvitation == 1) {
                RelationType.SENT_INVINTATION
            } else if (user.friend == 1) {
                RelationType.FRIEND
            }else if(AccountState.currentUser()?.let { user.id == it.id }?:false && AccountState.isLoggedIn()){
                RelationType.ME
            }else {
                RelationType.NOT_FRIEND
            }
            sortedList.add(PeopleListItem.Data(
                friendsItem = user,
                type = relationType))
        }
        people.clear()
        people.addAll(sortedList)

        // A full refresh, because every row may have changed.
        adapter.notifyDataSetChanged()
    }

    sealed class PeopleListItem {

        data class Data(
            val friendsItem: UserApiData,
            val type: RelationType
        ) : PeopleListItem()
    }

    private var listener: PeopleScreenViewListener? = null
    fun setPeopleScreenViewListener(l: PeopleScreenViewListener?) {
        listener = l
    }


    /**
     * The adapter reads people only when it is called, and init attaches it only after every
     * property above init has been set.
     */
    private val adapter = FriendsAdapter()
    /**
     * Inflates the layout straight into this FrameLayout, because attachToParent is true.
     */
    private val binding: ImageListBinding = ImageListBinding.inflate(LayoutInflater.from(context),this, true)


    /**
     * The one list the adapter reads. Every change here is followed by a notify call so the
     * RecyclerView stays in step.
     */
    private val people = ArrayList<PeopleListItem>()
    /**
     * Holders currently showing a user, at most one per userId through trackHolder. A holder is
     * dropped when RecyclerView recycles it.
     */
    private val boundHolders = mutableListOf<FriendsAdapter.PersonViewHolder>()

    init {
        // Makes this view fill its parent in both directions.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams = params
        binding.itemList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.itemList.adapter = adapter

        binding.headerImage.setOnClickListener {
            listener?.onActionClick()
        }
    }

    fun clear() {
        people.clear()
        adapter.notifyDataSetChanged()
    }

    fun disableOverScroll() {
        binding.itemList.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    fun setListPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        binding.itemList.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    fun showActionButton() {
        binding.headerImage.visibility = VISIBLE
    }

    /**
     * Finds the first row for userId. An unknown id, or a type that is already set, does nothing.
     * Because Data is immutable, the row is replaced with a copy. Example: a row at index 3 going
     * from NOT_FRIEND to SENT_INVINTATION rebinds only position 3.
     */
    fun updateRelation(userId: Long, newType: RelationType) {
        val index = people.indexOfFirst {
            it is PeopleListItem.Data && it.friendsItem.id == userId
        }

        if (index == -1) return

        val item = people[index] as PeopleListItem.Data

        if (item.type == newType) return

        people[index] = item.copy(type = newType)

        // post queues the notify on the view's UI message queue, so the rebind runs on a later
        // turn of the main loop instead of inside the caller.
        post {
            adapter.notifyItemChanged(index)
        }
    }

    inner class FriendsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        inner class HeaderViewHolder(private val binding: TitleBinding) :
            RecyclerView.ViewHolder(binding.root)

        inner class PersonViewHolder(private val binding: ProfileHeaderBinding) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Id of the user last bound here, 0 before the first bind. The click handler and
             * trackHolder both read it.
             */
            var userId: Long = 0
                private set

            /**
             * Every branch sets the visibility of subtitleText, nameText and primaryText, so a
             * recycled holder keeps nothing from its previous type. FRIEND and ME show only a
             * status, SENT_INVINTATION shows an action and a status, and FRIEND_RERQUEST and
             * NOT_FRIEND show only an action.
             */
            fun bind(item: UserApiData, type: RelationType) {
                userId = item.id
                binding.secondaryText.text = item.fullNameText
                if (type == RelationType.FRIEND_RERQUEST) {
                    binding.subtitleText.visibility = View.VISIBLE
                    binding.nameText.text = context.getString(AppStringIds.friendRequestAction)
                    binding.nameText.visibility = View.VISIBLE
                    binding.primaryText.visibility = View.GONE
                } else if (type == RelationType.SENT_INVINTATION) {
                    binding.subtitleText.visibility = View.VISIBLE
                    binding.nameText.text = context.getString(AppStringIds.sentInvitationAction)
                    binding.nameText.visibility = View.VISIBLE
                    binding.primaryText.text = context.getString(AppStringIds.sentInvitationStatus)
                    binding.primaryText.visibility = View.VISIBLE
                } else  if (type == RelationType.FRIEND) {
                    binding.subtitleText.visibility = View.GONE
                    binding.nameText.visibility = View.GONE
                    binding.primaryText.text = context.getString(AppStringIds.friendStatus)
                    binding.primaryText.visibility = View.VISIBLE
                } else if (type == RelationType.ME) {
                    binding.subtitleText.visibility = View.GONE
                    binding.nameText.visibility = View.GONE
                    binding.primaryText.text = context.getString(AppStringIds.meStatus)
                    binding.primaryText.visibility = View.VISIBLE
                } else {
                    binding.subtitleText.visibility = View.VISIBLE
                    binding.nameText.text = context.getString(AppStringIds.notFriendAction)
                    binding.nameText.visibility = View.VISIBLE
                    binding.primaryText.visibility = View.GONE
                }
                // The listeners are replaced on each bind and capture this bind's type, so a click
                // acts on the relation the row is showing.
                binding.nameText.setOnClickListener { view ->
                    handleRelationClick(type, this@PersonViewHolder, this@PeopleScreenView, view)
                }
                binding.root.setOnClickListener { view ->
                    dispatchItemClick(this@PeopleScreenView, item, view)
                }
                binding.photoView.setUserData(item)
            }
            /**
             * Maps each type to a request and a new type: FRIEND_RERQUEST accepts and becomes
             * FRIEND, SENT_INVINTATION cancels and becomes NOT_FRIEND, and NOT_FRIEND adds and
             * becomes SENT_INVINTATION. FRIEND and ME do nothing, and their nameText is hidden
             * anyway. The row changes only when the response succeeds with non-null data;
             * otherwise it stays as it was.
             */
            private fun handleRelationClick(type: RelationType, holder: PersonViewHolder, view: PeopleScreenView, clickView: View) {
                // The id is read at click time, before the coroutine starts, so rebinding this
                // holder to another user later does not change which user the request targets.
                val clickedUserId = holder.userId
                if (type == RelationType.FRIEND_RERQUEST) {
                    // The request runs in the Dispatchers.IO context, and updateRelation is switched to
                    // Dispatchers.Main.
                    MainScope().launch(Dispatchers.IO) {
                        val response = AppContainer.mainApiManager.acceptFriendRequest(clickedUserId)
                        if (response.isSuccess && response.data != null) {
                            withContext(Dispatchers.Main) {
                                view.updateRelation(clickedUserId, RelationType.FRIEND)
                            }
                        }
                    }
                } else  if (type == RelationType.SENT_INVINTATION) {
                    MainScope().launch(Dispatchers.IO) {
                        val response = AppContainer.mainApiManager.cancelInvitation(clickedUserId)
                        if (response.isSuccess && response.data != null) {
                            withContext(Dispatchers.Main) {
                                view.updateRelation(clickedUserId, RelationType.NOT_FRIEND)
                            }
                        }
                    }
                } else  if (type == RelationType.NOT_FRIEND) {
                    MainScope().launch(Dispatchers.IO) {
                        val response = AppContainer.mainApiManager.addFriend(clickedUserId)
                        if (response.isSuccess && response.data != null) {
                            withContext(Dispatchers.Main) {
                                view.updateRelation(clickedUserId, RelationType.SENT_INVINTATION)
                            }
                        }
                    }
                }
            }
            /**
             * Passes the tapped user to the host. Nothing happens if no listener is set.
             */
            private fun dispatchItemClick(view: PeopleScreenView, item: UserApiData, view1: View) {
                view.listener?.onUserClick(item)
            }
        }


        override fun getItemCount() = people.count()

        /**
         * Data is the only subclass of PeopleListItem, so this when is exhaustive and every row
         * reports type 1.
         */
        override fun getItemViewType(position: Int): Int {
            return when (people[position]) {
                is PeopleListItem.Data -> 1
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = people[position]
            when (item) {
                is PeopleListItem.Data -> {
                    val vh = holder as PersonViewHolder
                    vh.bind(item.friendsItem, item.type)
                    // Records the holder after binding so userId is already current when
                    // trackHolder compares ids.
                    trackHolder(vh)
                }

            }
        }

        /**
         * Dropping recycled holders keeps boundHolders limited to holders that are attached to
         * data.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            boundHolders.remove(holder)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Type 0 would inflate a header, but getItemViewType returns 1 for every row, so
            // person holders are created.
            return if (viewType == 0) {
                val binding =
                    TitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(binding)
            } else {
                val binding =
                    ProfileHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // Clips the row's content to the outline of its background drawable.
                binding.root.outlineProvider = ViewOutlineProvider.BACKGROUND
                binding.root.clipToOutline = true
                PersonViewHolder(binding)
            }
        }
    }

    // Keeps a single bound holder per user id
    private fun trackHolder(holder: FriendsAdapter.PersonViewHolder) {
        // If another holder already has this userId, it is removed first. Binding holders A and
        // then B to id 7 leaves only B. Rebinding the same holder finds itself, removes itself and
        // adds itself back.
        boundHolders.find { it.userId == holder.userId }?.let {
            boundHolders.remove(it)
        }
        boundHolders.add(holder)
    }

}
