/*
 * A page of posts plus a nullable next value delivered with it.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

data class PostsApiData(
    @SerializedName("posts") val posts: ArrayList<PostApiData>,
    @SerializedName("next") val next: Long?)
