/*
 * Gson-mapped weather reply; hours is null when the JSON has no hours field.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName

data class WeatherDataResponse(
    @SerializedName("hours")
    val hours: ArrayList<WeatherDataResponseHour>?
)
