/*
 * One tide extreme from JSON: a Long dt, a date string, a Double height and a type string, under
 * keys that match the field names.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName

data class TidesDataExtreme(
        @SerializedName("dt")
        val dt: Long,
        @SerializedName("date")
        val date: String,
        @SerializedName("height")
        val height: Double,
        @SerializedName("type")
        val type: String
)
