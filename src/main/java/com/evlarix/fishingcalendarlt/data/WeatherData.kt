/*
 * Keeps an in-memory list of per-location hourly forecasts, matching positions within
 * WEATHER_MAX_POSITION_DIST_M and replacing a location's hours wholesale on each server response.
 */
package com.evlarix.fishingcalendarlt.data

import app.util.currentEpochSeconds
import com.evlarix.fishingcalendarlt.data.server.models.response.WeatherDataResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.WeatherDataResponseHour

class WeatherData {
    val data = ArrayList<WeatherLocationData>()

    /**
     * The first entry in range in list order wins, so overlapping entries resolve by insertion
     * order.
     */
    fun getWeatherDataIfPossible(lat: Double, lon : Double): WeatherLocationData? {
        for(item in data) {
            if(item.doesMatchPosition(lat, lon, WeatherRepository.WEATHER_MAX_POSITION_DIST_M)) {
                return item
            }
        }
        return null
    }

    fun addWeatherData(lat: Double, lon: Double, serverData: WeatherDataResponse): WeatherLocationData {
        var weatherData = getWeatherDataIfPossible(lat, lon)
        if(weatherData == null) {
            weatherData = WeatherLocationData(lat, lon, currentEpochSeconds())
            data.add(weatherData)
        } else {
            weatherData.refreshTime = currentEpochSeconds()
        }

        weatherData.hoursData.clear() //always replace it...
        val hoursData : ArrayList<WeatherDataResponseHour>? = serverData.hours
        hoursData?.forEach {
            val timeData = WeatherTimeData(
                WeatherRepository.convertWeatherTimeToUnixSeconds(it.forecastStart ?: ""),
                it.conditionCode,
                it.temperature
            )
            weatherData.hoursData.add(timeData)
        }

        return weatherData
    }
}
