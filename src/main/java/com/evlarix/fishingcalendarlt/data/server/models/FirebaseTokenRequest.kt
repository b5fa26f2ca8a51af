/*
 * Gson request body pairing the client token with a Firebase token.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

data class FirebaseTokenRequest(
    @SerializedName("clientToken")
    val clientToken: String,
    @SerializedName("firebaseToken")
    val firebaseToken: String
)
