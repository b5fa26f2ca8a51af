/*
 * Holds one saved location as a Room row and tracks which of its fields still have to reach the
 * server. Local edits go through setDataFromItem, which sets one bit per changed field in
 * fieldUpdateMask. getApiDataFromLocationItem then builds the upload payload from those bits, or
 * from every field while serverId is null. Server data arrives through getLocationItemFromApiData
 * for new rows or setDataFromServer for existing ones. By default setDataFromServer leaves fields
 * with a pending bit untouched, so unsent local edits survive a download.
 */
package com.evlarix.fishingcalendarlt.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.UnitConverter
import com.evlarix.fishingcalendarlt.data.server.models.LocationApiData
import app.geo.TimeZoneUtils

@Entity
data class LocationItem(
    @PrimaryKey(autoGenerate = true) @ColumnInfo var id: Long = 0,
    @ColumnInfo var name: String,
    @ColumnInfo var latitude: Double,
    @ColumnInfo var longitude: Double,
    @ColumnInfo var timeZoneId: String,
    @ColumnInfo var tides: Boolean = false,
    @ColumnInfo var serverId: Long? = null,
    @ColumnInfo var serverModificationDate: String? = null,
    @ColumnInfo var fieldUpdateMask: Long = 0L,
) {
    val isCurrentLocationType: Boolean
        get() = id == 0L

    /**
     * Both coordinates must be exactly 0.0, as they are in getEmptyData.
     */
    val isNotSetLocationType: Boolean
        get() = latitude == 0.0 && longitude == 0.0

    /**
     * Demo rows are never uploaded. A row without serverId is pending as a whole; otherwise it is
     * pending only when some field bit is set.
     */
    fun isDataPendingToBeSentToServer(): Boolean {
        if (isItDemoData()) {
            return false
        }
        if (serverId == null) {
            return true
        }
        return fieldUpdateMask != 0L
    }

    /**
     * A row with a serverId is never demo; otherwise it is demo only if it matches one of three
     * fixed coordinate pairs exactly, compared as doubles.
     */
    fun isItDemoData(): Boolean {
        if (serverId != null) return false

        if (latitude == -14.665911891 && longitude == +145.451357119) return true
        if (latitude == 66.757396091 && longitude == +34.153957919) return true
        if (latitude == 45.859228091 && longitude == -89.694328019) return true

        return false
    }

    fun getLocationPositionText(): String {
        return UnitConverter.formatLatitude(latitude) + " " + UnitConverter.formatLongitude(longitude)
    }

    /**
     * Copies only fields that differ and sets their bits; for example, changing name and tides
     * sets bits 0 and 4, giving a mask of 17. It does not touch id or the server fields.
     */
    fun setDataFromItem(item: LocationItem) {
        if (name != item.name) {
            name = item.name
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_NAME)
        }
        if (latitude != item.latitude) {
            latitude = item.latitude
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_LATITUDE)
        }
        if (longitude != item.longitude) {
            longitude = item.longitude
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_LONGITUDE)
        }
        if (timeZoneId != item.timeZoneId) {
            timeZoneId = item.timeZoneId
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_TIMEZONE_ID)
        }
        if (tides != item.tides) {
            tides = item.tides
            fieldUpdateMask = fieldUpdateMask or (1L shl FIELD_MASK_TIDES)
        }

        // Rows never uploaded keep a zero mask, because getApiDataFromLocationItem sends all of
        // their fields anyway.
        if (serverId == null) {
            fieldUpdateMask = 0
        }
    }
    /**
     * Overwrites locally field data with new data from server.
     * If updateUnscheduledFieldsOnly, only unscheduled fields (not set in field update mask) are overwritten.
     * @param serverItem Field data from server.
     * @param updateUnscheduledFieldsOnly Update only fields which are NOT scheduled for update.
     */
    fun setDataFromServer(serverItem: LocationApiData, updateUnscheduledFieldsOnly: Boolean = true) {
        // Each field is overwritten when its bit is clear, or always when
        // updateUnscheduledFieldsOnly is false; the mask itself is not cleared here.
        if (!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_NAME) || !updateUnscheduledFieldsOnly) {
            // A missing name becomes empty, while missing coordinates and time zone keep their
            // local values.
            name = serverItem.name ?: ""
        }
        if (!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_LATITUDE) || !updateUnscheduledFieldsOnly) {
            latitude = serverItem.latitude ?: latitude
        }
        if (!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_LONGITUDE) || !updateUnscheduledFieldsOnly) {
            longitude = serverItem.longitude ?: longitude
        }
        if (!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_TIMEZONE_ID) || !updateUnscheduledFieldsOnly) {
            timeZoneId = serverItem.timeZoneId ?: timeZoneId
        }
        if (!UnitConverter.isBitSet(fieldUpdateMask, FIELD_MASK_TIDES) || !updateUnscheduledFieldsOnly) {
            // Any nonzero tides value, including negatives, means true; null means false.
            tides = ((serverItem.tides ?: 0) == 0).not()
        }
    }

    companion object {
        private val TAG = CatchItem::class.java.simpleName

        /**
         * Bit positions in fieldUpdateMask, shared by setDataFromItem, setDataFromServer and
         * getApiDataFromLocationItem.
         */
        const val FIELD_MASK_NAME = 0
        const val FIELD_MASK_LATITUDE = 1
        const val FIELD_MASK_LONGITUDE = 2
        const val FIELD_MASK_TIMEZONE_ID = 3
        const val FIELD_MASK_TIDES = 4

        /**
         * Placeholder with id -1 and zero coordinates, so isNotSetLocationType is true and
         * isCurrentLocationType is false.
         */
        fun getEmptyData(): LocationItem {
            return LocationItem(
                id = -1,
                name = "",
                latitude = 0.0,
                longitude = 0.0,
                timeZoneId = "GMT",
                tides = true,
            )
        }

        fun getApiDataFromLocationItem(item: LocationItem): LocationApiData {
            val serverItem = LocationApiData()
            val uploadAllFields = item.serverId == null
            // -1L has every bit set, so a never-uploaded row sends all five fields; for other
            // rows, unflagged fields stay at the payload's defaults.
            val mask = if (uploadAllFields) -1L else item.fieldUpdateMask

            if (UnitConverter.isBitSet(mask, FIELD_MASK_NAME)) {
                serverItem.name = item.name
            }
            if (UnitConverter.isBitSet(mask, FIELD_MASK_LATITUDE)) {
                serverItem.latitude = item.latitude
            }
            if (UnitConverter.isBitSet(mask, FIELD_MASK_LONGITUDE)) {
                serverItem.longitude = item.longitude
            }
            if (UnitConverter.isBitSet(mask, FIELD_MASK_TIDES)) {
                serverItem.tides = if (item.tides) 1 else 0
            }
            if (UnitConverter.isBitSet(mask, FIELD_MASK_TIMEZONE_ID)) {
                serverItem.timeZoneId = item.timeZoneId
            }
            // key carries the local row id and id carries the server one, which is null for a
            // first upload.
            serverItem.key = item.id
            serverItem.id = item.serverId

            return serverItem
        }

        /**
         * Builds a fresh row with id 0, so inserting it through Room gets a newly generated key.
         */
        fun getLocationItemFromApiData(serverItem: LocationApiData): LocationItem {
            val locationItem = LocationItem(
                name = serverItem.name ?: "",
                latitude = serverItem.latitude ?: 0.0,
                longitude = serverItem.longitude ?: 0.0,
                timeZoneId = (serverItem.timeZoneId ?: TimeZoneUtils.getTimeZoneId(serverItem.latitude ?: 0.0, serverItem.longitude ?: 0.0))!!,
                tides = ((serverItem.tides ?: 0) == 0).not(),
            )
            locationItem.serverId = serverItem.id
            locationItem.serverModificationDate = serverItem.modified
            // The row matches the server exactly, so nothing is pending.
            locationItem.fieldUpdateMask = 0
            return locationItem
        }
    }
}
