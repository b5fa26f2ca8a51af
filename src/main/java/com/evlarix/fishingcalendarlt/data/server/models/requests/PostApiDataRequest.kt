/*
 * Gson body with title, message and a numeric audience; its fields are var, so an instance can be
 * changed after it is built.
 */
package com.evlarix.fishingcalendarlt.data.server.models.requests

import com.google.gson.annotations.SerializedName

data class PostApiDataRequest(
    @SerializedName("title") var title: String,
    @SerializedName("message") var message: String,
    @SerializedName("audience") var audience: Long
)
