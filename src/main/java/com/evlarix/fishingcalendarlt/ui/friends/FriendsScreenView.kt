package com.evlarix.fishingcalendarlt.ui.friends

import android.content.Context
import app.core.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FriendsScreenView(context: Context) {
    
    private class FriendsAdapter {
        
        /**
         * Each action sends the bound user's id to the API and only changes the view when the call
         * succeeds with non-null data. On failure nothing is updated and no error is reported
         * here.
         */
        class UserViewHolder {
            // Id of the user currently shown by this holder
            var boundUserId: Long = 0L
            
            fun userId(): Long = boundUserId
            
            suspend fun acceptFriend(view: FriendsScreenView) {
                val result = AppContainer.mainApiManager.acceptFriendRequest(userId())
                if (result.isSuccess && result.data != null) {
                    // Results are applied to the view on the main thread; the API call itself runs
                    // on the caller's dispatcher.
                    withContext(Dispatchers.Main) {
                        view.acceptFriendRequestFor(userId())
                    }
                }
            }
            
            suspend fun removeFriend(view: FriendsScreenView) {
                val result = AppContainer.mainApiManager.unfriend(userId())
                if (result.isSuccess && result.data != null) {
                    withContext(Dispatchers.Main) {
                        // Only this user's FRIEND entries are passed for removal; entries of other
                        // relation types are left alone.
                        view.removeUserItemsOfTypesFor(userId(), setOf(FriendRelation.FRIEND))
                    }
                }
            }
            
            suspend fun rejectFriendRequest(view: FriendsScreenView) {
                val result = AppContainer.mainApiManager.declineFriend(userId())
                if (result.isSuccess && result.data != null) {
                    withContext(Dispatchers.Main) {
                        view.removeUserItemsOfTypesFor(userId(), setOf(FriendRelation.FRIEND_RERQUEST))
                    }
                }
            }
            
            suspend fun sendSuggestion(view: FriendsScreenView) {
                val result = AppContainer.mainApiManager.removePeopleFromSuggestions(userId())
                if (result.isSuccess && result.data != null) {
                    withContext(Dispatchers.Main) {
                        view.markSuggestionSentFor(userId())
                    }
                }
            }
            
            /**
             * This makes no server call and removes the suggestion only from the local list.
             */
            suspend fun removeSuggestion(view: FriendsScreenView) {
                withContext(Dispatchers.Main) {
                    view.removeUserItemsOfTypesFor(userId(), setOf(FriendRelation.SUGGESTION))
                }
            }
            
            suspend fun cancelInvitation(view: FriendsScreenView) {
                val result = AppContainer.mainApiManager.cancelInvitation(userId())
                if (result.isSuccess && result.data != null) {
                    withContext(Dispatchers.Main) {
                        view.removeUserItemsOfTypesFor(userId(), setOf(FriendRelation.SENT_INVINTATION))
                    }
                }
            }
        }
    }
    
    enum class FriendRelation {
        FRIEND,
        FRIEND_RERQUEST,
        SENT_INVINTATION,
        SUGGESTION
    }
    
    private fun acceptFriendRequestFor(userId: Long) {
    }
    
    private fun removeUserItemsOfTypesFor(userId: Long, types: Set<FriendRelation>) {
    }
    
    private fun markSuggestionSentFor(userId: Long) {
    }
}
