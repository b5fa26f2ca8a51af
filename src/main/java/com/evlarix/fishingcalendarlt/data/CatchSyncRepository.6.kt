package com.evlarix.fishingcalendarlt.data

import android.util.Log
import com.evlarix.fishingcalendarlt.data.database.DatabasePrefs
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.data.database.LocationItemDao
import com.evlarix.fishingcalendarlt.data.database.PhotoItemDao
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.LocationsArrayApiData
import account.AccountState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Syncs locations in a fixed order: pull server deletions, push local deletions, pull changes,
 * push updates, then push new items. Pulling runs before pushing, so local pending edits are read
 * after server changes are saved.
 */
class CatchSyncRepository(
    private val apiManager: MainApiManager,
    private val scope: CoroutineScope,
    private val catchMutex: Mutex,
    private val locationMutex: Mutex,
    private val uploadMutex: Mutex,
    private val locationItemDao: LocationItemDao,
    private val photoItemDao: PhotoItemDao
) {
    companion object {
        private val TAG = CatchSyncRepository::class.java.simpleName
    }

    private var debugLogging = false

    // --------------------------
    // Location methods
    // --------------------------
    private suspend fun syncLocations() {
        // Nothing is synced unless server sync is enabled for the account.
        if (!AccountState.isSyncAllowed()) return

        if (debugLogging) Log.e(TAG, "----------------------------")
        if (debugLogging) Log.e(TAG, "Starting locations sync")


        //////////////////////////////////////////////////
        // 1. getting deleted items from server
        if (debugLogging) Log.e(TAG, "1. getting deleted items from server from date: ${DatabasePrefs.locationsDeletedSyncDate}")

        val responseDeleted = apiManager.getDeletedLocations(DatabasePrefs.locationsDeletedSyncDate)
        // An error response or empty body skips this step and keeps the old date. The later steps
        // still run.
        if (responseDeleted.isSuccessful()) {
            val deletedFromServer = responseDeleted.body()
            if (deletedFromServer != null) {
                if (debugLogging) Log.e(TAG, "deleted items from server: ${deletedFromServer.deletedItems.size}")

                val deleted_ids = mutableListOf<Long>()
                for(deletedItem in deletedFromServer.deletedItems) deleted_ids.add(deletedItem.itemId)

                // The local delete and the new deleted-sync date are written under one lock, so
                // the date only moves forward once the matching rows are removed.
                catchMutex.withLock {
                    locationItemDao.deleteLocationsServerIdTransaction(deleted_ids)
                    DatabasePrefs.locationsDeletedSyncDate = deletedFromServer.syncDate
                }
            }
        }

        //////////////////////////////////////////////////
        // 2. sending deleted items to server
        val itemsToDelete = DatabasePrefs.serverLocationsToDeleteList
        if (debugLogging) Log.e(TAG, "2. sending deleted items to server. Items to delete:$itemsToDelete")

        // Each id is sent on its own, so one failed delete does not stop the rest.
        for (itemToDelete in itemsToDelete) {
            if (debugLogging) Log.e(TAG, "deleting item $itemToDelete")

            val response = apiManager.deleteLocation(itemToDelete)
            val code = response.code()
            // A 404 means the location is already gone on the server, so it counts as deleted and
            // leaves the pending list. Any other code keeps the id queued for the next sync.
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
        if (debugLogging) Log.e(TAG, "3. Getting items from server from date: ${DatabasePrefs.locationsSyncDate}")
        val response = apiManager.getLocations(DatabasePrefs.locationsSyncDate)
        if (response.isSuccessful()) {
            val serverItems = response.body()

            if (serverItems != null) {
                if (debugLogging) Log.e(TAG, "Items from server: ${serverItems.items.size}")
                saveLocationItems(serverItems.items, true)

                // The sync date is advanced only after the pulled items are saved, so a failure
                // before this refetches from the old date next time.
                DatabasePrefs.locationsSyncDate = serverItems.syncDate
            }
        }

        //////////////////////////////////////////////////
        // 4. Update items on the server
        if (debugLogging) Log.e(TAG, "4. Updating items on server...")
        val itemsToUpdate: List<LocationItem>
        // The lock covers only the query. The network call runs after it is released, so other
        // holders are not blocked while it waits.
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
            if (!response.isSuccessful()) {
                if (debugLogging) Log.e(TAG, "Failed to update items on server.")
            }
            else {
                val updated = response.body()
                if (updated != null) {
                    // Rows the server returns are written back locally. The second argument is
                    // true only for items pulled in step 3.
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

            val response = apiManager.addLocations(newArray)
            if (!response.isSuccessful()) {
                if (debugLogging) Log.e(TAG, "Failed to upload items to server.")
            }
            else {
                val uploaded = response.body()
                if (uploaded != null) {
                    saveLocationItems(uploaded.items, false)
                }

                if (debugLogging) Log.e(TAG, "Successfully uploaded ${itemsToAdd.size} items to server.")
            }
        }

        if (debugLogging) Log.e(TAG, "Location Sync finished")
        if (debugLogging) Log.e(TAG, "-------------------------")

    }

}
