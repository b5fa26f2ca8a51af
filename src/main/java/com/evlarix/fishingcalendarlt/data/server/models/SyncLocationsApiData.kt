/*
 * Gson-mapped sync payload holding a sync date string and location items, with no default for the
 * list.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

class SyncLocationsApiData (
    @SerializedName("syncDate")
    val syncDate: String,
    @SerializedName("items")
    val items: ArrayList<LocationApiData>
)
