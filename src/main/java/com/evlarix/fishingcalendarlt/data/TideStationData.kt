/*
 * Keeps one tide station's cached readings, the query positions it has served and the height
 * bounds seen so far, and answers whether a point matches it and which readings fall in a time
 * window. addNewTides merges a batch, drops readings with a repeated dt and sorts by dt.
 * distinctBy keeps the first copy, so an existing reading wins over a new one with the same dt.
 * getTidesRange hands the stored bounds to a TidesRange and marks each returned reading as used.
 */
package com.evlarix.fishingcalendarlt.data

import app.util.currentHours
import app.util.UnitConverter

data class TideStationData(
    val stationName: String,
    val stationPosition: TideCoordinatesData,
    var maxTideHeight: Double = -Double.MAX_VALUE,
    var minTideHeight: Double = Double.MAX_VALUE,
    val requestPositions : ArrayList<TideCoordinatesData> = ArrayList(),
    var tideHeights: ArrayList<TideHeightData> = ArrayList(),
    var errorStatusTime: Long? = null  // kai paskutinį kartą gavosi błędas, nebekrauti kelias valandas, palaikyti mažiau nei 2 val h
){

    fun addNewTides(newTides: ArrayList<TideHeightData>) {
        if (newTides.isNotEmpty()) {
            tideHeights.addAll(newTides)
            val distinctTides = tideHeights.distinctBy { it.dt }
            tideHeights.clear()
            tideHeights.addAll(distinctTides)
            if (tideHeights.size > 1) {
                tideHeights.sortBy { it.dt }
            }
            // Bounds come from the whole new batch, including readings just dropped as duplicates.
            val recordHigh: Double = newTides.maxOf { it.h }
            val recordLow: Double = newTides.minOf { it.h }
            if (recordHigh > maxTideHeight) maxTideHeight = recordHigh
            if (recordLow < minTideHeight) minTideHeight = recordLow
        }
    }

    fun doesMatchPosition(lat: Double, lon: Double, maxDist: Double) : Boolean {
        // A point matches if it is strictly closer than maxDist to the station or to any stored
        // request position.
        if (UnitConverter.haversineDistance( lat, lon, stationPosition.lat, stationPosition.lon) < maxDist) {
            return true
        }
        for (r in requestPositions) {
            if (UnitConverter.haversineDistance(lat, lon, r.lat, r.lon) < maxDist) {
                return true
            }
        }
        return false
    }

    fun getTidesRange(startRangeUnixTime: Long, endRangeUnixTime: Long) : TidesRange {
        var t = TidesRange(maxTideHeight, minTideHeight)
        for (data in tideHeights) {
            if (data.dt in startRangeUnixTime.. endRangeUnixTime) {
                t.tideHeights.add(data)
                // Stamps the reading's last-use hour; readings never returned keep older stamps.
                data.lu = currentHours()
            }
        }
        return t
    }

    /**
     * A null errorStatusTime counts as 0, so the check is false; 60 * 60 * 2000 ms is two hours.
     */
    fun hadErrorRecently() : Boolean {
        // laukti maks 2 valandas ar užtektinai dažnai tikrinti
        return (System.currentTimeMillis() - (errorStatusTime ?: 0L)) < (60 * 60 * 2000L)
    }
}
