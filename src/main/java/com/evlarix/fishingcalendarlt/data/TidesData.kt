package com.evlarix.fishingcalendarlt.data

import app.util.currentHours

data class TidesData(
    val stations: ArrayList<TideStationData> = ArrayList()
) {

    // patikrina ar nėra tokios stoties, jei nėra tai sukuria/pridaeda
    // ir grąžina naujai sukurtą/esamą objektą
    // BŪTINA: labai paviršutiniškai patikirna ar egzistuoja šitoje stotyje tos koordinatės
    fun addNewData(stationData: TideStationData): TideStationData {
        // A station counts as existing only when name, lat and lon are all exactly equal; a nearby
        // position under the same name becomes a separate station.
        val station = stations.firstOrNull { it.stationName == stationData.stationName &&
                it.stationPosition.lat == stationData.stationPosition.lat && it.stationPosition.lon == stationData.stationPosition.lon }
        if (station == null) {
            stations.add(stationData)
            return stationData
        } else {
            for (req in stationData.requestPositions) {
                if (!station.requestPositions.any { it.lat == req.lat && it.lon == req.lon }) {
                    station.requestPositions.add(req)
                }
            }
            station.addNewTides(stationData.tideHeights)
            // The error time is overwritten even with null, which clears an earlier error.
            station.errorStatusTime = stationData.errorStatusTime
            return station
        }
    }

    fun getRangeIfPossible(startRangeUnixTime: Long, endRangeUnixTime: Long, lat: Double, lon: Double): TidesRange? {
        for (station in stations) {
            // The first matching station in list order with complete data wins; matches with gaps
            // are skipped, not returned.
            if (station.doesMatchPosition(lat, lon, 10000.0)) {
                val range = station.getTidesRange(startRangeUnixTime, endRangeUnixTime)
                if (range.isRangeDataComplete(startRangeUnixTime, endRangeUnixTime, 3600L)) {
                    return range
                }
            }
        }
        return null
    }

    fun hasMatchingStationWithErrorRecently(lat: Double, lon: Double): Boolean {
        for (station in stations) {
            if (station.doesMatchPosition(lat, lon, 10000.0) && station.hadErrorRecently()) {
                return true
            }
        }
        return false
    }


    /**
     * Pašalina praleistus laikus jei jie truputi senesni negu standartinis cache laikas
     */
    fun removeExpiredData() {
        // většina by turėjo būti nuskaityta, kuriems ne tai pašalint
        val currHours = currentHours()
        for (s in stations) {
            s.tideHeights.size
            // lu is in hours, so readings unread for 720 hours (30 days) are removed.
            s.tideHeights.removeAll {currHours - it.lu > 720 }
            s.tideHeights.size
        }
    }

}
