/*
 * Gson model of a location; every field is nullable with a null default, and the JSON key
 * "timezone" fills timeZoneId.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

class LocationApiData(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("latitude")
    var latitude: Double? = null,
    @SerializedName("longitude")
    var longitude: Double? = null,
    @SerializedName("tides")
    var tides: Int? = null,
    @SerializedName("timezone")
    var timeZoneId: String? = null,
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("key")
    var key: Long? = null,
    @SerializedName("modified")
    var modified: String? = null,
) {
    /**
     * Empty companion that lets extension functions be attached to LocationApiData.Companion.
     */
    companion object
}
