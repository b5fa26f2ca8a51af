/*
 * Room DAO for LocationItem rows, covering upserts, lookups by local or server id, queries that
 * pick rows for syncing, chunked bulk deletes, and a reset of all sync state. The sync queries
 * filter on serverId and fieldUpdateMask, the same columns LocationItem uses to decide what to
 * upload.
 */
package com.evlarix.fishingcalendarlt.data.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface LocationItemDao {

    /*
    * Standard CRUD actions.
    */

    @Upsert
    suspend fun insertLocationItem(item: LocationItem): Long

    @Upsert
    suspend fun insertLocationItems(item: List<LocationItem>): List<Long>

    /*
    * Specific read operations.
    */

    @Query("SELECT count(*) FROM LocationItem")
    suspend fun getLocationsCount(): Int

    @Query("SELECT * FROM LocationItem WHERE id=:id")
    suspend fun getLocationItem(id: Long): LocationItem?

    @Query("SELECT * FROM LocationItem WHERE serverId=:id")
    suspend fun getLocationItemServerId(id: Long): LocationItem?

    @Query("SELECT * FROM LocationItem WHERE serverId is NULL")
    suspend fun getLocationItemsNotUploadedToServer(): List<LocationItem>

    /**
     * Selects by mask alone, so unlike isDataPendingToBeSentToServer it does not exclude demo
     * rows. It also misses never-uploaded rows, whose mask setDataFromItem keeps at zero.
     */
    @Query("SELECT * FROM LocationItem WHERE fieldUpdateMask != 0")
    suspend fun getLocationItemsWithPendingServerUpdate(): List<LocationItem>

    @Query("SELECT * FROM LocationItem")
    suspend fun getAllLocationItems(): List<LocationItem>

    /**
     * Room re-emits the full list whenever the LocationItem table changes.
     */
    @Query("SELECT * FROM LocationItem")
    fun getAllLocationItemsFlow(): Flow<List<LocationItem>>

    /*
    * Deleting.
    */

    @Query("Delete FROM LocationItem WHERE id IN (:ids)")
    suspend fun deleteLocations(ids: List<Long>)

    @Transaction
    suspend fun deleteLocationsTransaction(ids: List<Long>) {
        // Splits the ids into lists of at most 999 to stay within SQLite's bound-parameter limit.
        // @Transaction makes all chunks commit or roll back together, and an empty list runs no
        // delete.
        ids.chunked(999).forEach { subListIds ->
            deleteLocations(subListIds)
        }
    }

    @Query("Delete FROM LocationItem WHERE serverId IN (:ids)")
    suspend fun deleteLocationsServerId(ids: List<Long>)

    @Transaction
    suspend fun deleteLocationsServerIdTransaction(ids: List<Long>) {
        // Uses the same chunking as deleteLocationsTransaction, but matches on serverId.
        ids.chunked(999).forEach { subListIds ->
            deleteLocationsServerId(subListIds)
        }
    }


    /*
    * Other.
    */

    @Query("UPDATE LocationItem SET serverId = NULL, fieldUpdateMask = 0")
    suspend fun clearServerData()
}
