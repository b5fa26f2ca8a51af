package com.evlarix.fishingcalendarlt.data

import account.AccountState
import android.graphics.Bitmap
import com.evlarix.fishingcalendarlt.data.database.CatchItemDao
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.data.database.LocationItemDao
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import com.evlarix.fishingcalendarlt.data.database.PhotoItemDao
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import app.core.AppContainer
import app.auth.BitmapFileSaver
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.util.FileUtils

class CatchSyncRepository(
    val apiManager: MainApiManager,
    private val catchItemDao: CatchItemDao,
    private val locationItemDao: LocationItemDao,
    private val photoItemDao: PhotoItemDao,
) {

    private val scope = CoroutineScope(Dispatchers.IO)
    private val catchMutex = Mutex() // held while accessing the local database
    private val locationMutex = Mutex() // guards image files on disk
    private val uploadMutex = Mutex()
    /**
     * One-slot buffer with DROP_OLDEST means emit never suspends, and a burst of events collapses
     * into one pending signal; replay 0 means late subscribers see no past events.
     */
    private var catchEvents = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private var syncMutex = Mutex() //mutex for syncing

    suspend fun insertLocation(item: LocationItem) {
        catchMutex.withLock {
            // The id is cleared so the DAO assigns a fresh key; the returned value is written back
            // so callers holding this object see the stored id.
            item.id = 0
            item.id = locationItemDao.insertLocationItem(item)
        }
    }

    /**
     * The returned Job lets callers wait; the local insert always finishes before any server send
     * starts.
     */
    fun launchInsertLocation(locationItem: LocationItem): Job{
        return scope.launch {
            catchMutex.withLock {
                locationItem.id = 0
                locationItem.id = locationItemDao.insertLocationItem(locationItem)
            }
            if(!isSyncAllowed() && locationItem.isDataPendingToBeSentToServer()) {
                // Server sends are serialized under syncMutex, separate from the database lock.
                syncMutex.withLock {
                    val apidata = LocationItem.getApiDataFromLocationItem(locationItem)
                    val result = apiManager.sendLocation(apidata)
                    val dataFromServer = if (result.isSuccess) result.data else null
                    if(dataFromServer !=null){
                        // Ties the server copy to the row just inserted.
                        dataFromServer.key = locationItem.id
                        saveLocation(dataFromServer, false);
                    }
                }
            }
        }
    }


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


    suspend fun deletePhotoByServerId(serverId: Long) {
        // If no row matches, a bare item holding only serverId is passed on; with several matches
        // only the first is used.
        var photo = PhotoItem().apply { this.serverId = serverId }

        catchMutex.withLock {
            val photoInDbList = photoItemDao.getPhotoItemsForServerId(serverId)
            if (photoInDbList.isNotEmpty()) photo = photoInDbList[0]
        }
        // Runs after the database lock is released, so the two mutexes are never held together.
        deletePhotoFiles(photo)
    }


    suspend fun deleteCatchItemPhotos(catchId: Long) {
        PhotoItem.getCatchItemPhotosDir(catchId).deleteRecursively()
    }

    fun onStatusChanged(oldStatus: AppContainer.NetworkType, newStatus: AppContainer.NetworkType) {
        scope.launch { checkConnection(oldStatus, newStatus) }
    }

    fun uploadProfilePic(imageFile : File) = scope.launch{
        locationMutex.withLock {
            val bitmap = BitmapFileSaver.decodeScaled(imageFile.absolutePath, 500f, 500f, BitmapFileSaver.ScaleMode.FULL_AREA, null)
            // Reuses one fixed file name, so each call overwrites the previous profile picture.
            val savedFile = File(AppContainer.getImagesCacheDir(), "profilePic.jpg")
            BitmapFileSaver.saveBitmap(bitmap, savedFile.absolutePath, Bitmap.CompressFormat.JPEG)
            val profilePic = savedFile
            if (profilePic.exists() && FileUtils.isValidImage(profilePic)) {
                apiManager.uploadAvatar(profilePic)
                catchEvents.emit(Unit)
            }
        }
    }

    fun isSyncAllowed(): Boolean {
        return !(AccountState.isLoggedIn() && PurchaseManager.INSTANCE.isEntitled())
    }

    fun syncAll(){
        scope.launch {
            syncPendingWithFlag(false)
        }
    }
    fun attachPhotoFile(
        itemId: Long,
        imageFile: File): Job {
        return scope.launch {
            importPhotoFile(itemId, imageFile, this@CatchSyncRepository)
        }
    }

    companion object
}
