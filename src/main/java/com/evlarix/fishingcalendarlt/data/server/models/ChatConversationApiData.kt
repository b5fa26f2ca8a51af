/*
 * Summarises one chat conversation: unread count, latest message and a user.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

data class ChatConversationApiData (
    @SerializedName("unreadMessages") var unreadMessages: Long?,
    @SerializedName("lastMessage") var lastMessage: ChatMessageApiData?,
    @SerializedName("user") var user: UserApiData?)
{
   /**
    * A missing unread count reads as zero.
    */
   val unreadMessagesNum: Long
        get() = unreadMessages ?: 0L
}
