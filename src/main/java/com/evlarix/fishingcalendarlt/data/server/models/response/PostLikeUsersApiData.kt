/*
 * Wraps the JSON "users" array as a list of UserApiData records.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData

data class PostLikeUsersApiData(
        @SerializedName("users")
        val users: ArrayList<UserApiData>,
)
