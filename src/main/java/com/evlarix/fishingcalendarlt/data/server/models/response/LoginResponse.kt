/*
 * Holds an access token, a refresh token and a UserMeApiData record, each read from the JSON key
 * named in its @SerializedName.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName
import com.evlarix.fishingcalendarlt.data.server.models.UserMeApiData

data class LoginResponse(
        @SerializedName("accessToken")
        val accessToken: String,
        @SerializedName("refreshToken")
        val refreshToken: String,
        @SerializedName("user")
        val user: UserMeApiData
)
