/*
 * Gson-mapped reply holding one token string from the JSON field token.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName

data class TidesTokenResponse(
    @SerializedName("token")
    val token: String
)
