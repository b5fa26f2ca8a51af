/*
 * Keeps local catches, locations and photos in step with the server. A full sync pulls server
 * deletions and changes since stored sync dates, pushes local deletions, edits and new rows, then
 * downloads missing photo files and uploads pending ones. Single-item saves, inserts and deletes
 * write the database first. When the account allows sync, they then try the matching server call
 * at once and keep pending-delete ids in DatabasePrefs until that call succeeds. Realtime socket
 * events from MainApiManager go through the same upsert helpers. Work runs on the injected scope
 * under several mutexes: catchMutex for database access, locationMutex for most photo file reads
 * and moves, uploadMutex for photo and profile picture transfers, remoteMutex for socket events
 * and several single-item pushes, and syncMutex for the full sync.
 */
package com.evlarix.fishingcalendarlt.data

import account.AccountState
import android.graphics.Bitmap
import android.util.Log
import app.auth.BitmapFileSaver
import app.core.AppContainer
import app.util.FileUtils
import com.evlarix.fishingcalendarlt.data.database.AppDatabase
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.DatabasePrefs
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.CatchApiData
import com.evlarix.fishingcalendarlt.data.server.models.CatchesArrayApiData
import com.evlarix.fishingcalendarlt.data.server.models.LocationApiData
import com.evlarix.fishingcalendarlt.data.server.models.LocationsArrayApiData
import com.evlarix.fishingcalendarlt.data.server.models.PhotoApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.CloudSocketEventResponse
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The database is used only to obtain the three DAOs. The non-suspending public methods launch
 * their work on scope and return the Job, so cancelling the scope also cancels pending saves,
 * deletes and syncs.
 */
