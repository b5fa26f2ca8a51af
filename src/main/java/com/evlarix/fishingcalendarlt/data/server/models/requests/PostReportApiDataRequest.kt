/*
 * Gson body holding a mutable integer reason under the key reason.
 */
package com.evlarix.fishingcalendarlt.data.server.models.requests

import com.google.gson.annotations.SerializedName

data class PostReportApiDataRequest(
    @SerializedName("reason") var reason: Int
)
