/*
 * Gson body holding the refresh token under the key "refreshToken".
 */
package com.evlarix.fishingcalendarlt.data.server.models.requests

import com.google.gson.annotations.SerializedName

data class TokenRefreshRequest(
    @SerializedName("refreshToken")
    val refreshToken: String,
)
