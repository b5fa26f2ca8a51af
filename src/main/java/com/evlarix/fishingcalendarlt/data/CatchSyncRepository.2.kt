package com.evlarix.fishingcalendarlt.data

import com.evlarix.fishingcalendarlt.data.database.AppDatabase
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.CatchApiData
import com.evlarix.fishingcalendarlt.data.server.models.LocationApiData
import com.evlarix.fishingcalendarlt.data.server.models.PhotoApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.CloudSocketEventResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class CatchSyncRepository(
    db: AppDatabase,
    private val apiManager: MainApiManager,
    private val scope: CoroutineScope
) {

    companion object {
        private val TAG = CatchSyncRepository::class.java.simpleName
    }

    private var isSyncing = false

    private val catchMutex = Mutex()
    private val locationMutex = Mutex()
    private val uploadMutex = Mutex()

    private val catchItemDao = db.catchItemDao()
    private val locationItemDao = db.locationItemDao()
    private val photoItemDao = db.photoItemDao()

    private var catchEvents = MutableSharedFlow<Unit>()
    private var catchEvents2 = MutableSharedFlow<Unit>()

    private var locationEvents = MutableSharedFlow<Unit>()

    init {
        apiManager.addEventListener(object: MainApiManager.ApiManagerEventListener {
            override fun newRealtimeEvent(event: CloudSocketEventResponse) {
                getScope().launch {
                }
            }
        })
    }

    private var syncMutex = Mutex()

    /**
     * Looks up the local row by key first, then by server id, and builds a new item only when
     * neither matches. The result is returned unsaved, so the caller must write it.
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
            // Set even when the row was matched by key, so a local-only row takes on the server's
            // id and modification date here.
            it.serverId = catchItemData.id
            it.serverModificationDate = catchItemData.modified
            // Only data not marked as from the server clears the mask; server data keeps whatever
            // mask setDataFromServer left.
            if(!serverData) it.fieldUpdateMask = 0
        }

        return catchItem
    }

    /**
     * Same lookup order and unsaved result as upsertCatchItem.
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
     * Does nothing when the photo has no server id.
     */
    private suspend fun linkPhotoItem(catchItem: CatchItem, photoApiData: PhotoApiData) {
        val serverId = photoApiData.id?.toLong() ?: return
        val photoItems = photoItemDao.getPhotoItemsForServerId(serverId)
        // Inserts only when no row has this server id, so repeated syncs add no duplicates, and a
        // photo already linked to another catch stays with it. Server id 42 is stored as both "42"
        // and 42L.
        if(photoItems.isEmpty()) {
            photoItemDao.insertPhotoItem(PhotoItem(
                0L,
                catchItem.id,
                serverId.toString(),
                serverId
            ))
        }
    }

}
