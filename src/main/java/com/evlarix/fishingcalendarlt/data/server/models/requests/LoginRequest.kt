/*
 * Gson body pairing email and password under keys of the same names.
 */
package com.evlarix.fishingcalendarlt.data.server.models.requests

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String
)
