package com.evlarix.fishingcalendarlt.data

import account.AccountState
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.DatabasePrefs
import com.evlarix.fishingcalendarlt.data.server.models.response.CloudSocketEventResponse
import kotlinx.coroutines.sync.withLock

/**
 * All handling runs under remoteMutex, so socket events are applied one at a time. Locks taken
 * inside always nest under it, with catchMutex and locationMutex taken one after the other, never
 * together. Types not listed below are ignored.
 */
private suspend fun CatchSyncRepository.handleCloudSocketEventAction(responseData: CloudSocketEventResponse) {
    remoteMutex.withLock {
        // withLock is inline, so this return and the ones below leave the whole function, and the
        // lock is still released.
        val type = responseData.type ?: return
        when (type) {
            "addCatches" -> {
                // Every entity event except updateUser and updateUserProfilePicture is dropped
                // while isSyncAllowed() returns true.
                if (isSyncAllowed()) return
                val catches = responseData.catches
                if (catches != null) {
                    catches.forEach {
                        // Keys are cleared on every incoming catch before saving with
                        // replaceWithPreviousServerids = true.
                        it.key = null
                    }
                    savePhotos(catches, replaceWithPreviousServerids = true)
                    // Runs after the catches are saved, so that step finishes before pending
                    // locations sync.
                    syncPendingLocations()
                }
            }
            "updateLocation" -> {
                if (isSyncAllowed()) return
                val location = responseData.location
                if (location != null) {
                    location.key = null
                    saveLocation(location, replaceWithPreviousServerids = true)
                }
            }
            "addLocations" -> {
                if (isSyncAllowed()) return
                val locations = responseData.locations
                if (locations != null) {
                    locations.forEach {
                        it.key = null
                    }
                    syncLocationList(locations, replaceWithPreviousServerids = true)
                }
            }
            "addCatch" -> {
                if (isSyncAllowed()) return
                val catchData = responseData.`catch`
                if (catchData != null) {
                    catchData.key = null
                    saveCatch(catchData, replaceWithPreviousServerid = true)
                    syncPendingLocations()
                }
            }
            "deleteCatch" -> {
                if (isSyncAllowed()) return
                val catchId = responseData.catchId
                if (catchId != null) {
                    val catchId = catchId.toLong()
                    var catchItem: CatchItem? = null
                    catchMutex.withLock {
                        // The row is read before it is deleted, so its local id can still be used
                        // for photo cleanup below.
                        catchItem = catchItemDao.getCatchItemServerId(catchId)
                        catchItemDao.deleteCatchesServerIdTransaction(listOf(catchId))
                        DatabasePrefs.removeDeletedCatchIdFromList(catchId)
                    }
                    locationMutex.withLock {
                        // Photo cleanup happens only if a local row with this server id existed.
                        catchItem?.apply {
                            deleteCatchItemPhotos(catchId = id)
                        }
                    }
                }
            }
            "deletePhoto" -> {
                if (isSyncAllowed()) return
                val photoId = responseData.photoId
                if (photoId != null) {
                    val photoId = photoId.toLong()
                    deletePhotoByServerId(photoId)
                    catchMutex.withLock {
                        photoItemDao.deletePhotoItemsServerIdTransaction(listOf(photoId))
                    }
                }
            }
            "updateCatches" -> {
                if (isSyncAllowed()) return
                val catches = responseData.catches
                if (catches != null) {
                    catches.forEach {
                        it.key = null
                    }
                    savePhotos(catches, replaceWithPreviousServerids = true)
                    syncPendingLocations()
                }
            }
            "updateCatch" -> {
                if (isSyncAllowed()) return
                val catchData = responseData.`catch`
                if (catchData != null) {
                    catchData.key = null
                    saveCatch(catchData, replaceWithPreviousServerid = true)
                    syncPendingLocations()
                }
            }
            "updateUser" -> {
                // A user update is applied whatever isSyncAllowed() returns.
                val user = responseData.user
                if (user != null) {
                    AccountState.setUser(user)
                    // Collectors of catchEvents are signalled after the account state changes.
                    catchEvents.emit(Unit)
                }
            }
            "deleteLocation" -> {
                if (isSyncAllowed()) return
                val locationId = responseData.locationId
                if (locationId != null) {
                    val locationId = locationId.toLong()
                    catchMutex.withLock {
                        // The row is looked up before deletion, so the selected location can still
                        // be compared by local id.
                        locationItemDao.getLocationItemServerId(locationId)?.also {
                            // The deleted location was the selected one
                            if (LocationRepository.INSTANCE.getSelectedLocation().id == it.id) {
                                LocationRepository.INSTANCE.clearSelectedLocation()
                            }
                        }
                        locationItemDao.deleteLocationsServerIdTransaction(listOf(locationId))
                        DatabasePrefs.removeDeletedLocationIdFromList(locationId)
                    }
                }
            }
            "updateLocations" -> {
                if (isSyncAllowed()) return
                val locations = responseData.locations
                if (locations != null) {
                    locations.forEach {
                        it.key = null
                    }
                    syncLocationList(locations, replaceWithPreviousServerids = true)
                }
            }
            "updateUserProfilePicture" -> {
                // This event carries no payload and always re-uploads the profile picture.
                uploadProfilePicture(deletePreviousProfilePictueOnserver = true)
            }
            "addLocation" -> {
                if (isSyncAllowed()) return
                val location = responseData.location
                if (location != null) {
                    location.key = null
                    saveLocation(location, replaceWithPreviousServerids = true)
                }
            }
        }
    }
}
