/*
 * Gson wrapper for an "items" array of locations, defaulting to an empty list.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class LocationsArrayApiData(
    @SerializedName("items")
    val items: ArrayList<LocationApiData> = ArrayList(),
)
