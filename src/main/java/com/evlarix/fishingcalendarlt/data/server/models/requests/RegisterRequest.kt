/*
 * Gson body of five required strings (email, password, firstName, lastName, platform) plus an
 * optional androidPurchase; when androidPurchase is left at its null default, default Gson
 * settings omit it from the JSON.
 */
package com.evlarix.fishingcalendarlt.data.server.models.requests

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("androidPurchase") val androidPurchase: ServicesTokenRequest? = null
)
