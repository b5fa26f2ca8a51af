/*
 * Gson-mapped payload pairing a sync date string with deleted catch items; the constructor
 * defaults the list to empty.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

class SyncDeletedCatchesApiData(
    @SerializedName("syncDate")
    val syncDate: String,
    @SerializedName("deletedItems")
    val deletedItems: ArrayList<DeletedItemApiData> = ArrayList()
)
