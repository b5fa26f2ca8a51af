package com.evlarix.fishingcalendarlt.data

import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.LocationApiData
import kotlinx.coroutines.sync.withLock

internal suspend fun CatchSyncRepository.saveLocationItemCoroutine(item: LocationItem) {
    var locationItem = item

    catchMutex.withLock {
        // An existing row with this id is updated in place; otherwise the incoming item itself is
        // stored.
        var itemToDb = locationItemDao.getLocationItem(locationItem.id) ?: locationItem
        itemToDb.setDataFromItem(locationItem)
        locationItemDao.insertLocationItem(itemToDb)

        locationItem = itemToDb
        // Keeps the separately held selected location in step with the row just written.
        if(LocationRepository.INSTANCE.getSelectedLocation().id == locationItem.id) {
            LocationRepository.INSTANCE.saveSelectedLocation(locationItem) // change selected location data
        }
    }

    if(isSyncAllowed()) return
    if (locationItem.isDataPendingToBeSentToServer()) {
        remoteMutex.withLock {
            val locApiData: LocationApiData = LocationItem.getApiDataFromLocationItem(locationItem)
            val response: MainApiManager.ApiResponse<LocationApiData?> = apiManager.postLocation(locApiData)
            var newLocation: LocationApiData? = null
            if (response.isSuccess) newLocation = response.data
            newLocation?.let {
                // The server reply gets the local id, so saving it targets the same row.
                it.setKey(locationItem.id)
                saveLocation(it, false)
            }
        }
    }
}
