package com.evlarix.fishingcalendarlt.data

import android.content.Context
import android.util.Log
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.CatchItemDao
import com.evlarix.fishingcalendarlt.data.database.LocationItemDao
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import com.evlarix.fishingcalendarlt.data.database.PhotoItemDao
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.response.PostCatchImageResponse
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.util.FileUtils

class CatchSyncRepository(context: Context) {

    private val apiManager = MainApiManager(context)

    private val scope = CoroutineScope(Job() + Dispatchers.Default)

    companion object {
        private val TAG = CatchSyncRepository::class.java.simpleName
    }

    private val catchMutex = Mutex()
    private val locationMutex = Mutex()
    private val uploadMutex = Mutex()

    private val catchItemDao: CatchItemDao = AppDatabase(context).catchItemDao()
    private val locationItemDao: LocationItemDao = AppDatabase(context).locationItemDao()
    private val photoItemDao: PhotoItemDao = AppDatabase(context).photoItemDao()

    private var locationEvents: MutableSharedFlow<Long> = MutableSharedFlow()

    private var debugLogging = false

    // Downloads photos that are missing locally, then uploads photos that have not reached the server yet.
    private suspend fun syncPhotos() {

        if (debugLogging) Log.e(TAG, "3. Downloading photos from server")

        val downloadPhotoItems = catchMutex.withLock {
            photoItemDao.getPhotoItemsUploadedToServer()
        }.filter {
            val photoFile = it.getImageFilePath()?.let { path -> File(path) }
            photoFile == null || !photoFile.exists()
        }

        if (debugLogging) Log.e(TAG, "Downloading photos: ${downloadPhotoItems.joinToString(", ") { it.serverIdLabel() } }")

        for (photoItem in downloadPhotoItems) {
            val photoFilePath = photoItem.getImageFilePath() ?: continue
            // Downloads go to a temp file and are moved only on success, so a failed download
            // never leaves a partial file at the photo's path.
            val tempFile = PhotoItem.getTempPhotoFile()
            val localPhoto = File(photoFilePath)

            val serverId = photoItem.serverId ?: continue

            if (debugLogging) Log.e(TAG, "Downloading photo: $serverId")

            val result = uploadMutex.withLock {
                apiManager.downloadPhoto(serverId, tempFile)
            }
            if (result.isSuccess()) {
                locationMutex.withLock {
                    FileUtils.moveFile(tempFile, localPhoto)
                }
                if (debugLogging) Log.e(TAG, "Downloading photo: $serverId SUCCESS")
            } else {
                if (debugLogging) Log.e(TAG, "Downloading photo: $serverId FAIL")
            }

            // Emitted after every attempt, failed or not. With no replay or buffer, emit waits for
            // current subscribers and is dropped when there are none.
            locationEvents.emit(photoItem.id)
        }

        var catchItems: List<CatchItem> = emptyList()
        // Photos and their parent catches are read under one lock, so the parent lookup below
        // matches this snapshot.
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

                // The list was read before this lock, so the row is fetched again here; a photo
                // that gained a server id in the meantime is skipped instead of uploaded twice.
                val storedItem = photoItemDao.getPhotoItem(photoItem.id) ?: return@withLock

                if (storedItem.serverId != null) {
                    if (debugLogging) Log.e(TAG, "Already uploaded ${storedItem.id}")
                    return@withLock
                }

                val photoFilePath = storedItem.getImageFilePath() ?: return@withLock
                val catchItem = catchItems.firstOrNull { it.id == storedItem.parentId } ?: return@withLock
                // A photo whose catch has no server id yet stays unuploaded and is picked up on a
                // later run.
                val serverId = catchItem.serverId ?: return@withLock

                val photoFile = File(photoFilePath)
                if (photoFile.isDirectory) return@withLock

                // Locks are taken only while uploadMutex is held; Mutex is not reentrant, so keep
                // this nesting order.
                val bytes =locationMutex.withLock {
                    try {
                        photoFile.readBytes()
                    }
                    catch (e: Exception) { null }
                } ?: return@withLock

                val result = apiManager.uploadPhoto(serverId, photoFile.name, bytes)

                if (result.isSuccess()) {
                    val data =  result.getData<PostCatchImageResponse?>()
                    // Without response data no server id is stored, so the photo is retried next
                    // run.
                    if (data != null) {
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
}
