/*
 * Holds one cloud socket event decoded by Gson. Every field is nullable, so an event carries only
 * some payloads: single or listed catches and locations, a catch, location or photo id, the user,
 * or a chat message. The type string tells callers which kind of event it is.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName
import com.evlarix.fishingcalendarlt.data.server.models.CatchApiData
import com.evlarix.fishingcalendarlt.data.server.models.ChatMessageApiData
import com.evlarix.fishingcalendarlt.data.server.models.LocationApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserMeApiData

data class CloudSocketEventResponse(
    @SerializedName("type")
    val type: String?,
    @SerializedName("user")
    val user: UserMeApiData?,
    @SerializedName("catch")
    val `catch`: CatchApiData?,
    @SerializedName("catches")
    val catches: ArrayList<CatchApiData>?,
    @SerializedName("catchId")
    val catchId: Long?,
    @SerializedName("location")
    val location: LocationApiData?,
    @SerializedName("locations")
    val locations: ArrayList<LocationApiData>?,
    @SerializedName("locationId")
    val locationId: Long?,
    @SerializedName("photoId")
    val photoId: Long?,
    @SerializedName("message")
    val message: ChatMessageApiData?,
) {
    /**
     * The type must equal "chatMessage" exactly, so a null or differently cased type is not a chat
     * event.
     */
    fun isChatEvent(): Boolean {
        return type == "chatMessage"
    }
}
