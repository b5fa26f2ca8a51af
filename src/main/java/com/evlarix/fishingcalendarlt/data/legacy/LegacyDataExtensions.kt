/*
 * Converts records from the older local database into the current catch and location items and
 * stores them through the app's repository. The two catch and location mappers are shared by
 * importLegacyDatabaseFile, which first loads a chosen database file, and by
 * launchLegacyDataTransfer, which reads the database already on the device. Both read the ID lists
 * first, then re-read each record by ID, map it and save it, with all locations saved before any
 * catch.
 */
package com.evlarix.fishingcalendarlt.data.legacy

import android.net.Uri
import android.util.Log
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.CatchItem.WindDirectionsEnum
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import analytics.Analytics

fun LegacyDatabaseHelper.CatchData.getCatchItemFromLegacyData(): CatchItem {
    var catchLocalDate = java.util.Date()
    try {
        // Combine the stored day with the time of day and shift by the local offset
        val timeZoneOffset = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis())
        // The modulo keeps only the time of day from the time field; for example, a value worth 27
        // hours adds 3 hours to the date. If either field is null, the default Date() of now is
        // kept.
        catchLocalDate = java.util.Date(date!!.time + time!!.time % (24 * 60 * 60 * 1000) + timeZoneOffset*2)
    } catch (_: Exception) {}

    // Double.MAX_VALUE marks an unset value in the legacy data
    val latitude: Double? = if (isLocationValid) this.latitude else null
    val longitude: Double? = if (isLocationValid) this.longitude else null
    val altitude: Double? = if (isLocationValid) (if (this.altitude < Double.MAX_VALUE) this.altitude else null) else null
    val weight: Double? = if (this.weight < Double.MAX_VALUE) this.weight else null
    // Length and girth are divided by 100, so a stored 4550 becomes 45.5.
    val length: Double? = if (this.length < Double.MAX_VALUE) this.length / 100.0 else null
    val girth: Double? = if (this.girth < Double.MAX_VALUE) this.girth / 100.0 else null

    var windSpeed: Double? = null
    var windDirection: Double? = null
    if (wind != null) {
        try {
            // The text is expected as "<direction> <integer>", e.g. "X 12" gives speed 12.0. If
            // the second part is missing or not an integer, the speed becomes null, but a
            // direction already assigned is kept.
            val windComponents = wind!!.split(" ")
            windDirection = WindDirectionsEnum.getValueForName(windComponents[0])
            windSpeed = windComponents[1].toInt().toDouble()
        } catch (_: Exception) {
            windSpeed = null
        }
    }

    var airHumidityNumber: Double? = null
    if (airHumidity != null) {
        try {
            var airHumidityText: String = airHumidity.toString()
            val airHumidityBuilder = StringBuilder()
            // Only digits are kept, so "65%" becomes 65.0. If no digit remains, the conversion
            // throws and the humidity stays null.
            for (i in airHumidityText.indices) {
                val char = airHumidityText[i]
                if (char.isDigit())
                    airHumidityBuilder.append(char)
            }
            airHumidityText = airHumidityBuilder.toString()
            airHumidityNumber = airHumidityText.toDouble()
        } catch (_: Exception) {}
    }

    // Id 0 and the unnamed positional arguments fill the fields that have no legacy source; the
    // legacy tag becomes the description.
    val catchItem = CatchItem(0, name = name ?: "", date = catchLocalDate, locationName = location, locationLatitude = latitude, locationLongitude = longitude, locationAltitude = altitude,
            weight = weight, length = length, girth = girth, 0.0, gear = gear, bait = bait, method = method,
            waterTemperature = waterTemperature, waterClarity = waterClarity, waterLevel = waterLevel,
            weather = weather, windSpeed = windSpeed, windDirection = windDirection,
            airTemperature = airTemperature, airPressure = airPressure, airHumidity = airHumidityNumber, null, null, null, null, description = tag, null)

    // Each stored image path becomes a photo whose localId is that path.
    getImagesPaths(AppContainer.appContext).forEach {
        val photo = PhotoItem(0, 0, localId = it)
        catchItem.photos.add(photo)
    }

    return catchItem
}

fun LegacyDatabaseHelper.LocationData.getLocationItemFromLegacyData(): LocationItem {
    return LocationItem(0, name = name, latitude = latitude, longitude = longitude, timeZoneId = timeZoneId)
}

/**
 * Returns 1 when the file was imported and held data, -1 when it was imported but had no catches
 * and no locations, and 0 when the import failed.
 */
suspend fun importLegacyDatabaseFile(fileUri: Uri): Int {
    val success = LegacyDatabaseHelper.getInstance(AppContainer.appContext).importDatabase(fileUri)

    if (success) {
        val catches = LegacyDatabaseHelper.getInstance(AppContainer.appContext).getCatches()
        val locations = LegacyDatabaseHelper.getInstance(AppContainer.appContext).getLocations()

        if (catches.isEmpty() && locations.isEmpty())
            return -1

        // Kept false, so the progress log lines below are skipped.
        val logLegacy = false

        locations.forEach {
            // A record missing for a listed ID throws here and stops the remaining transfer.
            val location = LegacyDatabaseHelper.getInstance(AppContainer.appContext).getLocation(it.id)!!
            val locationItem = location.getLocationItemFromLegacyData()
            AppContainer.localRepository.insertLocation(locationItem)
        }

        if (logLegacy) Log.e("LegacyImport", "Locations transferred.")

        catches.forEach {
            val catch = LegacyDatabaseHelper.getInstance(AppContainer.appContext).getCatch(it.id)!!
            val catchItem = catch.getCatchItemFromLegacyData()
            AppContainer.localRepository.copyCatchItem(catchItem)
        }

        if (logLegacy) Log.e("LegacyImport", "Catches transferred.")

        if (logLegacy) Log.e("LegacyImport", "Legacy data transfer finished.")

        Analytics.logEvent("ImportedLegacyData")
    }

    return if (success) 1 else 0
}

suspend fun launchLegacyDataTransfer() {
    if (AppPreferences.INSTANCE.legacyTransferred) return
    // The flag is stored before any copying, so a later call returns at once even if this transfer
    // throws part-way.
    AppPreferences.INSTANCE.legacyTransferred = true

    val catches = LegacyDatabaseHelper.getInstance(AppContainer.appContext).getCatches()
    val locations = LegacyDatabaseHelper.getInstance(AppContainer.appContext).getLocations()

    if (catches.isEmpty() && locations.isEmpty()) return

    // Demo data is removed only when there is legacy data to replace it.
    AppContainer.localRepository.deleteDemoData()

    val logLegacy = false

    locations.forEach {
        val location = LegacyDatabaseHelper.getInstance(AppContainer.appContext).getLocation(it.id)!!
        val locationItem = location.getLocationItemFromLegacyData()
        AppContainer.localRepository.insertLocation(locationItem)
    }

    if (logLegacy) Log.e("LegacyData", "Locations transferred.")

    catches.forEach {
        val catch = LegacyDatabaseHelper.getInstance(AppContainer.appContext).getCatch(it.id)!!
        val catchItem = catch.getCatchItemFromLegacyData()
        AppContainer.localRepository.copyCatchItem(catchItem)
    }

    if (logLegacy) Log.e("LegacyData", "Catches transferred.")

    if (logLegacy) Log.e("LegacyData", "Legacy data transfer finished.")

    Analytics.logEvent("LegacyDataTransferFinished")
}