class CatchSyncRepository(
    db: AppDatabase,
    val apiManager: MainApiManager,
    private val scope: CoroutineScope
) {

    companion object {
        private val TAG = CatchSyncRepository::class.java.simpleName
    }

    object CatchSyncCloseEvent

    private var isSyncing = false

    /**
     * Every Log.e call in this class is gated by this flag, and nothing in this class sets it to
     * true.
     */
    private var debugLogging = false

    /**
     * Not reentrant. No code in this class takes another of its mutexes while holding this one, so
     * it is the innermost lock after uploadMutex, remoteMutex or syncMutex.
     */
    private val catchMutex = Mutex() // held while accessing the local database
    /**
     * Downloaded photos are moved into place and upload bytes are read under it, so a reader never
     * sees a half-moved file. createThumbnail guards its thumbnail files with catchMutex instead.
     */
    private val locationMutex = Mutex() // guards image files on disk
    /**
     * Serializes photo downloads and uploads, profile picture calls and the catch push in
     * insertCatchItem. Upload paths re-read the photo row under this lock, so a photo already
     * given a server id is not posted again.
     */
    private val uploadMutex = Mutex()
    /**
     * Held for the location, catch and deleted-photo phases of a full sync. deleteLocation and
     * launchInsertLocation also take it for their server calls, so those wait while a sync is
     * running.
     */
    private var syncMutex = Mutex() //mutex for syncing
    /**
     * Only copyCatchItem takes this lock, so it does not exclude writers that hold catchMutex.
     */
    private val copyMutex = Mutex()
    /**
     * Serializes socket event handling with the immediate pushes of saved catches and locations
     * and the server deletes of catches and photos. It is taken before catchMutex whenever both
     * are needed.
     */
    private val remoteMutex = Mutex()

    private val catchItemDao = db.catchItemDao()
    private val locationItemDao = db.locationItemDao()
    private val photoItemDao = db.photoItemDao()

    /**
     * Returned by observeSyncEvents and emitted after a profile picture upload or a user update.
     * The single extra slot with DROP_OLDEST means emit never suspends. With replay 0, a value
     * emitted while nobody collects is lost.
     */
    private var catchEvents = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private var catchEvents2 = MutableSharedFlow<Unit>()

    /**
     * Carries the local id of each photo the download loop has processed, whether or not the
     * download succeeded. Having no buffer, emit suspends until every current subscriber has taken
     * the value.
     */
    var locationEvents: MutableSharedFlow<Long> = MutableSharedFlow()
    /**
     * Exposed as photoUpdates. It is emitted while uploadMutex is held, so a subscriber that is
     * slow to collect keeps that mutex busy.
     */
    private var photoEvents = MutableSharedFlow<Unit>()
    private var closeEvents = MutableSharedFlow<CatchSyncCloseEvent>()
    private var syncRequests = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /**
     * Each realtime event is handed to its own coroutine so the socket callback returns at once.
     * The handlers are serialized afterwards by remoteMutex inside handleCloudSocketEventAction.
     */
    init {
        apiManager.setEventListener(object: MainApiManager.ApiManagerEventListener {
            override fun newRealtimeEvent(event: CloudSocketEventResponse) {
                scope.launch {
                    handleCloudSocketEventAction(event)
                }
            }
        })
    }

    /**
     * Does the work behind saveCatchItem. It writes the catch locally under catchMutex, then, if
     * sync is permitted and the row has pending changes, pushes it under remoteMutex and stores
     * the server's answer back through saveCatch.
     */
    private inner class CatchSaveContinuation(
        private val item: CatchItem,
        private val repo: CatchSyncRepository,
    ) {
        suspend fun invoke() {
            val mutex = repo.catchMutex
            // Manual lock and unlock are paired through try/finally, so an exception from the DAO
            // still releases catchMutex.
            mutex.lock(null)
            val saved = try {
                val existing = repo.catchItemDao.getCatchItem(item.id)
                // When a row with this id exists, that stored row receives the caller's data
                // through setDataFromItem and is written back. Otherwise the caller's own item is
                // inserted.
                val target = existing ?: item
                target.setDataFromItem(item)
                repo.catchItemDao.insertCatchItem(target)
                target
            } finally {
                mutex.unlock(null)
            }

            // isSyncAllowed returns true when AccountState does not allow sync, so this early
            // return keeps the change local. A later full sync pushes it while its pending state
            // remains.
            if (repo.isSyncAllowed()) return
            if (!saved.isDataPendingToBeSentToServer()) return

            val remoteMutex = repo.remoteMutex
            remoteMutex.lock(null)
            try {
                val apiData = CatchItem.getApiDataFromCatchItem(saved)
                // remoteMutex is held across the network call, so a socket event for the same
                // catch cannot be applied between the push and the write of its result.
                val response = repo.apiManager.saveCatch(apiData)
                val data = if (response.isSuccess) response.data else null
                if (data != null) {
                    // Setting key to the local id lets upsertCatchItem find this exact row before
                    // trying the server id. For example, local row 7 answered with server id 1500
                    // becomes row 7 with serverId 1500 and fieldUpdateMask 0, because serverData
                    // is false.
                    data.key = saved.id
                    repo.saveCatch(data, false)
                }
            } finally {
                remoteMutex.unlock(null)
            }
        }
    }

    /**
     * Does the work behind attachPhotoFile. It copies an image into a new photo of a catch,
     * records the row, and fills the catch location from EXIF when needed. If the catch already
     * has a server id, it uploads the photo at once.
     */
    private inner class PhotoImportContinuation(
        private val catchItemId: Long,
        private val file: File,
        private val repo: CatchSyncRepository,
    ) {
        suspend fun invoke() {
            val ph = PhotoItem(0L, catchItemId, PhotoItem.getNewUniqueId())
            val imageFilePath = ph.getImageFilePath()
            // The file is copied before any row exists, so a failed copy or missing target path
            // leaves the database untouched.
            if (imageFilePath == null || !FileUtils.copyFile(file, File(imageFilePath))) return

            val mutex = repo.catchMutex
            mutex.lock(null)
            val item = try {
                // If the catch no longer exists, this return still runs the finally block and no
                // photo row is inserted.
                val found = repo.catchItemDao.getCatchItem(catchItemId) ?: return
                ph.id = repo.photoItemDao.insertPhotoItem(ph)
                found
            } finally {
                mutex.unlock(null)
            }

            // A catch without a valid location takes the coordinates stored in the photo
            if (!item.isLocationValid()) {
                // The EXIF result is used as a latitude and longitude pair, index 0 then index 1.
                // A null result leaves the catch unchanged.
                val location = BitmapFileSaver.INSTANCE.getExifLatLong(imageFilePath)
                if (location != null) {
                    item.locationLatitude = location[0]
                    item.locationLongitude = location[1]
                    // saveCatchItem launches a separate job, so this import continues without
                    // waiting for that save or its server push.
                    repo.saveCatchItem(item)
                }
            }

            if (repo.isSyncAllowed()) return
            // A catch not yet on the server cannot own an uploaded photo. The photo row stays
            // without a server id, and the upload loop in syncPendingLocations sends it later.
            val serverIdStr = item.serverId ?: return

            val pm = repo.uploadMutex
            pm.lock(null)
            try {
                // Re-reads the row under uploadMutex, so a serverId set by a concurrent upload of
                // the same photo is seen before posting again.
                val photoItem = repo.photoItemDao.getPhotoItem(ph.id)
                if (photoItem != null) {
                    if (photoItem.serverId != null) {
                        if (repo.debugLogging) {
                            Log.e(TAG, "Already uploaded ${photoItem.id}")
                        }
                    } else {
                        val imageFile = File(imageFilePath)
                        // A directory at the image path is skipped, and the row stays pending.
                        if (!imageFile.isDirectory) {
                            var bytes: ByteArray? = null
                            val lm = repo.locationMutex
                            lm.lock(null)
                            try {
                                // A read failure leaves bytes null, so no request is sent and the
                                // photo stays pending for the next sync.
                                try {
                                    bytes = imageFile.readBytes()
                                } catch (_: Exception) {
                                }
                            } finally {
                                lm.unlock(null)
                            }
                            if (bytes != null) {
                                // The upload is keyed by the parent catch's server id and the
                                // local file name. The returned id is what marks the row as
                                // uploaded.
                                val response = repo.apiManager.uploadCatchPhoto(serverIdStr, imageFile.name, bytes)
                                if (response.isSuccess) {
                                    val data = response.data
                                    if (data != null) {
                                        // catchMutex is taken while uploadMutex is held, so the
                                        // lock order here is uploadMutex, then catchMutex.
                                        val m = repo.catchMutex
                                        m.lock(null)
                                        try {
                                            photoItem.serverId = data.id
                                            repo.photoItemDao.insertPhotoItem(photoItem)
                                        } finally {
                                            m.unlock(null)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } finally {
                pm.unlock(null)
            }
        }
    }

    /**
     * Must be called with catchMutex held; upsertCatches and saveCatch do so. The local row is
     * found by key, which holds a local row id, and then by server id. A found row is merged with
     * setDataFromServer, and otherwise a new item is built from the API data. Example: key null
     * and id 900 matching row 12 updates row 12, while no match at all gives a new item with id 0,
     * which the caller's insert turns into a real id.
     */
    private suspend fun upsertCatchItem(catchItemData: CatchApiData, serverData: Boolean): CatchItem? {

        var catchItem: CatchItem? = null

        // try to find local catchItem with same key
        catchItemData.key?.let { catchItem = catchItemDao.getCatchItem(it.toLong()) }
        // try to find local catchItem with same server id
        if(catchItem == null) catchItemData.id?.let { catchItem = catchItemDao.getCatchItemServerId(it.toLong()) }

        // if local catchItem is found in db update properties
        catchItem?.setDataFromServer(catchItemData, serverData)

        // if still null
        if(catchItem == null) {
            // create new instance from server data
            catchItem = CatchItem.getCatchItemFromApiData(catchItemData)
        }

        // lastly save server data
        catchItem?.let {
            it.serverId = catchItemData.id
            it.serverModificationDate = catchItemData.modified
            // A false serverData marks the data as the server's answer to this device's own push,
            // so the local pending-change mask is cleared. Server-originated data keeps whatever
            // mask the merge left.
            if(!serverData) it.fieldUpdateMask = 0
        }

        return catchItem
    }

    /**
     * Same lookup order and merge as upsertCatchItem, applied to locations, and it carries the
     * same requirement to hold catchMutex.
     */
    private suspend fun upsertLocationItem(locationItemData: LocationApiData, serverData: Boolean): LocationItem? {

        var locationItem: LocationItem? = null

        // try to find local locationItem with same key
        locationItemData.key?.let { locationItem = locationItemDao.getLocationItem(it.toLong()) }
        // try to find local locationItem with same server id
        if(locationItem == null) locationItemData.id?.let { locationItem = locationItemDao.getLocationItemServerId(it.toLong()) }

        // if local locationItem is found in db update properties
        locationItem?.setDataFromServer(locationItemData, serverData)

        // if still null
        if(locationItem == null) {
            // create new instance from server data
            locationItem = LocationItem.getLocationItemFromApiData(locationItemData)
        }

        // lastly save server data
        locationItem?.let {
            it.serverId = locationItemData.id
            it.serverModificationDate = locationItemData.modified
            if(!serverData) it.fieldUpdateMask = 0
        }

        return locationItem
    }

    /**
     * Creates a local row for a server photo only when no row has that server id yet, so repeated
     * syncs do not duplicate it. For server id 42 the new row gets localId "42", serverId 42 and
     * the catch as parent; the file is fetched later by the download loop.
     */
    private suspend fun linkPhotoItem(catchItem: CatchItem, photoApiData: PhotoApiData) {
        val serverId = photoApiData.id?.toLong() ?: return
        val photoItems = photoItemDao.getPhotoItemsForServerId(serverId)
        if(photoItems.isEmpty()) {
            photoItemDao.insertPhotoItem(PhotoItem(
                0L,
                catchItem.id,
                serverId.toString(),
                serverId
            ))
        }
    }

    ////////////////////////// PROCEDURES //////////////////////////


    /**
     * Pull server catches and update own DB, then push local changes to the server.
     */
    private suspend fun runCatchesSync() {

        // This phase checks login only, while the location and deleted-photo phases check
        // AccountState.isSyncAllowed.
        if (!AccountState.isLoggedIn()) {
            return
        }

        if (debugLogging) { Log.e(TAG, "----------------------------") }
        if (debugLogging) { Log.e(TAG, "Starting catches sync") }




        /*
            1. Get deleted items from server since last sync date
            =====================================================
         */
        if (debugLogging) { Log.e(TAG, "1. getting deleted items from server from date: " + DatabasePrefs.getCatchesDeletedSyncDate()) }
        // Server deletions are applied before local changes are pushed, so rows already deleted on
        // the server are gone from the database before steps 4 and 5 query pending rows.
        val deletedResult = apiManager.fetchSyncDeletedCatches(DatabasePrefs.getCatchesDeletedSyncDate())
        if (deletedResult.isSuccess) {
            deletedResult.data?.let { syncData ->
                if (debugLogging) { Log.e(TAG, "deleted items from server: " + syncData.deletedItems.size) }

                val ids = ArrayList<Long>()
                for (i in syncData.deletedItems.indices) {
                    ids.add(syncData.deletedItems[i].itemId)
                }

                // The new deletion sync date is stored in the same catchMutex hold as the row
                // deletions. If the fetch fails, the old date is kept and the same window is
                // requested again next time.
                catchMutex.lock()
                try {
                    catchItemDao.deleteCatchesServerIdTransaction(ids)
                    DatabasePrefs.setCatchesDeletedSyncDate(syncData.syncDate)
                } finally {
                    catchMutex.unlock()
                }
            }
        }







        /*
            2. Send deleted catches to the server
            ======================================================
         */
        val idsToDelete = DatabasePrefs.getServerCatchesToDeleteList()
        if (debugLogging) { Log.e(TAG, "2. sending deleted items to server. Items to delete:$idsToDelete") }
        for (id in idsToDelete) {
            if (debugLogging) { Log.e(TAG, "deleting item $id") }
            val deleteResult = apiManager.deleteCatch(id).statusCode
            // A 404 means the catch is already absent on the server, so it counts as done. Any
            // other code keeps the id in the list for the next sync.
            if (deleteResult == 200 || deleteResult == 404) {
                DatabasePrefs.removeDeletedCatchIdFromList(id)
                if (debugLogging) { Log.e(TAG, "item $id deleted from server $deleteResult") }
            } else {
                if (debugLogging) { Log.e(TAG, "item $id NOT deleted from server. error $deleteResult") }
            }
        }




        /*
            3. Get items from server that have been updated since last sync date
            ====================================================
         */
        if (debugLogging) { Log.e(TAG, "3. Getting items from server from date: " + DatabasePrefs.getCatchesSyncDate()) }
        val catchesResult = apiManager.fetchSyncCatches(DatabasePrefs.getCatchesSyncDate())
        if (catchesResult.isSuccess) {
            catchesResult.data?.let { syncData ->
                if (debugLogging) { Log.e(TAG, "Items from server: " + syncData.items.size) }

                // true marks these as server-originated, so local pending masks are not cleared by
                // this pull.
                upsertCatches(syncData.items, true)

                // The sync date advances only after the items are stored; a failed fetch keeps the
                // old date.
                DatabasePrefs.setCatchesSyncDate(syncData.syncDate)
            }
        }





        /*
            4. Update items on server that have been updated locally
            workflow:
            - get locally edited items
            - update these items on server
            - add items returned by the server to own DB
            ====================================================
         */
        if (debugLogging) { Log.e(TAG, "4. Updating items on server...") }
        val itemsList: List<CatchItem>
        catchMutex.lock()
        try {
            // Only the list read happens under catchMutex. The network request below runs
            // unlocked, so edits made meanwhile are not reflected in this push.
            itemsList = catchItemDao.getCatchItemsWithPendingServerUpdate()
        } finally {
            catchMutex.unlock()
        }
        if (debugLogging) { Log.e(TAG, "Items to update: " + itemsList.size) }
        if (itemsList.isEmpty()) {
            if (debugLogging) { Log.e(TAG, "No items pending for update") }
        } else {
            val requestData = CatchesArrayApiData()
            for (i in itemsList.indices) {
                requestData.items.add(CatchItem.getApiDataFromCatchItem(itemsList[i]))
            }

            // All pending catches go in one request. On failure nothing local changes, and the
            // rows stay pending for the next sync.
            val loadedItemsResult = apiManager.updateCatches(requestData)

            if (loadedItemsResult.isSuccess) {
                loadedItemsResult.data?.let {
                    // false clears fieldUpdateMask on each returned catch, which is how rows stop
                    // being reported as pending.
                    upsertCatches(it.items, false)
                }
                if (debugLogging) { Log.e(TAG, "Successfully updated " + itemsList.size + " items on server.") }
            } else {
                if (debugLogging) { Log.e(TAG, "Failed to update items on server.") }
            }
        }








        /*
            5. upload local items that are not on server
            ====================================================
         */
        if (debugLogging) { Log.e(TAG, "5. uploading local items that are not on server") }
        val nonUploadedList: List<CatchItem>
        catchMutex.lock()
        try {
            nonUploadedList = catchItemDao.getCatchItemsNotUploadedToServer()
        } finally {
            catchMutex.unlock()
        }
        if (debugLogging) { Log.e(TAG, "Items to add: " + nonUploadedList.size) }
        if (nonUploadedList.isEmpty()) {
            if (debugLogging) { Log.e(TAG, "No items to add") }
        } else {
            val requestData = CatchesArrayApiData()
            for (i in nonUploadedList.indices) {
                // Demo catches are never sent, so they stay in the not-uploaded list on every
                // sync.
                if (!nonUploadedList[i].isItDemoData()) {
                    requestData.items.add(CatchItem.getApiDataFromCatchItem(nonUploadedList[i]))
                }
            }

            val loadedItemsResult = apiManager.uploadCatches(requestData)

            if (loadedItemsResult.isSuccess) {
                loadedItemsResult.data?.let {
                    // The returned catches carry the new server ids. Matching them to local rows
                    // relies on the key field in the response, through upsertCatchItem's key
                    // lookup.
                    upsertCatches(it.items, false)
                }
                if (debugLogging) { Log.e(TAG, "Successfully uploaded " + nonUploadedList.size + " items to server.") }
            } else {
                if (debugLogging) { Log.e(TAG, "Failed to upload items to server.") }
            }
        }









        if (debugLogging) { Log.e(TAG, "Catches Sync finished") }
        if (debugLogging) { Log.e(TAG, "-------------------------") }
    }

    // Downloads photos that are missing locally, then uploads photos that have not reached the server yet.
    private suspend fun syncPendingLocations() {

        if (debugLogging) Log.e(TAG, "3. Downloading photos from server")

        // Picks photos that have a server id but no file at their local path, including rows
        // created by linkPhotoItem for server photos.
        val downloadPhotoItems = catchMutex.withLock {
            photoItemDao.getPhotoItemsUploadedToServer()
        }.filter {
            val photoFile = it.getImageFilePath()?.let { path -> File(path) }
            photoFile == null || !photoFile.exists()
        }

        if (debugLogging) Log.e(TAG, "Downloading photos: ${downloadPhotoItems.joinToString(", ") { it.serverIdLabel() } }")

        for (photoItem in downloadPhotoItems) {
            val photoFilePath = photoItem.getImageFilePath() ?: continue
            val tempFile = PhotoItem.getTempPhotoFile()
            val localPhoto = File(photoFilePath)

            val serverId = photoItem.serverId ?: continue

            if (debugLogging) Log.e(TAG, "Downloading photo: $serverId")

            // The download writes to a temporary file first, so a failed or partial transfer never
            // replaces the local photo path.
            val result = uploadMutex.withLock {
                apiManager.downloadCatchPhoto(serverId, tempFile)
            }
            if (result.isSuccess) {
                // The move happens under locationMutex, so readers of photo files see either no
                // file or the complete one.
                locationMutex.withLock {
                    FileUtils.moveFile(tempFile, localPhoto)
                }
                if (debugLogging) Log.e(TAG, "Downloading photo: $serverId SUCCESS")
            } else {
                if (debugLogging) Log.e(TAG, "Downloading photo: $serverId FAIL")
            }

            // Emitted after every attempt, success or failure, so observers can refresh that
            // photo's view.
            locationEvents.emit(photoItem.id)
        }

        var catchItems: List<CatchItem> = emptyList()
        // Photos and their parent catches are read in one catchMutex hold, so each photo's parent
        // as seen here matches the same database state.
        val photoItems = catchMutex.withLock {
            val photoItems = photoItemDao.getPhotoItemsNotUploadedToServer()
            val catchItemIds = photoItems.map { it.parentId }.distinct()
            catchItems = catchItemDao.getCatchItemsTransaction(catchItemIds)
            photoItems
        }

        if (debugLogging) Log.e(TAG, "Uploading photos: ${photoItems.joinToString(", ") { it.serverIdLabelAlt() } }")

        // Loop though photos and upload to server
        for (photoItem in photoItems) {

            uploadMutex.withLock {

                // The row is read again under uploadMutex. A photo deleted or uploaded elsewhere
                // since the list was built is skipped through return@withLock, which only ends
                // this photo's iteration.
                val storedItem = photoItemDao.getPhotoItem(photoItem.id) ?: return@withLock

                if (storedItem.serverId != null) {
                    if (debugLogging) Log.e(TAG, "Already uploaded ${storedItem.id}")
                    return@withLock
                }

                val photoFilePath = storedItem.getImageFilePath() ?: return@withLock
                // A photo whose parent catch has no server id yet is skipped and retried on a
                // later sync.
                val catchItem = catchItems.firstOrNull { it.id == storedItem.parentId } ?: return@withLock
                val serverId = catchItem.serverId ?: return@withLock

                val photoFile = File(photoFilePath)
                if (photoFile.isDirectory) return@withLock

                // The file read shares locationMutex with downloads and deletions. Any read
                // exception yields null and skips this photo.
                val bytes =locationMutex.withLock {
                    try {
                        photoFile.readBytes()
                    }
                    catch (e: Exception) { null }
                } ?: return@withLock

                val result = apiManager.uploadCatchPhoto(serverId, photoFile.name, bytes)

                if (result.isSuccess) {
                    val data =  result.data
                    if (data != null) {
                        // uploadMutex is still held here, following the lock order uploadMutex,
                        // then catchMutex.
                        catchMutex.withLock {
                            storedItem.serverId = data.id
                            photoItemDao.insertPhotoItem(storedItem)
                        }
                    }
                    if (debugLogging) Log.e(TAG, "Uploading photo SUCCESS")
                } else {
                    if (debugLogging) Log.e(TAG, "Uploading photo FAIL")
                }
            }
        }

        if (debugLogging) Log.e(TAG, "Photos Sync finished")
        if (debugLogging) Log.e(TAG, "-------------------------")
    }

    private fun PhotoItem.serverIdLabel() = "${this.id}: ${this.serverId?: "no"}"
    private fun PhotoItem.serverIdLabelAlt() = "${this.id}: ${this.serverId?: "no"} - ${this.parentId}"

    // A non-manual request is skipped while another sync still holds the lock.
    private suspend fun syncPhotosGuarded(isManual: Boolean) {
        // Returns when AccountState does not allow sync. An automatic request is dropped while a
        // sync holds syncMutex, while a manual one waits for it.
        if (isSyncAllowed()) return
        if (!isManual && syncMutex.isLocked) return

        // Locations, then catches, then photo deletions run under syncMutex. Catches run before
        // photo uploads so newly uploaded catches already have the server ids the uploads need.
        syncMutex.withLock {
            syncLocations()
            runCatchesSync()
            syncDeletedPhotos()
        }
        // Photo transfers run after syncMutex is released, so location deletes and inserts are not
        // held up by long uploads.
        syncPendingLocations()
    }

    private suspend fun syncDeletedPhotos() {
        if (!AccountState.isSyncAllowed()) return

        if (debugLogging) Log.e(TAG, "----------------------------")
        if (debugLogging) Log.e(TAG, "Starting photos sync")

        // getting server deletion items
        if (debugLogging) Log.e(TAG, "1. getting deleted items from server from date: ${DatabasePrefs.getPhotosDeletedSyncDate()}")
        apiManager.fetchSyncDeletedPhotos(DatabasePrefs.getPhotosDeletedSyncDate()).let { result ->
            if (result.isSuccess) {
                val data = result.data
                if (data != null) {
                    if (debugLogging) Log.e(TAG, "deleted items from server: ${data.deletedItems.size}")
                    val listOfIdsToDeleteOnPhone = data.deletedItems.map { it.itemId }
                    // Files are removed before the rows, because deletePhotoByServerId looks up
                    // the row to find its file paths.
                    data.deletedItems.forEach { item -> deletePhotoByServerId(item.itemId) }
                    catchMutex.withLock {
                        photoItemDao.deletePhotoItemsServerIdTransaction(listOfIdsToDeleteOnPhone)
                        // The deletion sync date is saved together with the row deletions, so a
                        // failed fetch leaves the date unchanged for a retry.
                        DatabasePrefs.setPhotosDeletedSyncDate(data.syncDate)
                    }
                }
            }
        }

        // send all deleted photos to server
        val serverPhotosToDeleteList = DatabasePrefs.getServerPhotosToDeleteList()

        if (debugLogging) Log.e(TAG, "2. sending deleted items to server. Items to delete:$serverPhotosToDeleteList")

        for (itemIdToDelete in serverPhotosToDeleteList) {
            if (debugLogging) Log.e(TAG, "deleting item $itemIdToDelete")
            val deletionResult = apiManager.deleteCatchPhoto(itemIdToDelete)
            // As with catches, a 200 or 404 removes the id from the pending list, and any other
            // status keeps it for the next sync.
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

    // --------------------------
    // Location methods
    // --------------------------
    private suspend fun syncLocations() {
        // Each step below mirrors the catch phase: apply server deletions, send pending deletions,
        // pull changes, push edits, then upload new rows.
        if (!AccountState.isSyncAllowed()) return

        if (debugLogging) Log.e(TAG, "----------------------------")
        if (debugLogging) Log.e(TAG, "Starting locations sync")


        //////////////////////////////////////////////////
        // 1. getting deleted items from server
        if (debugLogging) Log.e(TAG, "1. getting deleted items from server from date: ${DatabasePrefs.getLocationsDeletedSyncDate()}")

        val responseDeleted = apiManager.fetchSyncDeletedLocations(DatabasePrefs.getLocationsDeletedSyncDate())
        if (responseDeleted.isSuccess) {
            val deletedFromServer = responseDeleted.data
            if (deletedFromServer != null) {
                if (debugLogging) Log.e(TAG, "deleted items from server: ${deletedFromServer.deletedItems.size}")

                val deleted_ids = mutableListOf<Long>()
                for(deletedItem in deletedFromServer.deletedItems) deleted_ids.add(deletedItem.itemId)

                // The row deletions and the new date are saved in one catchMutex hold.
                catchMutex.withLock {
                    locationItemDao.deleteLocationsServerIdTransaction(deleted_ids)
                    DatabasePrefs.setLocationsDeletedSyncDate(deletedFromServer.syncDate)
                }
            }
        }

        //////////////////////////////////////////////////
        // 2. sending deleted items to server
        val itemsToDelete = DatabasePrefs.getServerLocationsToDeleteList()
        if (debugLogging) Log.e(TAG, "2. sending deleted items to server. Items to delete:$itemsToDelete")

        for (itemToDelete in itemsToDelete) {
            if (debugLogging) Log.e(TAG, "deleting item $itemToDelete")

            val response = apiManager.deleteLocation(itemToDelete)
            val code = response.statusCode
            if (code == 200 || code == 404) {
                DatabasePrefs.removeDeletedLocationIdFromList(itemToDelete)
                if (debugLogging) Log.e(TAG, "item $itemToDelete deleted from server $code")
            }
            else {
                if (debugLogging) Log.e(TAG, "item $itemToDelete NOT deleted from server. error $code")
            }
        }

        //////////////////////////////////////////////////
        // 3. Getting items from server
        if (debugLogging) Log.e(TAG, "3. Getting items from server from date: ${DatabasePrefs.getLocationsSyncDate()}")
        val response = apiManager.fetchSyncLocations(DatabasePrefs.getLocationsSyncDate())
        if (response.isSuccess) {
            val serverItems = response.data

            if (serverItems != null) {
                if (debugLogging) Log.e(TAG, "Items from server: ${serverItems.items.size}")
                // true keeps local pending masks, because these rows come from the server.
                saveLocationItems(serverItems.items, true)

                DatabasePrefs.setLocationsSyncDate(serverItems.syncDate)
            }
        }

        //////////////////////////////////////////////////
        // 4. Update items on the server
        if (debugLogging) Log.e(TAG, "4. Updating items on server...")
        val itemsToUpdate: List<LocationItem>
        catchMutex.withLock {
            itemsToUpdate = locationItemDao.getLocationItemsWithPendingServerUpdate()
        }
        if (debugLogging) Log.e(TAG, "Items to update: ${itemsToUpdate.size}")

        if (itemsToUpdate.isEmpty()) {
            if (debugLogging) Log.e(TAG, "No items pending for update")
        }
        else {
            val newArray = LocationsArrayApiData()
            for (item in itemsToUpdate) {
                val apiItem = LocationItem.getApiDataFromLocationItem(item)
                newArray.items.add(apiItem)
            }

            val response = apiManager.updateLocations(newArray)
            if (!response.isSuccess) {
                if (debugLogging) Log.e(TAG, "Failed to update items on server.")
            }
            else {
                val updated = response.data
                if (updated != null) {
                    // false clears the pending masks of the locations the server accepted.
                    saveLocationItems(updated.items, false)
                }
                if (debugLogging) Log.e(TAG, "Successfully updated ${itemsToUpdate.size} items on server.")
            }
        }

        //////////////////////////////////////////////////
        // 5. Add items to the server that are not there yet
        if (debugLogging) Log.e(TAG, "5. uploading local items that are not on server")

        val itemsToAdd: List<LocationItem>
        catchMutex.withLock {
            itemsToAdd = locationItemDao.getLocationItemsNotUploadedToServer()
        }
        if (debugLogging) Log.e(TAG, "Items to add: ${itemsToAdd.size}")

        if (itemsToAdd.isEmpty()) {
            if (debugLogging) Log.e(TAG, "No items to add")
        }
        else {
            val newArray = LocationsArrayApiData()
            for (item in itemsToAdd) {
                // removing demo items from upload
                if (item.isItDemoData()) continue
                val apiItem = LocationItem.getApiDataFromLocationItem(item)
                newArray.items.add(apiItem)
            }

            val response = apiManager.saveLocations(newArray)
            if (!response.isSuccess) {
                if (debugLogging) Log.e(TAG, "Failed to upload items to server.")
            }
            else {
                val uploaded = response.data
                if (uploaded != null) {
                    // The server's answer carries new server ids, and saveLocationItems writes
                    // them back to the matching rows.
                    saveLocationItems(uploaded.items, false)
                }

                if (debugLogging) Log.e(TAG, "Successfully uploaded ${itemsToAdd.size} items to server.")
            }
        }

        if (debugLogging) Log.e(TAG, "Location Sync finished")
        if (debugLogging) Log.e(TAG, "-------------------------")

    }

    // ==========================================
    // INCOMING UPSERT (FROM SERVER) -> DB
    // ==========================================

    private suspend fun upsertCatches(list: List<CatchApiData>, isMainServer: Boolean) {
        // Mutex is not reentrant, so calling saveCatch from inside this block would suspend
        // forever.
        catchMutex.withLock {
            list.forEach { remote ->
                val catch = upsertCatchItem(remote, isMainServer) ?: return@forEach
                // insertCatchItem returns the row id, which a new item needs so that linkPhotoItem
                // gives its photos the right parent.
                val id = catchItemDao.insertCatchItem(catch)
                // A new row keeps the id assigned by the insert
                if (catch.id == 0L) catch.id = id

                val photoItems = remote.photos ?: return@forEach
                photoItems.forEach { remotePhoto ->
                    linkPhotoItem(catch, remotePhoto)
                }
            }
        }
    }

    /**
     * Single-item counterpart of upsertCatches. It takes catchMutex itself, so callers must not
     * already hold it. The flag is passed to upsertCatchItem as serverData, so false clears the
     * pending mask.
     */
    private suspend fun saveCatch(remote: CatchApiData, replaceWithPreviousServerid: Boolean) {
        catchMutex.withLock {
            val catch = upsertCatchItem(remote, replaceWithPreviousServerid) ?: return@withLock
            val id = catchItemDao.insertCatchItem(catch)
            // A new row keeps the id assigned by the insert
            if (catch.id == 0L) catch.id = id

            val photoItems = remote.photos ?: return@withLock
            photoItems.forEach { remotePhoto ->
                linkPhotoItem(catch, remotePhoto)
            }
        }
    }

    /**
     * Takes catchMutex itself and passes the flag to upsertLocationItem as serverData.
     */
    private suspend fun saveLocation(remote: LocationApiData, replaceWithPreviousServerids: Boolean) {
        catchMutex.withLock {
            val location = upsertLocationItem(remote, replaceWithPreviousServerids) ?: return@withLock
            locationItemDao.insertLocationItem(location)
        }
    }

    /**
     * Builds all merged rows first and writes them with a single insertLocationItems call. Items
     * for which upsertLocationItem returns null are dropped.
     */
    private suspend fun saveLocationItems(locationItems: List<LocationApiData>, isLabeled: Boolean) {
        catchMutex.withLock {
            val converted = locationItems.mapNotNull {
                upsertLocationItem(it, isLabeled)
            }

            locationItemDao.insertLocationItems(converted)
        }
    }

    /**
     * Finds demo catches and demo locations and deletes each set in one DAO transaction, all in
     * one catchMutex hold.
     */
    suspend fun deleteDemoData() {
        catchMutex.withLock {
            val catchItemIds = catchItemDao.getAllCatchItems().mapNotNull {
                if (it.isItDemoData()) {
                    it.id
                } else {
                    null
                }
            }
            catchItemDao.deleteCatchesTransaction(catchItemIds)

            val locationItemIds = locationItemDao.getAllLocationItems().mapNotNull {
                if (it.isItDemoData()) {
                    it.id
                } else {
                    null
                }
            }
            locationItemDao.deleteLocationsTransaction(locationItemIds)
        }
    }

    /**
     * Clears server-side state from all three tables and DatabasePrefs in one catchMutex hold, so
     * no other catchMutex holder sees the tables partly cleared.
     */
    fun clearServerData(): Job {
        return scope.launch {
            catchMutex.withLock {
                catchItemDao.clearServerData()
                locationItemDao.clearServerData()
                photoItemDao.clearServerData()
                DatabasePrefs.clearAllServerData()
            }
        }
    }

    /**
     * Deletes the row and its files. If the photo had a server id, that id is queued for server
     * deletion before any call is tried, and it is removed from the queue only after a successful
     * call. Otherwise syncDeletedPhotos retries it.
     */
    fun deletePhotoItem(photoId: Long): Job =
        scope.launch {
            // 1. lokaliai trinam transakcijoj
            val photo = catchMutex.withLock {
                // The row is read before the delete in the same lock hold, so the returned photo
                // still holds the paths and server id used below.
                photoItemDao.getPhotoItem(photoId).also { photoItemDao.deletePhotoItemsTransaction(listOf(photoId)) }
            }
            if (photo == null) return@launch

            // 2. trinam failus
            deletePhotoFiles(photo)

            // 3. jei buvo serverio id – išsaugom į deleted photos list + stengiamės pašalinti iš serverio
            photo.serverId?.let { serverId ->
                DatabasePrefs.addDeletedPhotoIdToList(serverId)
                if (isSyncAllowed()) return@launch  // deleted id lieka išsaugotas
                remoteMutex.withLock {
                    val res = apiManager.deleteCatchPhoto(serverId)
                    if (res.isSuccess) DatabasePrefs.removeDeletedPhotoIdFromList(serverId)
                }
            }
        }

    /**
     * Queues the server ids, removes each catch's photo directory and deletes all rows in one
     * catchMutex hold. It then tries each server delete, dropping an id from the queue only when
     * the call succeeds with data.
     */
    fun deleteCatches(items: List<Long>): Job =
        scope.launch {
            val serverIds: MutableList<Long> = mutableListOf()
            catchMutex.withLock {
                for (id in items) {
                    catchItemDao.getCatchItem(id)?.serverId?.let{serverId ->
                        serverIds.add(serverId)
                        DatabasePrefs.addDeletedCatchIdToList(serverId)
                    }
                    // The whole photo directory for the catch is removed while its row still
                    // exists, with no locationMutex taken here.
                    deleteCatchItemPhotos(id)
                }
                catchItemDao.deleteCatchesTransaction(items)
            }

            if (isSyncAllowed()) return@launch // the deleted ids stay saved

            // if id list is not empty lets try to remove it on the server
            for (it in serverIds) {
                remoteMutex.withLock {
                    val ret = apiManager.deleteCatch(it)
                    // A failed call leaves the id queued, and runCatchesSync step 2 sends it
                    // again.
                    if(ret.isSuccess && ret.data != null) DatabasePrefs.removeDeletedCatchIdFromList(it)
                }
            }
        }

    /**
     * The selected location is cleared before its row disappears. The server id, if any, is queued
     * for deletion and the immediate call runs under syncMutex, so it waits for any running full
     * sync.
     */
    fun deleteLocation(locationId: Long) = scope.launch {
        // Server id of the deleted location, if it was already synced
        var serverId: Long? = null
        catchMutex.withLock {
            if (LocationRepository.INSTANCE.getSelectedLocation().id == locationId) {
                LocationRepository.INSTANCE.clearSelectedLocation()
            }
            val locationItem = locationItemDao.getLocationItem(locationId)
            locationItemDao.deleteLocationsTransaction(listOf(locationId))
            val locationServerId = locationItem?.serverId
            if (locationServerId != null) {
                serverId = locationServerId
                DatabasePrefs.addDeletedLocationIdToList(locationServerId)
            }
        }

        if (isSyncAllowed()) return@launch
        if (serverId != null) {
            syncMutex.withLock {
                val result = apiManager.deleteLocation(serverId)
                // Only a response with data removes the id from the queue; otherwise syncLocations
                // resends it.
                if (result.data != null) {
                    DatabasePrefs.removeDeletedLocationIdFromList(serverId)
                }
            }
        }
    }

    /**
     * Calls deleteProfilePicture and then emits on photoEvents, both under uploadMutex.
     */
    fun emitSyncSignal() = scope.launch {
        uploadMutex.withLock {
            apiManager.deleteProfilePicture()
            photoEvents.emit(Unit)
        }
    }

    /**
     * Fetches the user's picture from the server. Without forceUpload, it does so only when a
     * local path is set but the file is missing. withLock is inline with a finally block, so
     * return@launch inside it still releases uploadMutex.
     */
    fun uploadProfilePicture(forceUpload: Boolean) = scope.launch {
        uploadMutex.withLock {
            val userMe = AccountState.currentUser()
            if (userMe != null) {
                // Without forceUpload, the picture is downloaded only when a local path is set but
                // its file no longer exists.
                if (!forceUpload) {
                    val currentProfilePicturePath = userMe.currentUserProfilePicturePath
                    if (currentProfilePicturePath == null) {
                        return@launch
                    } else {
                        if (File(currentProfilePicturePath).exists()) {
                            return@launch
                        }
                    }
                }

                apiManager.downloadUserPicture()
                photoEvents.emit(Unit)
            }
        }
    }

    /**
     * Returns at once; the local write and any server push happen in the launched job.
     */
    fun saveCatchItem(catchItem: CatchItem) = scope.launch {
        CatchSaveContinuation(catchItem, this@CatchSyncRepository).invoke()
    }

    fun saveLocationItem(locationItem: LocationItem) = scope.launch {
        saveLocationItemCoroutine(locationItem)
    }

    /**
     * Reads without catchMutex and attaches a fresh list of the catch's photos. It returns null
     * when the catch row is missing.
     */
    suspend fun loadCatchItemWithPhotos(catchId: Long): CatchItem? {
        val catchItem = catchItemDao.getCatchItem(catchId) ?: return null
        val photoItems = photoItemDao.getPhotoItemsForParent(catchId)
        catchItem.photos = ArrayList(photoItems)
        return catchItem
    }

    /**
     * combine emits only after both flows have emitted, then again on each later change of either
     * catches or photos.
     */
    fun getCatchItemsWithPhotos(): Flow<List<CatchItem>> {
        val catchFlow = catchItemDao.getAllCatchItemsFlow()
        val photoFlow = photoItemDao.allPhotoItemsFlow

        return combine(catchFlow, photoFlow) { catches, photos ->
            groupPhotosIntoCatches(catches, photos)
        }
    }

    /**
     * Returns null for a null photo or a missing path. The decode runs under locationMutex so it
     * does not overlap a download move or a file deletion.
     */
    suspend fun loadPhotoThumbnail(photo: PhotoItem?, width: Int, height: Int): Bitmap? {
        if (photo == null) return null
        return locationMutex.withLock {
            val path = photo.getImageFilePath() ?: return@withLock null
            return BitmapFileSaver.INSTANCE.decodeFitIn(path, width.toFloat(), height.toFloat(), null)
        }
    }

    val locationItems: Flow<List<LocationItem>>
        get() = locationItemDao.getAllLocationItemsFlow()

    val photoUpdates: Flow<Unit>
        get() = photoEvents

    // Returns the cached thumbnail of the photo, creating and storing it when it is missing.
    suspend fun createThumbnail(photoItem: PhotoItem?): Bitmap? {
        if (photoItem == null) {
            return null
        }
        var cached: Bitmap? = null
        // getImageFilePath(true) gives the thumbnail path, the same one deletePhotoFiles removes
        // along with the full image.
        val thumbnailPath = photoItem.getImageFilePath(true) ?: return null
        catchMutex.withLock {
            val file = File(thumbnailPath)
            if (file.exists() && FileUtils.isValidImage(file)) {
                // An existing, valid thumbnail file is decoded with zero bounds and returned
                // without regeneration.
                cached = BitmapFileSaver.INSTANCE.decodeFitIn(thumbnailPath, 0f, 0f, null)
            }
        }
        if (cached != null) {
            return cached
        }
        // Otherwise a 250 by 250 fit is decoded from the full image and saved as JPEG for the next
        // call. A missing or unreadable source yields null and nothing is saved.
        val thumbnail = loadPhotoThumbnail(photoItem, 250, 250) ?: return null
        catchMutex.withLock {
            BitmapFileSaver.INSTANCE.saveBitmap(thumbnail, thumbnailPath, Bitmap.CompressFormat.JPEG)
        }
        return thumbnail
    }

    fun observeCatchEvents(): Flow<Any> = catchEvents2

    fun observeSyncEvents(): Flow<Any> = catchEvents

    /**
     * Inserts the catch as a new row and moves its staged photos into place. If sync is permitted,
     * it then pushes the catch and uploads its photos.
     */
    fun insertCatchItem(catchItem: CatchItem): Job = scope.launch {
        catchMutex.withLock {
            // Resetting the id before the insert makes the stored row take the id returned by the
            // DAO, not the caller's id.
            catchItem.id = 0
            catchItem.id = catchItemDao.insertCatchItem(catchItem)
            for (photoItem1 in catchItem.photos) {
                val photoItem = PhotoItem(0L, catchItem.id, photoItem1.localId)
                // Staged photo files are taken from the directory for catch id 0, named after each
                // photo's local id with a .jpg extension, and moved under the new catch.
                val src = File(PhotoItem.getCatchItemPhotosDir(0L), photoItem.localId + ".jpg")
                val dstPath = photoItem.getImageFilePath()
                if (dstPath != null) {
                    val dst = File(dstPath)
                    FileUtils.moveFile(src, dst)
                    photoItem.id = photoItemDao.insertPhotoItem(photoItem)
                }
            }
        }
        // This block runs only when AccountState allows sync, because isSyncAllowed returns the
        // inverse of that check.
        if (!isSyncAllowed()) {
            if (catchItem.isDataPendingToBeSentToServer()) {
                uploadMutex.withLock {
                    val response = apiManager.saveCatch(CatchItem.getApiDataFromCatchItem(catchItem))
                    val catchApiData: CatchApiData? = if (response.isSuccess) response.data else null
                    if (catchApiData != null) {
                        catchApiData.key = catchItem.id
                        // The key ties the server's answer to the new row, so the server id lands
                        // on it and its pending mask is cleared.
                        saveCatch(catchApiData, false)
                    }
                }
            }
            // Runs the download and upload loops, which send this catch's new photos once the
            // catch has its server id.
            syncPendingLocations()
        }
    }

    /**
     * Duplicates a catch as a new row and copies each photo into a new photo row with a fresh
     * unique id. Only copyMutex is held, not catchMutex.
     */
    suspend fun copyCatchItem(catchItem: CatchItem) {
        copyMutex.withLock {
            catchItem.id = 0
            catchItem.id = catchItemDao.insertCatchItem(catchItem)
            for (photoItem in catchItem.photos) {
                val uniqueId = PhotoItem.getNewUniqueId()
                // Here a photo's localId is used directly as the source file path.
                val src = File(photoItem.localId ?: "")
                val photoItem1 = PhotoItem(0L, catchItem.id, uniqueId)
                val dstPath = photoItem1.getImageFilePath()
                if (dstPath != null) {
                    val dst = File(dstPath)
                    FileUtils.copyFile(src, dst)
                    photoItem1.id = photoItemDao.insertPhotoItem(photoItem1)
                }
            }
        }
    }

    /**
     * Resetting the id makes the stored row take the id returned by the DAO.
     */
    suspend fun insertLocation(item: LocationItem) {
        catchMutex.withLock {
            item.id = 0
            item.id = locationItemDao.insertLocationItem(item)
        }
    }

    /**
     * Inserts the location and, if sync is permitted and it has pending changes, pushes it right
     * away. The push runs under syncMutex, so it waits for any full sync.
     */
    fun launchInsertLocation(locationItem: LocationItem): Job{
        return scope.launch {
            catchMutex.withLock {
                locationItem.id = 0
                locationItem.id = locationItemDao.insertLocationItem(locationItem)
            }
            if(!isSyncAllowed() && locationItem.isDataPendingToBeSentToServer()) {
                syncMutex.withLock {
                    val apidata = LocationItem.getApiDataFromLocationItem(locationItem)
                    val result = apiManager.saveLocation(apidata)
                    val dataFromServer = if (result.isSuccess) result.data else null
                    if(dataFromServer !=null){
                        // The key set to the local id makes saveLocation update this row with the
                        // returned server id and clear its pending mask.
                        dataFromServer.key = locationItem.id
                        saveLocation(dataFromServer, false);
                    }
                }
            }
        }
    }


    /**
     * Removes both the full image and the thumbnail path under locationMutex. deleteRecursively
     * handles either a file or a directory.
     */
    suspend fun deletePhotoFiles(photo: PhotoItem) {
        locationMutex.withLock {
            photo.getImageFilePath()?.let {
                File(it).deleteRecursively()
            }
            photo.getImageFilePath(true)?.let {
                File(it).deleteRecursively()
            }
        }
    }


    /**
     * Falls back to a bare item holding only the server id when no row matches, and deletes
     * whatever paths getImageFilePath gives for that item.
     */
    suspend fun deletePhotoByServerId(serverId: Long) {
        var photo = PhotoItem().apply { this.serverId = serverId }

        catchMutex.withLock {
            val photoInDbList = photoItemDao.getPhotoItemsForServerId(serverId)
            if (photoInDbList.isNotEmpty()) photo = photoInDbList[0]
        }
        deletePhotoFiles(photo)
    }


    /**
     * Takes no lock itself; callers wrap it in catchMutex or locationMutex as needed.
     */
    suspend fun deleteCatchItemPhotos(catchId: Long) {
        PhotoItem.getCatchItemPhotosDir(catchId).deleteRecursively()
    }

    /**
     * Hands the status change to connectionCheckCoroutine on scope, so the caller does not wait
     * for it.
     */
    fun onStatusChanged(oldStatus: AppContainer.NetworkType, newStatus: AppContainer.NetworkType) {
        scope.launch { connectionCheckCoroutine(oldStatus, newStatus) }
    }

    /**
     * Rescales the image into a 500 by 500 full-area bitmap in the images cache as profilePic.jpg.
     * It uploads only when that file exists and is a valid image, then notifies observeSyncEvents
     * subscribers.
     */
    fun uploadProfilePic(imageFile : File) = scope.launch{
        locationMutex.withLock {
            val bitmap = BitmapFileSaver.INSTANCE.decodeBitmap(imageFile.absolutePath, 500f, 500f, BitmapFileSaver.FitType.FULL_AREA, null)
            val savedFile = File(AppContainer.getImagesCacheDir(), "profilePic.jpg")
            BitmapFileSaver.INSTANCE.saveBitmap(bitmap, savedFile.absolutePath, Bitmap.CompressFormat.JPEG)
            val profilePic = savedFile
            if (profilePic.exists() && FileUtils.isValidImage(profilePic)) {
                apiManager.uploadUserPicture(profilePic)
                catchEvents.emit(Unit)
            }
        }
    }

    /**
     * Returns true when AccountState does NOT allow sync, and every caller here returns early on
     * true. Keep that inversion in mind when adding callers.
     */
    fun isSyncAllowed(): Boolean {
        return !AccountState.isSyncAllowed()
    }

    /**
     * Uses the non-manual path, so the call is skipped while another sync holds syncMutex.
     */
    fun syncAll(){
        scope.launch {
            syncPhotosGuarded(false)
        }
    }
    /**
     * Returns at once; the copy, insert, EXIF fallback and any upload happen in the launched job.
     */
    fun attachPhotoFile(
        itemId: Long,
        imageFile: File): Job {
        return scope.launch {
            PhotoImportContinuation(itemId, imageFile, this@CatchSyncRepository).invoke()
        }
    }

    /**
     * Applies one realtime event while holding remoteMutex. A plain return inside withLock leaves
     * the function and still releases the mutex. Unknown types and a null type are ignored. The
     * user and profile-picture events run even when sync is not allowed.
     */
    private suspend fun handleCloudSocketEventAction(responseData: CloudSocketEventResponse) {
        remoteMutex.withLock {
            val type = responseData.type ?: return
            when (type) {
                "addCatches" -> {
                    if (isSyncAllowed()) return
                    val catches = responseData.catches
                    if (catches != null) {
                        catches.forEach {
                            // key holds a local row id, so clearing it makes upsertCatchItem match
                            // broadcast items by server id only.
                            it.key = null
                        }
                        upsertCatches(catches, true)
                        // Photos attached to these catches are linked as rows by upsertCatches,
                        // and this call downloads their files.
                        syncPendingLocations()
                    }
                }
                "updateLocation" -> {
                    if (isSyncAllowed()) return
                    val location = responseData.location
                    if (location != null) {
                        location.key = null
                        saveLocation(location, replaceWithPreviousServerids = true)
                    }
                }
                "addLocations" -> {
                    if (isSyncAllowed()) return
                    val locations = responseData.locations
                    if (locations != null) {
                        locations.forEach {
                            it.key = null
                        }
                        saveLocationItems(locations, true)
                    }
                }
                "addCatch" -> {
                    if (isSyncAllowed()) return
                    val catchData = responseData.`catch`
                    if (catchData != null) {
                        catchData.key = null
                        saveCatch(catchData, replaceWithPreviousServerid = true)
                        syncPendingLocations()
                    }
                }
                "deleteCatch" -> {
                    if (isSyncAllowed()) return
                    val catchId = responseData.catchId
                    if (catchId != null) {
                        val catchId = catchId.toLong()
                        var catchItem: CatchItem? = null
                        catchMutex.withLock {
                            // The row is read by server id before deletion, so its local id is
                            // still known for removing the photo directory afterwards.
                            catchItem = catchItemDao.getCatchItemServerId(catchId)
                            catchItemDao.deleteCatchesServerIdTransaction(listOf(catchId))
                            // The server already deleted this catch, so it is dropped from the
                            // local pending-delete queue.
                            DatabasePrefs.removeDeletedCatchIdFromList(catchId)
                        }
                        locationMutex.withLock {
                            catchItem?.apply {
                                deleteCatchItemPhotos(catchId = id)
                            }
                        }
                    }
                }
                "deletePhoto" -> {
                    if (isSyncAllowed()) return
                    val photoId = responseData.photoId
                    if (photoId != null) {
                        val photoId = photoId.toLong()
                        // Files go first while the row still exists to supply their paths, and
                        // then the row is deleted.
                        deletePhotoByServerId(photoId)
                        catchMutex.withLock {
                            photoItemDao.deletePhotoItemsServerIdTransaction(listOf(photoId))
                        }
                    }
                }
                "updateCatches" -> {
                    if (isSyncAllowed()) return
                    val catches = responseData.catches
                    if (catches != null) {
                        catches.forEach {
                            it.key = null
                        }
                        upsertCatches(catches, true)
                        syncPendingLocations()
                    }
                }
                "updateCatch" -> {
                    if (isSyncAllowed()) return
                    val catchData = responseData.`catch`
                    if (catchData != null) {
                        catchData.key = null
                        saveCatch(catchData, replaceWithPreviousServerid = true)
                        syncPendingLocations()
                    }
                }
                "updateUser" -> {
                    val user = responseData.user
                    if (user != null) {
                        // Applies the user even when sync is off, then notifies observeSyncEvents
                        // subscribers.
                        AccountState.setUser(user)
                        catchEvents.emit(Unit)
                    }
                }
                "deleteLocation" -> {
                    if (isSyncAllowed()) return
                    val locationId = responseData.locationId
                    if (locationId != null) {
                        val locationId = locationId.toLong()
                        catchMutex.withLock {
                            // The row is looked up by server id only to compare its local id with
                            // the selected location before deletion.
                            locationItemDao.getLocationItemServerId(locationId)?.also {
                                // The deleted location was the selected one
                                if (LocationRepository.INSTANCE.getSelectedLocation().id == it.id) {
                                    LocationRepository.INSTANCE.clearSelectedLocation()
                                }
                            }
                            locationItemDao.deleteLocationsServerIdTransaction(listOf(locationId))
                            DatabasePrefs.removeDeletedLocationIdFromList(locationId)
                        }
                    }
                }
                "updateLocations" -> {
                    if (isSyncAllowed()) return
                    val locations = responseData.locations
                    if (locations != null) {
                        locations.forEach {
                            it.key = null
                        }
                        saveLocationItems(locations, true)
                    }
                }
                "updateUserProfilePicture" -> {
                    // Launches a separate job that always downloads the picture, so this handler
                    // does not wait for it.
                    uploadProfilePicture(forceUpload = true)
                }
                "addLocation" -> {
                    if (isSyncAllowed()) return
                    val location = responseData.location
                    if (location != null) {
                        location.key = null
                        saveLocation(location, replaceWithPreviousServerids = true)
                    }
                }
            }
        }
    }

    /**
     * Same steps as CatchSaveContinuation for a location. It also refreshes LocationRepository's
     * selected location when it is the one being saved, and the push runs under remoteMutex.
     */
    private suspend fun saveLocationItemCoroutine(item: LocationItem) {
        var locationItem = item

        catchMutex.withLock {
            var itemToDb = locationItemDao.getLocationItem(locationItem.id) ?: locationItem
            itemToDb.setDataFromItem(locationItem)
            locationItemDao.insertLocationItem(itemToDb)

            locationItem = itemToDb
            // The comparison uses the row actually written, so the selected location receives the
            // merged data.
            if(LocationRepository.INSTANCE.getSelectedLocation().id == locationItem.id) {
                LocationRepository.INSTANCE.saveSelectedLocation(locationItem) // change selected location data
            }
        }

        if(isSyncAllowed()) return
        if (locationItem.isDataPendingToBeSentToServer()) {
            remoteMutex.withLock {
                val locApiData: LocationApiData = LocationItem.getApiDataFromLocationItem(locationItem)
                val response: MainApiManager.ApiResult<LocationApiData> = apiManager.saveLocation(locApiData)
                var newLocation: LocationApiData? = null
                if (response.isSuccess) newLocation = response.data
                newLocation?.let {
                    // The key points the server answer at this local row, so saveLocation stores
                    // its server id there and clears its pending mask.
                    it.key = locationItem.id
                    saveLocation(it, false)
                }
            }
        }
    }
}
