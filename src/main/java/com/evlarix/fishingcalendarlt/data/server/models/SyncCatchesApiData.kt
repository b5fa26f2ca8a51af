/*
 * Pairs a sync date string with a list of catch entries.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

class SyncCatchesApiData(
    @SerializedName("syncDate") val syncDate: String,
    @SerializedName("items") val items: ArrayList<CatchApiData>
)
