/*
 * Gson wrapper for a JSON object whose "comments" array holds CommentApiData entries.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CommentsApiData(
    @SerializedName("comments")
    val comments: ArrayList<CommentApiData>,
)
