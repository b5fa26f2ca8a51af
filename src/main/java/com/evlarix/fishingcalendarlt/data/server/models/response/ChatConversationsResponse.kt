/*
 * Gson-mapped response whose "conversations" array is read into a non-null ArrayList of
 * conversation data.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName
import com.evlarix.fishingcalendarlt.data.server.models.ChatConversationApiData

data class ChatConversationsResponse(
    @SerializedName("conversations")
    val conversations: ArrayList<ChatConversationApiData>,
)
