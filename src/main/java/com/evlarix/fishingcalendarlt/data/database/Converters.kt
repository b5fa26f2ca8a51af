/*
 * Lets Room store `Date` fields as epoch-millisecond `Long` columns and read them back, passing
 * null through in both directions.
 */
package com.evlarix.fishingcalendarlt.data.database

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return timestamp?.let { Date(it) }
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return date?.time
    }
}
