/*
 * Wraps the JSON "items" array of catch records, defaulting to an empty list.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CatchesArrayApiData (
        @SerializedName("items")
        val items: ArrayList<CatchApiData> = ArrayList<CatchApiData>()
)
