/*
 * Gson body wrapping a single comment string under the key comment.
 */
package com.evlarix.fishingcalendarlt.data.server.models.requests

import com.google.gson.annotations.SerializedName

data class PostCommentRequest(
    @SerializedName("comment") val comment: String
)
