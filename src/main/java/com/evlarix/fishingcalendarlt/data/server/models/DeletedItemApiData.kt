/*
 * Gson model of a deleted item; since every parameter has a default, Kotlin gives it a no-argument
 * constructor.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

class DeletedItemApiData(
    @SerializedName("itemType")
    var itemType: Int = 0,
    @SerializedName("itemId")
    var itemId: Long = 0L,
    @SerializedName("deleted")
    var deleted: String = "",
)
