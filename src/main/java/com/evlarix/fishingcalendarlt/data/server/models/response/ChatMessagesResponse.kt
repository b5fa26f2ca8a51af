/*
 * Gson-mapped page of chat messages together with a nullable "next" value that the server may
 * leave out.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName
import com.evlarix.fishingcalendarlt.data.server.models.ChatMessageApiData

data class ChatMessagesResponse(
    @SerializedName("messages")
    val messages: ArrayList<ChatMessageApiData>,
    @SerializedName("next")
    val next: Long?,
)
