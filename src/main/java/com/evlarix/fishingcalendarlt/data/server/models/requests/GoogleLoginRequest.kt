/*
 * Gson body sending idToken, nonce and platform strings; androidPurchase defaults to null, and
 * default Gson settings then drop that key from the JSON.
 */
package com.evlarix.fishingcalendarlt.data.server.models.requests

import com.google.gson.annotations.SerializedName

data class GoogleLoginRequest(
    @SerializedName("idToken") val idToken: String,
    @SerializedName("nonce") val nonce: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("androidPurchase") val androidPurchase: ServicesTokenRequest? = null
)
