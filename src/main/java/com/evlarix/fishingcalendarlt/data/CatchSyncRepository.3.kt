package com.evlarix.fishingcalendarlt.data

import account.AccountState
import android.util.Log
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.CatchItemDao
import com.evlarix.fishingcalendarlt.data.database.DatabasePrefs
import com.evlarix.fishingcalendarlt.data.database.PhotoItemDao
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.CatchesArrayApiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

// This file shows part of the class CatchSyncRepository: the catch synchronisation run,
// which pulls deleted catches, pushes deleted catches, pulls server catches, updates and uploads pending catches.
// Members used here but declared elsewhere in the class:
// private suspend fun upsertCatches(items: List<CatchApiData>, flag: Boolean)
class CatchSyncRepository(
    private val apiManager: MainApiManager,
    private val scope: CoroutineScope,
    private val catchItemDao: CatchItemDao,
    private val photoItemDao: PhotoItemDao
) {

    companion object {
        private val TAG = CatchSyncRepository::class.java.simpleName
    }

    private var debugLogging = false
    private val catchMutex = Mutex()


    ////////////////////////// PROCEDURES //////////////////////////


    /**
     * Pull server catches and update own DB, then push local changes to the server.
     */
    private suspend fun runCatchesSync() {

        // Without a login nothing runs, and neither sync date nor the pending-delete list changes.
        if (!AccountState.isLoggedIn()) {
            return
        }

        if (debugLogging) { Log.e(TAG, "----------------------------") }
        if (debugLogging) { Log.e(TAG, "Starting catches sync") }




        /*
            1. Get deleted items from server since last sync date
            =====================================================
         */
        if (debugLogging) { Log.e(TAG, "1. getting deleted items from server from date: " + DatabasePrefs.catchesDeletedSyncDate) }
        // The deleted-items date moves forward only after a successful response with data. A
        // failed call keeps the old date, so the next run asks again from the same point.
        val deletedResult = apiManager.getDeletedCatches(DatabasePrefs.catchesDeletedSyncDate)
        if (deletedResult.isSuccessful) {
            deletedResult.data?.let { syncData ->
                if (debugLogging) { Log.e(TAG, "deleted items from server: " + syncData.deletedItems.size) }

                val ids = ArrayList<Int>()
                // This collects server ids, not local ids. An empty list still runs the
                // transaction and advances the date.
                for (i in syncData.deletedItems.indices) {
                    ids.add(syncData.deletedItems[i].itemId)
                }

                // The local delete and the date update happen under the same lock, in this order.
                // If the delete throws, the date is not advanced.
                catchMutex.lock()
                try {
                    catchItemDao.deleteCatchesServerIdTransaction(ids)
                    DatabasePrefs.catchesDeletedSyncDate = syncData.syncDate
                } finally {
                    catchMutex.unlock()
                }
            }
        }







        /*
            2. Send deleted catches to the server
            ======================================================
         */
        val idsToDelete = DatabasePrefs.serverCatchesToDeleteList
        if (debugLogging) { Log.e(TAG, "2. sending deleted items to server. Items to delete:$idsToDelete") }
        for (id in idsToDelete) {
            if (debugLogging) { Log.e(TAG, "deleting item $id") }
            val deleteResult = apiManager.deleteCatch(id).code
            // A 404 means the catch is already gone on the server, so it is also dropped from the
            // list. Any other code keeps the id for retry on the next run.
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
        if (debugLogging) { Log.e(TAG, "3. Getting items from server from date: " + DatabasePrefs.catchesSyncDate) }
        // Server changes are pulled before local edits are pushed in steps 4 and 5.
        val catchesResult = apiManager.getCatches(DatabasePrefs.catchesSyncDate)
        if (catchesResult.isSuccessful) {
            catchesResult.data?.let { syncData ->
                if (debugLogging) { Log.e(TAG, "Items from server: " + syncData.items.size) }

                upsertCatches(syncData.items, true)

                // The date is stored only after upsertCatches returns. If the upsert throws, the
                // same range is fetched again.
                DatabasePrefs.catchesSyncDate = syncData.syncDate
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
        // The lock covers only the read. The network request below runs without holding it.
        catchMutex.lock()
        try {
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

            // All pending items go in one request. On failure nothing local is changed here, so
            // the same items are picked up again next run.
            val loadedItemsResult = apiManager.updateCatches(requestData)

            if (loadedItemsResult.isSuccessful) {
                loadedItemsResult.data?.let {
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
                // Demo catches stay local and are never uploaded. If every pending item is demo
                // data, the request is sent with an empty list.
                if (!nonUploadedList[i].isItDemoData) {
                    requestData.items.add(CatchItem.getApiDataFromCatchItem(nonUploadedList[i]))
                }
            }

            val loadedItemsResult = apiManager.addCatches(requestData)

            if (loadedItemsResult.isSuccessful) {
                loadedItemsResult.data?.let {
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

}
