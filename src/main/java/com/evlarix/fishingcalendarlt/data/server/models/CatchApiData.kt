/*
 * Describes one catch record as it is exchanged with the server in JSON through Gson. Each
 * property is bound to a JSON key by its @SerializedName annotation. Every value is nullable and
 * defaults to null, so a record can carry any subset of fields. Location, measurements, gear,
 * water and weather conditions, and fish details sit side by side with identifiers and attached
 * photos.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * which Gson can use; JSON keys that are absent leave their property null. The date and modified
 * values stay as raw strings, and nothing here parses them. Only photos is read-only.
 */
class CatchApiData (
        @SerializedName("name") var name: String? = null,
        @SerializedName("date") var date: String? = null,

        @SerializedName("locationName") var locationName: String? = null,
        @SerializedName("locationLatitude") var locationLatitude: Double? = null,
        @SerializedName("locationLongitude") var locationLongitude: Double? = null,
        @SerializedName("locationAltitude") var locationAltitude: Double? = null,

        @SerializedName("weight") var weight: Double? = null,
        @SerializedName("length") var length: Double? = null,
        @SerializedName("girth") var girth: Double? = null,
        @SerializedName("fieldDressedWeight") var fieldDressedWeight: Double? = null,

        @SerializedName("gear") var gear: String? = null,
        @SerializedName("bait") var bait: String? = null,
        @SerializedName("method") var method: String? = null,

        @SerializedName("waterTemperature") var waterTemperature: Double? = null,
        @SerializedName("waterClarity") var waterClarity: String? = null,
        @SerializedName("waterLevel") var waterLevel: String? = null,

        @SerializedName("weather") var weather: String? = null,
        @SerializedName("windSpeed") var windSpeed: Double? = null,
        @SerializedName("windDirection") var windDirection: Double? = null,
        @SerializedName("airTemperature") var airTemperature: Double? = null,
        @SerializedName("airPressure") var airPressure: Double? = null,
        @SerializedName("airHumidity") var airHumidity: Double? = null,

        @SerializedName("age") var age: Double? = null,
        @SerializedName("sex") var sex: Int? = null,
        @SerializedName("health") var health: String? = null,
        @SerializedName("points") var points: Double? = null,
        @SerializedName("description") var description: String? = null,
        @SerializedName("id") var id: Long? = null,
        @SerializedName("key") var key: Long? = null,
        @SerializedName("modified") var modified: String? = null,
        @SerializedName("photos") val photos : List<PhotoApiData>? = null
)
{

    companion object {
    }
}
