/*
 * Gson wrapper for the server's "suggestions" array of users as UserApiData.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class FriendSuggestionsApiData(
    @SerializedName("suggestions")
    val suggestions: ArrayList<UserApiData>,
)
