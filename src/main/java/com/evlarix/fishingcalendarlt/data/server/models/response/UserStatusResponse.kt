/*
 * Gson-mapped counts of pending friend requests, unread messages and unseen notifications, each
 * nullable in the JSON; the getters read a missing count as 0.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName

data class UserStatusResponse(
    @SerializedName("pendingFriendRequests")
    var pendingFriendRequests: Long?,
    @SerializedName("unreadMessages")
    var unreadMessages: Long?,
    @SerializedName("unseenNotifications")
    var unseenNotifications: Long?
) {
    fun getFriendRequestsNum(): Long{
        return pendingFriendRequests ?: 0
    }

    fun getUnreadMessagesNum(): Long {
        return unreadMessages ?: 0
    }

    fun getUnseenNotificationsNum(): Long{
        return unseenNotifications ?: 0
    }

    /**
     * Adds the three counts with null read as 0, e.g. 2, null and 3 give 5.
     */
    fun getSumOfAllStatuses(): Long {
        return (pendingFriendRequests ?: 0) + (unreadMessages ?: 0) + (unseenNotifications ?: 0)
    }
}
