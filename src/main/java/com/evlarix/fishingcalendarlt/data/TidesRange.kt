/*
 * Holds the readings for one time window together with the station's height bounds.
 */
package com.evlarix.fishingcalendarlt.data

import kotlin.math.abs

data class TidesRange(var maxTideHeight: Double = Double.MIN_VALUE,
                      var minTideHeight: Double = Double.MAX_VALUE,
                      var tideHeights: ArrayList<TideHeightData> = ArrayList<TideHeightData>()) {

    /**
     * Walks readings inside the window in list order, starting from the window start. Any step
     * larger than maxSecondsDiff fails, and so does the final gap to the end. Example: window
     * 0–7200 with limit 3600 and readings at 3600 and 7200 passes.
     */
    fun isRangeDataComplete(startRangeUnixTime: Long, endRangeUnixTime: Long, maxSecondsDiff: Long): Boolean {
        var lastTs = startRangeUnixTime
        for (i in tideHeights.indices) {
            if (tideHeights[i].dt >= startRangeUnixTime && tideHeights[i].dt <= endRangeUnixTime) {
                if (abs(tideHeights[i].dt - lastTs) > maxSecondsDiff) {
                    return false
                } else {
                    lastTs = tideHeights[i].dt
                }
            }
        }
        return abs(endRangeUnixTime - lastTs) <= maxSecondsDiff
    }
}
