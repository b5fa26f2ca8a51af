package com.evlarix.fishingcalendarlt.data

import account.AccountState
import android.util.Log
import com.evlarix.fishingcalendarlt.data.database.DatabasePrefs
import com.evlarix.fishingcalendarlt.data.database.LocationItemDao
import com.evlarix.fishingcalendarlt.data.database.PhotoItemDao
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CatchSyncRepository(
    private val apiManager: MainApiManager,
    private val scope: CoroutineScope,
    private val locationItemDao: LocationItemDao,
    private val photoItemDao: PhotoItemDao,
) {
    companion object {
        private val TAG = CatchSyncRepository::class.java.simpleName
    }

    private val catchMutex = Mutex()
    private val locationMutex = Mutex()
    private val uploadMutex = Mutex()
    private var syncMutex = Mutex()
    private var catchEvents = MutableSharedFlow<Event<Unit>>(replay = 0)
    private var locationEvents = MutableSharedFlow<Event<Unit>>(replay = 0)
    private var syncRequests = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    private var debugLogging = false

    // A non-manual request is skipped while another sync still holds the lock.
    private suspend fun syncPhotosGuarded(isManual: Boolean) {
        if (isSyncDisabled()) return
        if (!isManual && syncMutex.isLocked) return

        syncMutex.withLock {
            syncLocations()
            runCatchesSync()
            syncDeletedPhotos()
        }
        // This runs after the lock is released, so a non-manual request arriving during the photo
        // step is not skipped.
        syncPhotos()
    }

    private suspend fun syncDeletedPhotos() {
        // Returning here also skips pushing local deletions, so the pending ids stay stored until
        // sync is allowed.
        if (!AccountState.isSyncAllowed()) return

        if (debugLogging) Log.e(TAG, "----------------------------")
        if (debugLogging) Log.e(TAG, "Starting photos sync")

        // getting server deletion items
        if (debugLogging) Log.e(TAG, "1. getting deleted items from server from date: ${DatabasePrefs.photosDeletedSyncDate}")
        apiManager.fetchDeletedPhotos(DatabasePrefs.photosDeletedSyncDate).let { result ->
            if (result.isSuccessful) {
                val data = result.data
                if (data != null) {
                    if (debugLogging) Log.e(TAG, "deleted items from server: ${data.deletedItems.size}")
                    val listOfIdsToDeleteOnPhone = data.deletedItems.map { it.itemId }
                    // The local row deletion and the new sync date are written under one lock. If
                    // the fetch fails or returns no data, the date stays where it was and the next
                    // run fetches from the same point.
                    catchMutex.withLock {
                        photoItemDao.deletePhotoItemsServerIdTransaction(listOfIdsToDeleteOnPhone)
                        DatabasePrefs.photosDeletedSyncDate = data.syncDate
                    }
                    data.deletedItems.forEach { item -> deletePhotoByServerId(item.itemId) }
                }
            }
        }

        // send all deleted photos to server
        val serverPhotosToDeleteList = DatabasePrefs.serverPhotosToDeleteList

        if (debugLogging) Log.e(TAG, "2. sending deleted items to server. Items to delete:$serverPhotosToDeleteList")

        for (itemIdToDelete in serverPhotosToDeleteList) {
            if (debugLogging) Log.e(TAG, "deleting item $itemIdToDelete")
            val deletionResult = apiManager.deletePhoto(itemIdToDelete)
            // Both 200 and 404 drop the id from the pending list, since a 404 means the photo is
            // already gone on the server and a retry could never succeed. Any other status keeps
            // the id so the next sync tries again.
            if (deletionResult.statusCode == 200 || deletionResult.statusCode == 404) {
                // if deleted on server - delete it also from local deleted list
                DatabasePrefs.removeDeletedPhotoIdFromList(itemIdToDelete)
                if (debugLogging) Log.e(TAG, "item $itemIdToDelete deleted from server ${deletionResult.statusCode}")
            } else {
                // can't delete on server
                if (debugLogging) Log.e(TAG, "item $itemIdToDelete NOT deleted from server. error ${deletionResult.statusCode}")
            }
        }
    }

}
