/*
 * Room DAO for the `catch_items` table: reads for the UI and for server sync, counts, deletes and
 * upserts. Sync state lives in `serverId`, `serverModificationDate` and `fieldUpdateMask`, and the
 * pending-upload queries and `clearServerData` work on those columns. The `Transaction` wrappers
 * split large id lists into chunks and run every chunk inside one transaction, so all chunks
 * commit together or none do.
 */
package com.evlarix.fishingcalendarlt.data.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface CatchItemDao {
    /**
     * Being a `Flow`, it re-emits the full list whenever the table changes.
     */
    @Query("SELECT * FROM catch_items")
    fun getAllCatchItemsFlow(): Flow<List<CatchItem>>

    @Query("SELECT * FROM catch_items")
    suspend fun getAllCatchItems(): List<CatchItem>

    /**
     * A null serverId marks a catch never sent to the server. Such catches are picked up here
     * even when no change flag is set.
     */
    @Query("SELECT * FROM catch_items WHERE serverId IS NULL OR fieldUpdateMask != 0")
    suspend fun getCatchItemsNotUploadedToServer(): List<CatchItem>

    @Query("SELECT * FROM catch_items WHERE id IN (:ids)")
    suspend fun getCatchItems(ids: List<Long>): List<CatchItem>

    @Transaction
    suspend fun getCatchItemsTransaction(ids: List<Long>): List<CatchItem> {
        val catches: MutableList<CatchItem> = ArrayList()
        // Chunks of 999 keep each `IN` list within SQLite's classic bound-parameter limit. For
        // example, 2500 ids run as queries of 999, 999 and 502.
        ids.chunked(999).forEach { _ids ->
            catches += getCatchItems(_ids)
        }
        return catches
    }

    /**
     * Unlike `getCatchItemsNotUploadedToServer`, rows whose `serverId` is null are left out unless
     * they also carry a change flag.
     */
    @Query("SELECT * FROM catch_items WHERE fieldUpdateMask != 0")
    suspend fun getCatchItemsWithPendingServerUpdate(): List<CatchItem>

    @Query("SELECT * FROM catch_items WHERE id = :id")
    suspend fun getCatchItem(id: Long): CatchItem?

    @Query("SELECT * FROM catch_items WHERE serverId = :id")
    suspend fun getCatchItemServerId(id: Long): CatchItem?

    @Query("SELECT COUNT(*) FROM catch_items")
    suspend fun getCatchesCount(): Int

    @Query("DELETE FROM catch_items WHERE id IN (:ids)")
    suspend fun deleteCatches(ids: List<Long>)

    @Transaction
    suspend fun deleteCatchesTransaction(ids: List<Long>) {
        ids.chunked(999).forEach { _ids ->
            deleteCatches(_ids)
        }
    }

    @Query("DELETE FROM catch_items WHERE serverId IN (:ids)")
    suspend fun deleteCatchesServerId(ids: List<Long>)

    @Transaction
    suspend fun deleteCatchesServerIdTransaction(ids: List<Long>) {
        ids.chunked(999).forEach { _ids ->
            deleteCatchesServerId(_ids)
        }
    }

    /**
     * Resets every row to the never-uploaded state, so afterwards
     * `getCatchItemsNotUploadedToServer` returns the whole table.
     */
    @Query("UPDATE catch_items SET serverId = NULL, serverModificationDate = NULL, fieldUpdateMask = 0")
    suspend fun clearServerData()

    /**
     * An upsert inserts the item, or updates the existing row when its primary key is already
     * present.
     */
    @Upsert
    suspend fun insertCatchItem(item: CatchItem): Long

    @Upsert
    suspend fun insertCatchItems(items: List<CatchItem>): List<Long>
}
