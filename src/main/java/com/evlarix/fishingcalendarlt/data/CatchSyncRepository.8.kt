package com.evlarix.fishingcalendarlt.data

import com.evlarix.fishingcalendarlt.data.database.CatchItemDao
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.data.database.LocationItemDao
import com.evlarix.fishingcalendarlt.data.database.PhotoItemDao
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.LocationApiData
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CatchSyncRepository @Inject constructor(
    private val catchItemDao: CatchItemDao,
    private val photoItemDao: PhotoItemDao,
    private val locationItemDao: LocationItemDao,
    private val apiManager: MainApiManager,
    private val scope: CoroutineScope
) {
    companion object

    object CatchSyncEvent
    object CatchSyncCloseEvent

    private val catchMutex = Mutex()
    private val locationMutex = Mutex()
    private val uploadMutex = Mutex()

    private var catchEvents = MutableSharedFlow<CatchSyncEvent>()
    private var closeEvents = MutableSharedFlow<CatchSyncCloseEvent>()

    private suspend fun upsertLocationItem(locationItem: LocationApiData, isLabeled: Boolean): LocationItem? {
        //check it is there
        val current = locationItemDao.getLocationItem(locationItem.id)
        locationItem.updateLocationItem(current, isLabeled)
        // An unchanged version yields null, which saveLocationItems drops, so the stored row is
        // not rewritten.
        if (current?.version == locationItem.version) {
            return null
        }
        // A null isNotDeleted counts as deleted, not as live.
        return if (locationItem.isNotDeleted == true) {
            locationItem.convertToDatabaseLocation(current)
        } else {
            // A server deletion of a row that isn't stored locally gives null, so nothing is
            // inserted for it.
            current?.deleteItem(locationItem.toServerString())
            current
        }?.updateIfDemoData()
    }

    private suspend fun saveLocationItems(locationItems: List<LocationApiData>, isLabeled: Boolean) {
        // This holds catchMutex across both the reads and the batch insert, so deleteDemoData and
        // clearServerData cannot run between them.
        catchMutex.withLock {
            val converted = locationItems.mapNotNull {
                upsertLocationItem(it, isLabeled)
            }

            // All items are converted before this one batch insert.
            locationItemDao.insertLocationItems(converted)
        }
    }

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
     * This runs in the injected scope rather than the caller's. The returned Job lets callers wait
     * for the clear to finish.
     */
    fun clearServerData(): Job {
        return scope.launch {
            catchMutex.withLock {
                catchItemDao.clearServerData()
                locationItemDao.clearServerData()
                photoItemDao.clearServerData()
            }
        }
    }
}
