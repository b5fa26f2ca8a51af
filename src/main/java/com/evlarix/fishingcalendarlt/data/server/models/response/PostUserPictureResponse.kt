/*
 * Holds a nullable profilePicId string, left null when the key is absent.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName

data class PostUserPictureResponse(
        @SerializedName("profilePicId")
        val profilePicId: String?,
)
