/*
 * Gson-mapped reply holding one access token string from the accessToken JSON field.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName

data class TokenRefreshResponse(
    @SerializedName("accessToken")
    val accessToken: String
)
