package com.evlarix.fishingcalendarlt.data

import android.content.Context
import com.evlarix.fishingcalendarlt.data.database.DatabasePrefs
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// This file is an excerpt of the repository class. It covers deleting photo and catch
// records: removing them locally, then asking the server to remove them as well.
// Members used here but declared elsewhere in the class:
//   catchItemDao: CatchItemDao
//   remoteMutex: Mutex
//   suspend fun deletePhotoFiles(photo: PhotoItem)
//   suspend fun deleteCatchItemPhotos(catchId: Long)
//   fun isSyncAllowed(): Boolean
class CatchSyncRepository(context: Context) {

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val locationItemDao = DatabaseProvider.getDataBase(context).locationItemDao()
    private val photoItemDao = DatabaseProvider.getDataBase(context).photoItemDao()

    val apiManager = MainApiManager()

    private val catchMutex = Mutex()
    private val locationMutex = Mutex()
    private val uploadMutex = Mutex()
    private var syncMutex: Mutex? = null

    private var catchEvents = MutableSharedFlow<Any>()

    fun deletePhotoItem(photoId: Long): Job =
        scope.launch {
            // 1. lokaliai trinam transakcijoj
            val photo = catchMutex.withLock {
                // also returns the row read before the delete, so its files and serverId stay
                // usable afterwards; reading and deleting under catchMutex keeps another caller
                // from deleting it in between.
                photoItemDao.getPhotoItem(photoId).also { photoItemDao.deletePhotoItemsTransaction(listOf(photoId)) }
            }
            // No local row means no files and no server id to handle, so nothing else runs.
            if (photo == null) return@launch

            // 2. trinam failus
            deletePhotoFiles(photo)

            // 3. jei buvo serverio id – išsaugom į deleted photos list + stengiamės pašalinti iš serverio
            photo.serverId?.let { serverId ->
                DatabasePrefs.addDeletedPhotoIdToList(serverId)
                // When isSyncAllowed() returns true, the server call is skipped and serverId stays
                // in the deleted list.
                if (isSyncAllowed()) return@launch  // deleted id lieka išsaugotas
                remoteMutex.withLock {
                    val res = apiManager.deletePhoto(serverId)
                    // On failure the id stays in the deleted list.
                    if (res.isSuccess) DatabasePrefs.removeDeletedPhotoIdFromList(serverId)
                }
            }
        }

    fun deleteCatches(items: List<Long>): Job =
        scope.launch {
            val serverIds: MutableList<Long> = mutableListOf()
            catchMutex.withLock {
                for (id in items) {
                    catchItemDao.getCatchItem(id)?.serverId?.let{serverId ->
                        serverIds.add(serverId)
                        // The server id is saved before the local rows are deleted.
                        DatabasePrefs.addDeletedCatchIdToList(serverId)
                    }
                    deleteCatchItemPhotos(id)
                }
                catchItemDao.deleteCatchesTransaction(items)
            }

            // catchMutex is released by now, so the network calls below never hold the local lock.
            if (isSyncAllowed()) return@launch // the deleted ids stay saved

            // if id list is not empty lets try to remove it on the server
            for (it in serverIds) {
                remoteMutex.withLock {
                    val ret = apiManager.deleteCatch(it)
                    // The id is dropped from the list only when the call succeeds and returns
                    // data.
                    if(ret.isSuccess && ret.data != null) DatabasePrefs.removeDeletedCatchIdFromList(it)
                }
            }
        }

    companion object {
        @Volatile private var INSTANCE: CatchSyncRepository? = null
        fun getInstance(context: Context): CatchSyncRepository =
            INSTANCE ?: synchronized(this) {
                // applicationContext keeps the singleton from holding a shorter-lived context.
                INSTANCE ?: CatchSyncRepository(context.applicationContext).also{ INSTANCE = it }
            }
    }
}
