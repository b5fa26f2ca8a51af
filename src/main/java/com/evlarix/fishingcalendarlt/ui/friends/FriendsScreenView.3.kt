/*
 * Shows a vertical friends list with a search bar, backed by one mutable list of UserApiData that
 * the RecyclerView adapter shares by reference. Each text change in the search bar runs
 * AppContainer.mainApiManager.findPeople on an IO coroutine. A successful, non-null result comes
 * back on the main thread: its users go to AppContainer.contacts and then replace the list
 * contents. Cancelling the search refills the list from saved contacts, and search start and
 * finish hide and show the add button. User taps and add-button clicks go to the registered
 * FriendsScreenViewListener; without one, the add button opens NewFriendScreenViewActivity.
 */
package com.evlarix.fishingcalendarlt.ui.friends

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.PeopleFindApiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FriendsScreenView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var binding: FriendsContainerBinding
    private var _view: RecyclerView
    private var fbBtn: AppCompatButton
    private var vkBtn: AppCompatButton
    /**
     * Handed to the adapter at construction and only changed in place, never reassigned, so every
     * change must be followed by an adapter notify call.
     */
    private var currentUserList =
        mutableListOf<UserApiData>()

    interface FriendsScreenViewListener {
        fun onAddFriendRequested()
        fun onUserSelected(userData: UserApiData)
    }

    /**
     * Casts the view's context to Activity, so it throws ClassCastException if the view sits in
     * any other kind of context.
     */
    private fun activityLunch() {
        (context as Activity).startActivity(Intent(context, NewFriendScreenViewActivity::class.java))
    }

    private var listener: FriendsScreenViewListener? = null

    init {
        orientation = VERTICAL
        // -1 is LayoutParams.MATCH_PARENT, so the view fills its parent in both directions.
        layoutParams = LayoutParams(-1, -1)
        binding =
            FriendsContainerBinding.inflate(LayoutInflater.from(context), this, true)
        _view = binding.containerView
        _view.isLongClickable = true
        _view.adapter =
            FriendsScreenAdapter(
                currentUserList,
                object : FriendsScreenAdapter.onAdapterListener {
                    override fun onUserRequested(userData: UserApiData) {
                        listener?.onUserSelected(userData)
                    }
                })
        _view.layoutManager = LinearLayoutManager(context)
        fbBtn = binding.facebookBtn
        vkBtn = binding.vkButton
        // Holds the outer view, because inside the anonymous listener object `this` would mean the
        // listener.
        val activity = this
        binding.addButton.setOnClickListener { clickActionButton() }
        binding.searchView.listener = object : SearchBarView.SearchBarListener {
            override fun onCancel() {
                clearContainerView()
            }

            override fun onChange(text: String?) {
                if (text == null) return
                // Each text change starts its own coroutine, so several searches can be in flight
                // at once, and their results are applied in the order they finish.
                CoroutineScope(Dispatchers.IO).launch {
                    // Run the people search and hand the result to the view on the main thread
                    val result = async {
                        AppContainer.mainApiManager.findPeople(text)
                    }.await()

                    // A failed response or null data leaves the list as it was.
                    if (result.isSuccess) {
                        val data = result.data
                        if (data != null) {
                            // RecyclerView and adapter changes must happen on the main thread, so
                            // the result is switched there before it is applied.
                            withContext(Dispatchers.Main) {
                                applyPeopleSearchResult(activity, data)
                            }
                        }
                    }
                }

            }

            override fun onSearchStarted() {
                hideAddButton()
            }

            override fun onSearchFinished() {
                showAddButton()
            }
        }
    }

    /**
     * Passing null clears the listener: user taps are then ignored and the add button falls back
     * to opening the new-friend activity.
     */
    fun setFriendsScreenViewListener(l: FriendsScreenViewListener?) {
        listener = l
    }

    /**
     * Appends rather than replaces, so callers must clear currentUserList first or entries repeat;
     * each stored contact is wrapped with the UserApiData(item) constructor.
     */
    private fun fillFriendsToView() {
        val list = AppContainer.contacts.load()
        for (item in list) {
            val unitData = UserApiData(item)
            currentUserList.add(unitData)
        }
    }

    private fun clickActionButton() {
        // The elvis branch runs only when listener is null, because onAddFriendRequested returns
        // Unit, never null.
        listener?.onAddFriendRequested() ?: activityLunch()
    }

    private fun showAddButton() {
        binding.addButton.visibility = View.VISIBLE
    }

    /**
     * Restores the contacts list with two ranged notifications: for example, 5 search rows are
     * reported removed, the contacts are reloaded, then 3 rows are reported inserted.
     */
    private fun clearContainerView() {
        val count = currentUserList.size
        currentUserList.clear()
        _view.adapter?.notifyItemRangeRemoved(0, count)
        fillFriendsToView()
        _view.adapter?.notifyItemRangeInserted(0, currentUserList.size)
    }

    /**
     * Each found user is passed to AppContainer.contacts.addToContacts and logged, and then the
     * whole result replaces the list.
     */
    private fun onPeopleFound(data: PeopleFindApiData) {
        val userList = data.users
        for (i in userList) {
            AppContainer.contacts.addToContacts(i)
            Log.d(TAG, "onSearchFinished: $i")
        }
        addUsersToContainer(userList)
    }

    private fun hideAddButton() {
        binding.addButton.visibility = GONE
    }

    /**
     * Swaps the whole contents, so it reports a full data-set change rather than per-item updates.
     */
    private fun addUsersToContainer(list: List<UserApiData>) {
        currentUserList.clear()
        currentUserList.addAll(list)
        _view.adapter?.notifyDataSetChanged()
    }

    companion object {
        private val TAG = FriendsScreenView::class.java.simpleName

        /**
         * Static bridge that lets the coroutine in init reach the private onPeopleFound through
         * the captured view.
         */
        private fun applyPeopleSearchResult(
            view: FriendsScreenView,
            result: PeopleFindApiData
        ) {
            view.onPeopleFound(result)
        }
    }
}
