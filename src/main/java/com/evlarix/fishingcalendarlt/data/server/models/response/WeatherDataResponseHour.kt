/*
 * Holds one hourly weather forecast entry that Gson fills from the JSON keys named on each field;
 * every field is nullable, so an absent key becomes null.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName

data class WeatherDataResponseHour (
    @SerializedName("forecastStart") val forecastStart : String?,
    @SerializedName("conditionCode") val conditionCode : String?,
    @SerializedName("pressure") val pressure : Double?,
    @SerializedName("temperature") val temperature : Double?,
    @SerializedName("windDirection") val windDirection : Int?,
    @SerializedName("windGust") val windGust : Double?,
    @SerializedName("windSpeed") val windSpeed : Double?,
)
