/*
 * Holds the numeric id and the name string read from a JSON reply.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName

data class PostCatchImageResponse(
        @SerializedName("id")
        val id: Long,
        @SerializedName("name")
        val name: String
)
