package com.evlarix.fishingcalendarlt.data

import account.AccountState
import android.graphics.Bitmap
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.DatabasePrefs
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import app.auth.BitmapFileSaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File

class CatchSyncRepository {

    companion object

    val scope = CoroutineScope(Dispatchers.IO)

    val apiManager: MainApiManager = MainApiManager.getInstance()

    private var syncMutex = Mutex()
    private val catchMutex = Mutex()
    private val locationMutex = Mutex()
    private val uploadMutex = Mutex()

    private lateinit var catchEvents: MutableSharedFlow<Unit>
    private lateinit var locationEvents: MutableSharedFlow<Unit>
    private var photoEvents = MutableSharedFlow<Unit>()

    private val catchItemDao = DatabaseManager.getInstance().getCatchItemDao()
    private val photoItemDao = DatabaseManager.getInstance().getPhotoItemDao()
    private val locationItemDao = DatabaseManager.getInstance().getLocationItemDao()

    fun deleteLocation(locationId: Long) = scope.launch {
        // Server id of the deleted location, if it was already synced
        var serverId: Long? = null
        // Clearing the selection, reading the row and deleting it share one lock, so the server id
        // is read before the row is gone.
        catchMutex.withLock {
            if (LocationRepository.INSTANCE.getSelectedLocation().id == locationId) {
                LocationRepository.INSTANCE.clearSelectedLocation()
            }
            val locationItem = locationItemDao.getLocationItem(locationId)
            locationItemDao.deleteLocationsTransaction(listOf(locationId))
            val locationServerId = locationItem?.serverId
            if (locationServerId != null) {
                serverId = locationServerId
                // The server id is stored before any network call, so a delete that is skipped or
                // fails stays listed for a later attempt.
                DatabasePrefs.addDeletedLocationIdToList(locationServerId)
            }
        }

        if (isSyncAllowed()) return@launch
        if (serverId != null) {
            syncMutex.withLock {
                val result = apiManager.deleteLocation(serverId)
                // Only a non-null result clears the pending id; a failed delete leaves it in the
                // list.
                if (result.getOrNull() != null) {
                    DatabasePrefs.removeDeletedLocationIdFromList(serverId)
                }
            }
        }
    }

    fun emitSyncSignal() = scope.launch {
        // Shares uploadMutex with profile picture uploads, so the two never run at the same time.
        uploadMutex.withLock {
            apiManager.syncPendingData()
            // Emitted after the work finishes. With no replay, a signal sent while nothing
            // collects is lost.
            photoEvents.emit(Unit)
        }
    }

    fun uploadProfilePicture(forceUpload: Boolean) = scope.launch {
        uploadMutex.withLock {
            val userMe = AccountState.currentUser()
            if (userMe != null) {
                // Without forceUpload, an upload happens only when a local path is set but its
                // file no longer exists.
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

                apiManager.uploadProfilePicture()
                photoEvents.emit(Unit)
            }
        }
    }

    fun saveCatchItem(catchItem: CatchItem) = scope.launch {
        saveCatchCoroutine(catchItem, this@CatchSyncRepository)
    }

    fun saveLocationItem(locationItem: LocationItem) = scope.launch {
        saveLocationItemCoroutine(locationItem, this@CatchSyncRepository)
    }

    suspend fun loadCatchItemWithPhotos(catchId: Long): CatchItem? {
        val catchItem = catchItemDao.getCatchItem(catchId) ?: return null
        val photoItems = photoItemDao.getPhotoItemsForParent(catchId)
        // Replaces any photos already on the item with the ones stored for this catch id.
        catchItem.photos = ArrayList(photoItems)
        return catchItem
    }

    fun getCatchItemsWithPhotosFlow(): Flow<List<CatchItem>> {
        val catchFlow = catchItemDao.getAllCatchItemsFlow()
        val photoFlow = photoItemDao.getAllPhotoItemsFlow()

        // Emits nothing until both tables have emitted, then again on every change to either.
        return combine(catchFlow, photoFlow) { catches, photos ->
            groupPhotosIntoCatches(catches, photos)
        }
    }

    suspend fun loadPhotoThumbnail(photo: PhotoItem?, width: Int, height: Int): Bitmap? {
        if (photo == null) return null
        // Thumbnails load one at a time. A null photo or image path gives null.
        return locationMutex.withLock {
            val path = photo.getImageFilePath() ?: return@withLock null
            return BitmapFileSaver.loadThumbnail(path, width, height, null)
        }
    }

    val locationItems: Flow<List<LocationItem>>
        get() = locationItemDao.getAllLocationItemsFlow()

    val photoUpdates: Flow<Unit>
        get() = photoEvents

}
