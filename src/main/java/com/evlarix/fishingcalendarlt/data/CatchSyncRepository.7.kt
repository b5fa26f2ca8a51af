package com.evlarix.fishingcalendarlt.data

import com.evlarix.fishingcalendarlt.data.database.CatchItemDao
import com.evlarix.fishingcalendarlt.data.database.LocationItemDao
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.CatchApiData
import com.evlarix.fishingcalendarlt.data.server.models.LocationApiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CatchSyncRepository(
    private val mainApiManager: MainApiManager,
    private val scope: CoroutineScope,
    private val catchDao: CatchItemDao,
    private val locationDao: LocationItemDao
) {

    // Used for cross-coroutine guards
    private val catchMutex = Mutex()
    private val locationMutex = Mutex()
    private val uploadMutex = Mutex()

    companion object

    // ==========================================
    // INCOMING UPSERT (FROM SERVER) -> DB
    // ==========================================

    private suspend fun upsertCatches(list: List<CatchApiData>, isMainServer: Boolean) {
        // Mutex is not reentrant, so calling upsertCatch from inside this block would suspend
        // forever.
        catchMutex.withLock {
            // A null from upsertCatchItem skips only that entry; the rest of the list still gets
            // written.
            list.forEach { remote ->
                val catch = upsertCatchItem(remote, isMainServer) ?: return@forEach
                val id = catchDao.insertCatchItem(catch)
                // A new row keeps the id assigned by the insert
                if (catch.id == 0L) catch.id = id

                val photoItems = remote.photos ?: return@forEach
                photoItems.forEach { remotePhoto ->
                    linkPhotoItem(catch, remotePhoto)
                }
            }
        }
    }

    private suspend fun upsertCatch(remote: CatchApiData, isMainServer: Boolean) {
        catchMutex.withLock {
            val catch = upsertCatchItem(remote, isMainServer) ?: return@withLock
            val id = catchDao.insertCatchItem(catch)
            // A new row keeps the id assigned by the insert
            if (catch.id == 0L) catch.id = id

            // The catch row is inserted and its id set before any photo is linked; null photos
            // leave the links untouched.
            val photoItems = remote.photos ?: return@withLock
            photoItems.forEach { remotePhoto ->
                linkPhotoItem(catch, remotePhoto)
            }
        }
    }

    private suspend fun upsertLocation(remote: LocationApiData, isMainServer: Boolean) {
        // This takes catchMutex, not locationMutex, so location writes never overlap catch
        // upserts.
        catchMutex.withLock {
            val location = upsertLocationItem(remote, isMainServer) ?: return@withLock
            locationDao.insertLocationItem(location)
        }
    }

}
