/*
 * Holds one server notification, with helpers that read its type string and nullable read counter.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

data class NotificationApiData(
    @SerializedName("id") var id: Long,
    @SerializedName("type") var type: String,
    @SerializedName("postId") var postId: Long?,
    @SerializedName("commentId") var commentId: Long?,
    @SerializedName("read") var read: Int?,
    @SerializedName("date") var date: String,
    @SerializedName("user") var user: UserApiData?) {

    /**
     * A null read value counts as unread, and any positive value counts as read.
     */
    fun isRead() : Boolean {
        return (read?:0) > 0
    }

    /**
     * The type checks are exact, case-sensitive string matches.
     */
    fun isLike() : Boolean {
        return type == "like"
    }

    fun isComment() : Boolean {
        return type == "comment"
    }

    fun isFriendRequest() : Boolean {
        return type == "friendRequest"
    }

    fun isFriend() : Boolean {
        return type == "friend"
    }
}
