/*
 * Wraps the JSON "people" array as a list of UserApiData entries.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData

data class PeopleFindApiData(
        @SerializedName("people")
        val people: ArrayList<UserApiData>,
)
