/*
 * Holds one location's hourly forecasts and answers distance and nearest-time lookups on them.
 */
package com.evlarix.fishingcalendarlt.data

import app.util.UnitConverter
import kotlin.math.abs

data class WeatherLocationData(val lat: Double, val lon: Double, var refreshTime : Long) {
    /**
     * Declared in the body, so it is left out of the data class equals, hashCode and copy.
     */
    val hoursData = ArrayList<WeatherTimeData>()

    fun doesMatchPosition(lat: Double, lon: Double, maxDist: Double): Boolean {
        return UnitConverter.haversineDistance(this.lat, this.lon, lat, lon) < maxDist
    }

    fun getClosestWeatherData(unixSeconds: Long, minTimeDistSeconds: Long): WeatherTimeData? {
        var closestData : WeatherTimeData? = null
        var closestTimeDiff: Long = Long.MAX_VALUE

        for (item in hoursData) {
            val timeDiff = abs(item.dt - unixSeconds)
            // Both bounds are strict; on a tie the earlier item stays, e.g. hours at 3600 and 7200
            // queried at 5400 give 3600.
            if(timeDiff < closestTimeDiff && timeDiff < minTimeDistSeconds) { // need to be within time
                closestTimeDiff = timeDiff
                closestData = item
            }
        }
        return closestData
    }
}
