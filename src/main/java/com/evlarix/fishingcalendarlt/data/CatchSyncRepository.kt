package com.evlarix.fishingcalendarlt.data

import android.util.Log
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import exif.ImageLocationReader
import java.io.File
import app.util.FileUtils

class CatchSyncRepository {

    private inner class CatchSaveContinuation(
        private val item: CatchItem,
        private val repo: CatchSyncRepository,
    ) {
        suspend fun invoke() {
            val mutex = repo.catchMutex
            mutex.lock(null)
            val saved = try {
                val existing = repo.catchItemDao.getCatchItem(item.id)
                val target = existing ?: item
                target.setDataFromItem(item)
                repo.catchItemDao.insertCatchItem(target)
                target
            } finally {
                mutex.unlock(null)
            }

            if (repo.isSyncAllowed) return
            if (!saved.isDataPendingToBeSentToServer) return

            // The network call runs after catchMutex is released, so local saves are not held up
            // by it; remoteMutex lets only one catch post run at a time.
            val remoteMutex = repo.remoteMutex
            remoteMutex.lock(null)
            try {
                val apiData = CatchItem.getApiDataFromCatchItem(saved)
                val response = repo.apiManager.postCatch(apiData)
                val data = if (response.isSuccessful) response.body else null
                if (data != null) {
                    // Keying the response to the local id makes saveCatch update this same row
                    // rather than add another.
                    data.key = saved.id
                    repo.saveCatch(data, false)
                }
            } finally {
                remoteMutex.unlock(null)
            }
        }
    }

    private inner class PhotoImportContinuation(
        private val catchItemId: Long,
        private val file: File,
        private val repo: CatchSyncRepository,
    ) {
        suspend fun invoke() {
            val ph = PhotoItem(0L, catchItemId, PhotoItem.getNewUniqueId())
            val imageFilePath = ph.getImageFilePath()
            // The image is copied before any database write, so a failed copy leaves no photo row
            // behind.
            if (imageFilePath == null || !FileUtils.copyFile(file, File(imageFilePath))) return

            val mutex = repo.catchMutex
            mutex.lock(null)
            val item = try {
                // If the catch no longer exists, no photo row is inserted.
                val found = repo.catchItemDao.getCatchItem(catchItemId) ?: return
                // The inserted row's id replaces the 0 given at construction and is used to
                // re-read the row later.
                ph.id = repo.photoItemDao.insertPhotoItem(ph)
                found
            } finally {
                mutex.unlock(null)
            }

            // A catch without a valid location takes the coordinates stored in the photo
            if (!item.isLocationValid) {
                val location = ImageLocationReader.readLocation(imageFilePath)
                if (location != null) {
                    item.locationLatitude = location[0]
                    item.locationLongitude = location[1]
                    repo.saveCatchItem(item)
                }
            }

            if (repo.isSyncAllowed) return
            // A photo can only be posted against a catch that already has a server id.
            val serverIdStr = item.serverId ?: return

            val pm = repo.photoMutex
            pm.lock(null)
            try {
                // Re-reads the row under photoMutex, so a serverId set by a concurrent upload of
                // the same photo is seen before posting again.
                val photoItem = repo.photoItemDao.getPhotoItem(ph.id)
                if (photoItem != null) {
                    if (photoItem.serverId != null) {
                        if (repo.debugLogging) {
                            Log.e(tag, "Already uploaded ${photoItem.id}")
                        }
                    } else {
                        val imageFile = File(imageFilePath)
                        if (!imageFile.isDirectory) {
                            var bytes: ByteArray? = null
                            val lm = repo.locationMutex
                            lm.lock(null)
                            try {
                                try {
                                    // A read failure leaves bytes null, which skips the upload.
                                    bytes = imageFile.readBytes()
                                } catch (_: Exception) {
                                }
                            } finally {
                                lm.unlock(null)
                            }
                            if (bytes != null) {
                                val response = repo.apiManager.postCatchImage(serverIdStr, imageFile.name, bytes)
                                if (response.isSuccessful) {
                                    val data = response.body
                                    if (data != null) {
                                        // catchMutex is taken while photoMutex is held, so the
                                        // lock order here is photoMutex, then catchMutex.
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
}
