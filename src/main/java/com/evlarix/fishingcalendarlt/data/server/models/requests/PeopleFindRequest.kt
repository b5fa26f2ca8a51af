/*
 * Gson body wrapping one search string under the key text.
 */
package com.evlarix.fishingcalendarlt.data.server.models.requests

import com.google.gson.annotations.SerializedName

data class PeopleFindRequest(
    @SerializedName("text") val text: String
)
