/*
 * Carries a single nullable photo id, null unless one is supplied.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

data class PhotoApiData(
    @SerializedName("id") var id: Long? = null
)
