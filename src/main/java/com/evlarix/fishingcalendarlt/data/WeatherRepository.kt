/*
 * Returns hourly weather for a position from an in-memory cache whose entries count as fresh for
 * one hour, fetching from the server when an entry is missing or stale. The shared mutex is held
 * across the lookup and the network call, so concurrent requests run one after another. Nothing
 * here is written to disk.
 */
package com.evlarix.fishingcalendarlt.data

import app.util.currentEpochSeconds
import com.evlarix.astro.AstroCalc
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.response.WeatherDataResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import java.time.Instant

class WeatherRepository(private val apiManager: MainApiManager, val scope: CoroutineScope, private val syncMutex: Mutex) {
    private val weatherData = WeatherData()

    companion object {
        const val WEATHER_DEBUG = false
        private val TAG: String = WeatherRepository::class.java.getSimpleName()

        const val WEATHER_MAX_POSITION_DIST_M = 10_000.0       //10km Max distance to accept weather position
        const val WEATHER_DATA_EXPIRATION_SECONDS = 1 * 60 * 60L    // 1h

        // Parses an ISO-8601 instant with Instant.parse; any string it cannot parse yields 0.
        fun convertWeatherTimeToUnixSeconds(timeString: String): Long =
            try {
                val dateInstant = Instant.parse(timeString)
                dateInstant.epochSecond
            } catch (e: Exception) {
                0
            }
    }

    suspend fun getWeatherDayData(dayInfo: AstroCalc.DayInfo): WeatherLocationData? {
        return getWeatherDayData(dayInfo.latitude, dayInfo.longitude, dayInfo.timeZoneId)
    }

    suspend fun getWeatherDayData(lat:Double, lon: Double, timeZone: String): WeatherLocationData? {
        syncMutex.lock()

        try {
            var weatherData : WeatherLocationData? = weatherData.getWeatherDataIfPossible(lat, lon)

            // An entry refreshed at time t is served until just before t + 3600; from t + 3600 it
            // is stale and refetched.
            if(weatherData != null
                && weatherData.refreshTime + WEATHER_DATA_EXPIRATION_SECONDS > currentEpochSeconds()) {
                return weatherData
            }

            val weatherRepOpt: MainApiManager.ApiResult<WeatherDataResponse> = apiManager.fetchWeatherData(lat, lon, timeZone)
            if(!weatherRepOpt.isSuccess) {
                // On failure the stale entry, or null when none is near, is returned with
                // refreshTime unchanged, so the next call tries again.
                return weatherData // ok return old data then...
            }

            val serverData = weatherRepOpt.data ?: return weatherData // ok return old data then...
            return this.weatherData.addWeatherData(lat, lon, serverData)
        } finally {
            syncMutex.unlock()
        }
    }
}
