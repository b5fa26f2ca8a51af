/*
 * Gson-mapped fish library version string together with its language code.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName

data class FishLibraryVersionResponse(
    @SerializedName("version")
    val version: String,
    @SerializedName("lang")
    val lang: String,
)
