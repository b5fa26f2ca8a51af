package com.evlarix.fishingcalendarlt.data

import android.graphics.Bitmap
import app.auth.BitmapFileSaver
import app.util.FileUtils
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.CatchItemDao
import com.evlarix.fishingcalendarlt.data.database.LocationItemDao
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import com.evlarix.fishingcalendarlt.data.database.PhotoItemDao
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.CatchApiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File

class CatchSyncRepository(
    val apiManager: MainApiManager,
    private val scope: CoroutineScope,
    private val catchItemDao: CatchItemDao,
    private val locationItemDao: LocationItemDao,
    private val photoItemDao: PhotoItemDao,
) {

    private val copyMutex = Mutex()
    private val catchMutex = Mutex()
    private val locationMutex = Mutex()
    private var catchEvents = MutableSharedFlow<Any>()
    private var catchEvents2 = MutableSharedFlow<Any>()
    private var uploadMutex = Mutex()

    // Returns the cached thumbnail of the photo, creating and storing it when it is missing.
    suspend fun getPhotoThumbnail(photoItem: PhotoItem?): Bitmap? {
        if (photoItem == null) {
            return null
        }
        var cached: Bitmap? = null
        val thumbnailPath = photoItem.getImageFilePath(true) ?: return null
        // The lock covers only the file read and write. Two callers can both miss the cache and
        // build the thumbnail, and the last save wins.
        catchMutex.withLock {
            val file = File(thumbnailPath)
            if (file.exists() && FileUtils.isValidFile(file)) {
                cached = BitmapFileSaver.loadBitmap(thumbnailPath, 0f, 0f, null)
            }
        }
        if (cached != null) {
            return cached
        }
        // Built outside the lock so decoding doesn't block catch saves, which share catchMutex.
        val thumbnail = loadPhotoThumbnail(photoItem, 250, 250) ?: return null
        catchMutex.withLock {
            BitmapFileSaver.saveBitmap(thumbnail, thumbnailPath, Bitmap.CompressFormat.JPEG)
        }
        return thumbnail
    }

    fun observeCatchEvents(): Flow<Any> = catchEvents2

    fun observeSyncEvents(): Flow<Any> = catchEvents

    fun saveCatchItem2(catchItem: CatchItem): Job = scope.launch {
        catchMutex.withLock {
            // Reset so the DAO stores a new row. The returned id is assigned before the photos are
            // built, so each PhotoItem points at the stored catch.
            catchItem.id = 0
            catchItem.id = catchItemDao.insertCatchItem(catchItem)
            for (photoItem1 in catchItem.photos) {
                val photoItem = PhotoItem(0L, catchItem.id, photoItem1.localId)
                // Photos of a catch not yet saved are read from the directory for catch id 0.
                val src = File(PhotoItem.getCatchItemPhotosDir(0L), photoItem.localId + ".jpg")
                val dstPath = photoItem.getImageFilePath()
                // A photo with no destination path is neither moved nor recorded.
                if (dstPath != null) {
                    val dst = File(dstPath)
                    FileUtils.moveFile(src, dst)
                    photoItem.id = photoItemDao.insertPhotoItem(photoItem)
                }
            }
        }
        if (!isSyncAllowed()) {
            if (catchItem.isDataPendingToBeSentToServer()) {
                uploadMutex.withLock {
                    val response = apiManager.upload(CatchItem.getApiDataFromCatchItem(catchItem))
                    // A failed response or an empty body skips the local save.
                    val catchApiData: CatchApiData? = if (response.isSuccessful) response.body else null
                    if (catchApiData != null) {
                        // Tags the server data with the local row id.
                        catchApiData.key = catchItem.id
                        saveCatch(catchApiData, false)
                    }
                }
            }
            syncPendingLocations()
        }
    }

    suspend fun copyCatchItem(catchItem: CatchItem) {
        copyMutex.withLock {
            catchItem.id = 0
            catchItem.id = catchItemDao.insertCatchItem(catchItem)
            for (photoItem in catchItem.photos) {
                // Each copied photo gets a fresh id, so its file path cannot collide with the
                // source catch's photos.
                val uniqueId = PhotoItem.getNewUniqueId()
                val src = File(photoItem.localId ?: "")
                val photoItem1 = PhotoItem(0L, catchItem.id, uniqueId)
                val dstPath = photoItem1.getImageFilePath()
                if (dstPath != null) {
                    val dst = File(dstPath)
                    FileUtils.moveFile(src, dst)
                    photoItem1.id = photoItemDao.insertPhotoItem(photoItem1)
                }
            }
        }
    }
}
