/*
 * Gson body for a chat message; under default Gson settings a null personId is left out of the
 * JSON, while message is always sent.
 */
package com.evlarix.fishingcalendarlt.data.server.models.requests

import com.google.gson.annotations.SerializedName

data class ChatMessageRequest (
    @SerializedName("personId") val personId: Long?,
    @SerializedName("message") val message: String
)
