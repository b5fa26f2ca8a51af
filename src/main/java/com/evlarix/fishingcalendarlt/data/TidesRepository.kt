/*
 * Serves tide ranges for a day and position from the cached TidesData, asking the server for a
 * week of tides only when the cache cannot cover the request. Each call holds the shared mutex and
 * restores the cache from its JSON file on first use. It then checks the cache, then recent error
 * markers, then the network. Changes are written back by a coroutine launched on the given scope
 * that locks the same mutex, so each write waits until the current call unlocks.
 */
package com.evlarix.fishingcalendarlt.data

import app.core.AppContainer
import com.google.gson.Gson
import com.evlarix.astro.AstroCalc
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.response.TidesDataResponse
import com.evlarix.fishingcalendarlt.ui.calendar.TideGraphView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class TidesRepository(val apiManager: MainApiManager, val scope: CoroutineScope, private val syncMutex: Mutex) {
    private var tidesData = TidesData()
    /**
     * Cleared before the restore runs, so a missing or unreadable file is not read again on later
     * calls.
     */
    private var needsInit = true

    companion object {
        const val TIDES_DEBUG = false
        val TAG: String = TideGraphView::class.java.getSimpleName()

        const val TIDES_MAX_POSITION_DIST_M = 10_000.0     //10km Max distance to accept tides position
        const val TIDES_DATA_EXPIRATION_HOURS = 30 * 24     // 720 h = 30 days
    }

    /**
     * With loadNeighbourDaysSeconds = 86400 the window covers three days, from one day before the
     * day's start to the end of the following day.
     */
    suspend fun getTideDayData(dayInfo: AstroCalc.DayInfo, loadNeighbourDaysSeconds: Long): TidesRange? {
        val startTimeSec = dayInfo.epochSeconds - loadNeighbourDaysSeconds
        val endTimeSec = dayInfo.epochSeconds + 24 * 3600 + loadNeighbourDaysSeconds
        return getTideDayData(startTimeSec, endTimeSec, dayInfo.latitude, dayInfo.longitude)
    }

    private suspend fun getTideDayData(startUnixEpochSeconds: Long, endUnixEpochSeconds: Long, lat: Double, lon: Double): TidesRange? {
        // Kotlin's Mutex is not reentrant, so nothing below locks it directly; saveTidesData only
        // launches a coroutine that locks it later.
        syncMutex.lock()

        try {
            if(needsInit) {
                needsInit = false
                restoreTidesData()
            }

            val tidesRange : TidesRange? = tidesData.getRangeIfPossible(startUnixEpochSeconds,endUnixEpochSeconds, lat, lon)
            if(tidesRange != null) {
                tidesData.removeExpiredData()
                saveTidesData()
                return tidesRange
            }

            // A nearby station entry whose error time is recent suppresses the request, so a
            // failing position is not queried on every call.
            if(tidesData.hasMatchingStationWithErrorRecently(lat, lon)) {
                return null
            }

            //add to request half the remaining seconds forward and backwards...
            //request window of 7 days, 168 hours
            val weekTimeSeconds = 7 * 24 * 3600L;
            // Centres a 7-day request on the asked range: a plain 24 h range gives (604800 -
            // 86400) / 2 = 259200 s, adding three days on each side.
            val additionalSeconds = (weekTimeSeconds - (endUnixEpochSeconds - startUnixEpochSeconds)) / 2
            val startDateEpochSeconds = startUnixEpochSeconds - additionalSeconds
            val entDateEpochSeconds = endUnixEpochSeconds + additionalSeconds
            val durationSeconds = (entDateEpochSeconds - startDateEpochSeconds).toInt()

            val tidesRepOpt: MainApiManager.ApiResult<TidesDataResponse> = apiManager.fetchTides(startDateEpochSeconds, lat, lon, durationSeconds)
            // A failed API call stores nothing, so the next call will try the server again.
            if(!tidesRepOpt.isSuccess) {
                return null
            }

            val tidesResponseOpt: TidesDataResponse? = tidesRepOpt.data
            if(tidesResponseOpt == null || tidesResponseOpt.status != 200) {
                val tidesCoordinatesData = TideCoordinatesData(lat, lon)
                // The marker keeps the requested position, an empty station name and the current
                // time in milliseconds.
                val stationData = TideStationData("", tidesCoordinatesData, errorStatusTime = System.currentTimeMillis())
                tidesData.addNewData(stationData) // add reference, avoid future calls...
                saveTidesData()
                return null
            }

            val responseCoor = TideCoordinatesData(tidesResponseOpt.responseLat ?: 0.0, tidesResponseOpt.responseLon ?: 0.0)
            val stationData = TideStationData(tidesResponseOpt.station ?: "", responseCoor)
            stationData.requestPositions.add(TideCoordinatesData(tidesResponseOpt.requestLat ?: 0.0, tidesResponseOpt.requestLon ?: 0.0))
            stationData.addNewTides(tidesResponseOpt.getTideHeightsData())
            // The whole week is cached, but only the originally asked range is returned, and that
            // result is nullable.
            val requestedRange : TidesRange? = tidesData.addNewData(stationData).getTidesRange(startUnixEpochSeconds,endUnixEpochSeconds)
            tidesData.removeExpiredData()
            saveTidesData()
            return requestedRange

        } finally {
            syncMutex.unlock()
        }
    }

    private fun restoreTidesData() {
        val startMillis = System.currentTimeMillis()
        val tidesDataFile = AppContainer.getTidesDataFile()
        try {
            if (tidesDataFile.exists()) {
                val tidesString: String = tidesDataFile.readText()
                // Gson returns null for empty input, which keeps the empty TidesData; read and
                // parse errors leave it empty too.
                val data = Gson().fromJson(tidesString, TidesData::class.java)
                if (data != null) {
                    tidesData = data
                }
            }
        } catch (e: Exception){
            //Just continue...
        }
    }

    /**
     * Save is done asynchronously.
     */
    private fun saveTidesData() {
        // The JSON is built once this coroutine holds the lock, so it reflects the cache at write
        // time rather than when the save was requested.
        scope.launch {
            syncMutex.lock()
            try {
                val startMillis = System.currentTimeMillis()
                val tidesDataFile = AppContainer.getTidesDataFile()
                var tidesString = ""
                tidesString = Gson().toJson(tidesData)
                try {
                    tidesDataFile.writeText(tidesString)
                } catch (e: Exception) {
                    //Just continue...
                }
            } finally {
                syncMutex.unlock()
            }
        }
    }

}
