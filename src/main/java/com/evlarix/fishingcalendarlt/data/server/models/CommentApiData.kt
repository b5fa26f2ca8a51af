/*
 * Gson-mapped server comment that can check whether its author matches the current account.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import account.AccountState
import com.google.gson.annotations.SerializedName

data class CommentApiData(
    @SerializedName("id")
    val id: Long,
    @SerializedName("postId")
    var postId: Long,
    @SerializedName("date")
    val date: String,
    @SerializedName("comment")
    var comment: String,
    @SerializedName("user")
    val user: UserApiData,
) {
    fun isCurrentUserPostOwner(): Boolean {
        val currentUser = AccountState.currentUser()
        // Returns false when AccountState.currentUser() is null, otherwise compares this comment's
        // user id with its id.
        return currentUser != null && this.user.id == currentUser.id
    }
}
