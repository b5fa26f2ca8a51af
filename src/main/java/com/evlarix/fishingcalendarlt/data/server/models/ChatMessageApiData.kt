/*
 * Models one chat message from the server and compares it with another message by content.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import account.AccountState

data class ChatMessageApiData (
    @SerializedName("id") var id: Long,
    @SerializedName("userId") var userId: Long,
    @SerializedName("message") var message: String,
    @SerializedName("date") var date: String,
    @SerializedName("destUserId") var destUserId: Long?,
    @SerializedName("media") var media: ArrayList<MediaApiData>?)
{
    val isCurrentUserMessage: Boolean
        get() {
            val userData = AccountState.currentUser()
            // False when no account is logged in.
            return userData != null && userId == userData.id
        }

    fun isTheSame(otherMessage: ChatMessageApiData?) : Boolean {
        if (otherMessage == null) {
            return false
        }
        // Date, userId and destUserId are ignored in the comparison.
        if (id != otherMessage.id || message != otherMessage.message) {
            return false
        }

        // Additional checks for the media
        val thisMessageMedia = media
        val otherMessageMedia = otherMessage.media
        if (thisMessageMedia == null && otherMessageMedia == null) {
            return true
        }
        // Different sizes, or media on only one side, mean a mismatch. Names are compared pairwise
        // in order, so [a, b] against [b, a] is false.
        if (thisMessageMedia != null && otherMessageMedia != null && thisMessageMedia.size == otherMessageMedia.size) {
            var i = 0
            for (m in thisMessageMedia) {
                // i advances in step with the loop.
                if (m.name != otherMessageMedia[i++].name) {
                    return false
                }
            }
        }
        else {
            return false
        }
        return true
    }
}
