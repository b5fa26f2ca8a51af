package com.evlarix.fishingcalendarlt.ui.friends

import android.graphics.Bitmap
import android.view.View
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.data.server.models.FriendSuggestionsApiData
import com.evlarix.fishingcalendarlt.data.server.models.FriendsApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.PeopleFindApiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun addFriendJob(holder: FriendsScreenView.FriendsAdapter.UserViewHolder, view: FriendsScreenView) {
    val response = AppContainer.mainApiManager.addFriend(holder.userId)
    // A failed call or an empty body changes nothing on screen, and the user gets no feedback.
    if (response.isSuccess && response.data != null) {
        // View changes must run on the main thread, and this network call does not.
        withContext(Dispatchers.Main) {
            addFriendUpdate(view, holder)
        }
    }
}

private suspend fun sendSuggestionJob(holder: FriendsScreenView.FriendsAdapter.UserViewHolder, view: FriendsScreenView) {
    val response = AppContainer.mainApiManager.removePeopleFromSuggestions(userId = holder.userId)
    if (response.isSuccess && response.data != null) {
        withContext(Dispatchers.Main) {
            suggestionSentUpdate(view, holder)
        }
    }
}

private fun suggestionSentUpdate(view: FriendsScreenView, holder: FriendsScreenView.FriendsAdapter.UserViewHolder) {
    // Only rows of this user that have the SUGGESTION_SENT relation are removed. Other rows for
    // the same user stay.
    view.removeUserItemsOfTypesFor(holder.userId, setOf(FriendsScreenView.FriendRelation.SUGGESTION_SENT))
}

private suspend fun blockUserJob(holder: FriendsScreenView.FriendsAdapter.UserViewHolder, view: FriendsScreenView) {
    val response = AppContainer.mainApiManager.unblockPerson(holder.userId)
    if (response.isSuccess && response.data != null) {
        withContext(Dispatchers.Main) {
            blockedUpdate(view, holder)
        }
    }
}

private fun blockedUpdate(view: FriendsScreenView, holder: FriendsScreenView.FriendsAdapter.UserViewHolder) {
    view.removeUserItemsOfTypesFor(holder.userId, setOf(FriendsScreenView.FriendRelation.BLOCKED))
}

private suspend fun loadAvatarJob(user: UserApiData, holder: FriendsScreenView.FriendsAdapter.UserViewHolder) {
    val bitmap: Bitmap? = AppContainer.userRepository.loadProfilePicture(user)
    withContext(Dispatchers.Main) {
        avatarApplyUpdate(bitmap, holder, user)
    }
}

private fun avatarApplyUpdate(bitmap: Bitmap?, holder: FriendsScreenView.FriendsAdapter.UserViewHolder, user: UserApiData) {
    // Visibility changes even when the holder now shows another user, so a later load for that
    // user decides the final state.
    if (bitmap != null) {
        holder.binding.initialsText.visibility = View.GONE
        holder.binding.avatarImage.visibility = View.VISIBLE
    } else {
        holder.binding.initialsText.text = user.getInitialsNameText()
        holder.binding.initialsText.visibility = View.VISIBLE
        holder.binding.avatarImage.visibility = View.GONE
    }
    // The holder may have been rebound to another user while the picture was loading
    if (user.id == holder.userId) {
        // When the picture is null, this clears any image left over from an earlier binding of the
        // holder.
        holder.binding.avatarImage.setImageBitmap(bitmap)
    }
}

private suspend fun fetchFriendsJob(): FriendsApiData? {
    return AppContainer.mainApiManager.loadFriends().data
}

private suspend fun fetchSuggestionsJob(): FriendSuggestionsApiData? {
    return AppContainer.mainApiManager.loadFriendSuggestions().data
}

private fun refreshFriendsUpdate(view: FriendsScreenView, friends: FriendsApiData?, suggestions: FriendSuggestionsApiData?) {
    // Either result may be null and is passed on as is.
    view.showData(friends, suggestions)
    // The spinner is stopped after the data is applied, whatever the results were.
    view.binding.swipeRefresh.isRefreshing = false
}

private fun applyPeopleSearchResult(view: FriendsScreenView, data: PeopleFindApiData) {
    view.binding.peopleSearchView.setPeopleData(data)
}
