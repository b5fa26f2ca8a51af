/*
 * Room access for PhotoItem rows: it reads rows by id, parent or upload state, upserts rows, and
 * deletes rows in bulk by local id or server id. Upload state is just whether serverId is null.
 * After clearServerData, every row counts as not uploaded.
 */
package com.evlarix.fishingcalendarlt.data.database

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface PhotoItemDao
{
    // Room re-emits the whole table list each time the table changes.
    @get:Query("SELECT * FROM PhotoItem")
    val allPhotoItemsFlow: Flow<List<PhotoItem>>

    @Query("SELECT * FROM PhotoItem")
    suspend fun getAllPhotoItems(): List<PhotoItem>

    @Query("SELECT * FROM PhotoItem WHERE id=:id LIMIT 1")
    suspend fun getPhotoItem(id: Long): PhotoItem?

    @Query("SELECT * FROM PhotoItem WHERE parentId=:parentId")
    suspend fun getPhotoItemsForParent(parentId: Long): List<PhotoItem>

    // serverId is not declared unique, so several rows may match.
    @Query("SELECT * FROM PhotoItem WHERE serverId=:serverId")
    suspend fun getPhotoItemsForServerId(serverId: Long): List<PhotoItem>

    // A row with id 0 is inserted and gets a generated id, while an existing id is updated in
    // place.
    @Upsert
    suspend fun insertPhotoItem(item: PhotoItem): Long

    // Chunks of 999 keep each IN list within SQLite's default limit on bound variables. For
    // example, 2500 ids give chunks of 999, 999 and 502. The transaction makes all the chunks
    // succeed or fail together.
    @Transaction
    suspend fun deletePhotoItemsTransaction(ids: List<Long>) {
        // delete in chunks of 999 ids
        ids
                .chunked(999)
                .forEach { idsChunk ->
                    deletePhotoItems(idsChunk)
                }
    }

    @Query("DELETE FROM PhotoItem WHERE id IN(:ids)")
    suspend fun deletePhotoItems(ids: List<Long>)

    // This follows the same chunking as above, but matches on serverId.
    @Transaction
    suspend fun deletePhotoItemsServerIdTransaction(ids: List<Long>) {
        // delete in chunks of 999 ids
        ids
                .chunked(999)
                .forEach { idsChunk ->
                    deletePhotoItemsServerId(idsChunk)
                }
    }

    @Query("DELETE FROM PhotoItem WHERE serverId IN(:ids)")
    suspend fun deletePhotoItemsServerId(ids: List<Long>)

    @Query("UPDATE PhotoItem SET serverId=null")
    suspend fun clearServerData()

    @Query("SELECT * FROM PhotoItem WHERE serverId IS NULL")
    suspend fun getPhotoItemsNotUploadedToServer(): List<PhotoItem>

    @Query("SELECT * FROM PhotoItem WHERE serverId IS NOT NULL")
    suspend fun getPhotoItemsUploadedToServer(): List<PhotoItem>
}
