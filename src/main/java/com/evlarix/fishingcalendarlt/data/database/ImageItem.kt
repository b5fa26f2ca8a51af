/*
 * Room entity for an image row, keyed by id, tied to an item through itemId and holding local and
 * server identifiers.
 */
package com.evlarix.fishingcalendarlt.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ImageItem(
        @PrimaryKey
        @ColumnInfo
        var id: Long = 0,

        @ColumnInfo
        var itemId: Long = 0,

        @ColumnInfo
        var localId: String,

        @ColumnInfo
        var serverId: String?
)
