/*
 * Gson body holding one required personId under the key personId.
 */
package com.evlarix.fishingcalendarlt.data.server.models.requests

import com.google.gson.annotations.SerializedName

data class FriendRequest (
    @SerializedName("personId") val personId: Long
)
