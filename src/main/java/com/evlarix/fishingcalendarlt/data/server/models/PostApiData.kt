/*
 * Holds one server post with its author, counters and media list. It can tell whether the
 * signed-in user wrote it, and it can overwrite its own fields in place from another post.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName
import account.AccountState

data class PostApiData (
    @SerializedName("id") var id: Long,
    @SerializedName("liked") var liked: Boolean?,
    @SerializedName("likes") var likes: Long,
    @SerializedName("comments") var comments: Long,
    @SerializedName("date") var date: String,
    @SerializedName("title") var title: String?,
    @SerializedName("message") var message: String?,
    @SerializedName("audience") var audience: Long,
    @SerializedName("media") var media: ArrayList<MediaApiData>?,
    @SerializedName("user") var user: UserApiData) {

    /**
     * Returns false when AccountState reports no current user. Ownership is decided by id equality
     * alone.
     */
    fun isCurrentUserPostOwner() : Boolean {
        val currentUser = AccountState.currentUser()
        return  (currentUser != null &&  user.id == currentUser.id)
    }

    /**
     * Replaces this post's media contents rather than the list object itself, so any code holding
     * the existing list sees the new items. A null source list leaves the list empty.
     */
    fun setDataFromPost(post: PostApiData) {
        this.id = post.id
        this.liked = post.liked
        this.likes = post.likes
        this.comments = post.comments
        this.date = post.date
        this.title = post.title
        this.message = post.message
        this.audience = post.audience

        if (this.media == null)
            this.media = ArrayList()
        this.media?.clear()
        this.media?.addAll(post.media ?: ArrayList())

        this.user = post.user
    }
}
