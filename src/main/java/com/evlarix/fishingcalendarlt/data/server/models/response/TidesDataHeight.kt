/*
 * Like TidesDataExtreme without the type field: a Long dt, a date string and a Double height.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName

data class TidesDataHeight(
        @SerializedName("dt")
        val dt: Long,
        @SerializedName("date")
        val date: String,
        @SerializedName("height")
        val height: Double
)
