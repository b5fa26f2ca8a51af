/*
 * One page of feed posts from the server; next is nullable and may be absent.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class FeedApiData(
    @SerializedName("feed")
    val feed: ArrayList<PostApiData>,
    @SerializedName("next")
    val next: Long?,
)
