/*
 * Gson-mapped tide API reply whose heights and extremes getTideHeightsData merges into one
 * time-sorted list of TideHeightData, with e telling plain samples from high or low extremes; if
 * both lists are null the result is empty.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName
import com.evlarix.fishingcalendarlt.data.TideHeightData

data class TidesDataResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("error") val error: String?,
    @SerializedName("callCount") val callCount: Int?,
    @SerializedName("requestLat") val requestLat: Double?,
    @SerializedName("requestLon") val requestLon: Double?,
    @SerializedName("responseLat") val responseLat: Double?,
    @SerializedName("responseLon") val responseLon: Double?,
    @SerializedName("station") val station: String?,
    @SerializedName("atlas") val atlas: String?,
    @SerializedName("heights") val heights: List<TidesDataHeight>?,
    @SerializedName("extremes") val extremes: List<TidesDataExtreme>?,
    @SerializedName("timezone") val timezone: String?
) {
    fun getTideHeightsData(): ArrayList<TideHeightData> {
        val arrayList = ArrayList<TideHeightData>()
        heights?.forEach {
            // Plain height samples get e = 0 so callers can tell them from extremes.
            arrayList.add(TideHeightData(dt = it.dt, h = it.height, e = 0))
        }
        extremes?.forEach {
            arrayList.add(
                TideHeightData(
                    dt = it.dt,
                    h = it.height,
                    e = if (it.type == "High") 1 else -1
                )
            )
        }
        if (arrayList.size > 1){
            // sortBy is stable, so a sample and an extreme with equal dt keep their heights-first
            // order.
            arrayList.sortBy { it.dt }
        }
        return arrayList
    }
}
