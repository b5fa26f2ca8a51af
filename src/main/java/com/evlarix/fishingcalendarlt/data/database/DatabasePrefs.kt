/*
 * Keeps sync bookkeeping in one private SharedPreferences file. It holds a single in-progress
 * CatchItem as JSON, three JSON arrays of catch, location and photo ids waiting for deletion on
 * the server, and six date strings marking the last sync of each entity kind and of its deletions.
 * Every accessor reopens the file through the application context held by AppContainer, so that
 * context must be set before any call. Writes use apply(), which updates the shared in-memory map
 * at once and persists later, so a read right after a write already sees the new value.
 */
package com.evlarix.fishingcalendarlt.data.database

import android.content.SharedPreferences
import app.core.AppContainer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object DatabasePrefs {
    private val TAG = DatabasePrefs::class.java.simpleName

    private const val PREFS_FILE = "dbPrefs"

    private const val KEY_TEMP_CATCH_DATA = "tempCatchData"
    private const val KEY_SERVER_CATCHES_DELETE_LIST = "serCatchDelList"
    private const val KEY_SERVER_LOCATIONS_DELETE_LIST = "serLocDelList"
    private const val KEY_SERVER_PHOTOS_DELETE_LIST = "serPhotoDelList"
    private const val KEY_CATCHES_SYNC_DATE = "catchSyncDate"
    private const val KEY_CATCHES_DELETED_SYNC_DATE = "catchDelSyncDate"
    private const val KEY_LOCATIONS_SYNC_DATE = "locSyncDate"
    private const val KEY_LOCATIONS_DELETED_SYNC_DATE = "locDelSyncDate"
    private const val KEY_PHOTOS_SYNC_DATE = "photoSyncDate"
    private const val KEY_PHOTOS_DELETED_SYNC_DATE = "photoDelSyncDate"

    private fun getPrefs(): SharedPreferences {
        // Mode 0 is MODE_PRIVATE. Android returns the same cached instance for a given file name,
        // so every call here shares one in-memory map.
        return AppContainer.appContext.getSharedPreferences(PREFS_FILE, 0)
    }

    //================================================================================
    // Temp catch data
    //================================================================================

    var tempCatchData: CatchItem?
    get() {
        return getPrefs().getString(KEY_TEMP_CATCH_DATA, null)?.let {
            // A stored string that Gson cannot parse into a CatchItem reads as null instead of
            // throwing.
            try {
                Gson().fromJson(it, CatchItem::class.java)
            } catch (ex: Exception) {
                null
            }
        }
    }
    set(value) {
        if (value != null) {
            // The whole CatchItem is serialized on each assignment, so changing a field of the
            // returned object has no effect until it is assigned back.
            val json = Gson().toJson(value)
            getPrefs().edit().putString(KEY_TEMP_CATCH_DATA, json).apply()
        }
        else {
            // Putting null removes the key, so the getter falls back to its null default and
            // returns null.
            getPrefs().edit().putString(KEY_TEMP_CATCH_DATA, null).apply()
        }
    }

    //================================================================================
    // List of catch ids for deletion on server
    //================================================================================

    fun getServerCatchesToDeleteList(): List<Long> {
        return getPrefs().getString(KEY_SERVER_CATCHES_DELETE_LIST, null)?.let {
            // The anonymous TypeToken subclass keeps the List<Long> element type at runtime.
            // Without it Gson would build Double elements for the JSON numbers.
            val itemType = object : TypeToken<List<Long>>() {}.type
            Gson().fromJson(it, itemType) as List<Long>
        } ?: emptyList()
    }

    fun setServerCatchesToDeleteList(value: List<Long>) {
        val json = Gson().toJson(value)
        // The list is always rewritten whole as one JSON array string, for example listOf(3L, 5L)
        // is stored as [3,5].
        getPrefs().edit().putString(KEY_SERVER_CATCHES_DELETE_LIST, json).apply()
    }

    fun clearDeletedCatchesList() {
        // Stores an empty array rather than removing the key. The getter returns an empty list in
        // both cases.
        setServerCatchesToDeleteList(emptyList())
    }

    fun addDeletedCatchIdToList(id: Long) {
        // Copies into a mutable ArrayList because the getter returns a read-only List.
        val list = ArrayList(getServerCatchesToDeleteList())
        // Keeps the ids unique. With [3] stored, adding 5 saves [3,5], and adding 5 again skips
        // the write entirely.
        if (!list.contains(id)) {
            list.add(id)
            setServerCatchesToDeleteList(list)
        }
    }

    fun removeDeletedCatchIdFromList(id: Long) {
        val list = ArrayList(getServerCatchesToDeleteList())
        // Removes the first equal id if it is present. An absent id still causes the unchanged
        // list to be written back.
        list.remove(id)
        setServerCatchesToDeleteList(list)
    }

    //================================================================================
    // List of location ids for deletion on server
    //================================================================================

    fun getServerLocationsToDeleteList(): List<Long> {
        // Uses the same JSON array format and TypeToken parsing as the catch list, under its own
        // key.
        return getPrefs().getString(KEY_SERVER_LOCATIONS_DELETE_LIST, null)?.let {
            val itemType = object : TypeToken<List<Long>>() {}.type
            Gson().fromJson(it, itemType) as List<Long>
        } ?: emptyList()
    }

    fun setServerLocationsToDeleteList(value: List<Long>) {
        val json = Gson().toJson(value)
        getPrefs().edit().putString(KEY_SERVER_LOCATIONS_DELETE_LIST, json).apply()
    }

    fun clearDeletedLocationsList() {
        setServerLocationsToDeleteList(emptyList())
    }

    fun addDeletedLocationIdToList(id: Long) {
        val list = ArrayList(getServerLocationsToDeleteList())
        // Follows the same uniqueness rule as addDeletedCatchIdToList: a duplicate id causes no
        // write.
        if (!list.contains(id)) {
            list.add(id)
            setServerLocationsToDeleteList(list)
        }
    }

    fun removeDeletedLocationIdFromList(id: Long) {
        val list = ArrayList(getServerLocationsToDeleteList())
        // As with catches, a missing id leaves the list unchanged but it is still saved.
        list.remove(id)
        setServerLocationsToDeleteList(list)
    }

    //================================================================================
    // List of photo ids for deletion on server
    //================================================================================

    fun getServerPhotosToDeleteList(): List<Long> {
        // Uses the same JSON array storage as the catch and location lists; only the key differs.
        return getPrefs().getString(KEY_SERVER_PHOTOS_DELETE_LIST, null)?.let {
            val itemType = object : TypeToken<List<Long>>() {}.type
            Gson().fromJson(it, itemType) as List<Long>
        } ?: emptyList()
    }

    fun setServerPhotosToDeleteList(value: List<Long>) {
        val json = Gson().toJson(value)
        getPrefs().edit().putString(KEY_SERVER_PHOTOS_DELETE_LIST, json).apply()
    }

    fun clearDeletedPhotosList() {
        setServerPhotosToDeleteList(emptyList())
    }

    fun addDeletedPhotoIdToList(id: Long) {
        val list = ArrayList(getServerPhotosToDeleteList())
        // Follows the same uniqueness rule as the other two lists.
        if (!list.contains(id)) {
            list.add(id)
            setServerPhotosToDeleteList(list)
        }
    }

    fun removeDeletedPhotoIdFromList(id: Long) {
        val list = ArrayList(getServerPhotosToDeleteList())
        list.remove(id)
        setServerPhotosToDeleteList(list)
    }

    //================================================================================
    // SYNC dates
    //================================================================================

    fun getCatchesSyncDate(): String? {
        // Returned exactly as stored, without parsing or validating the format. Null means no
        // catch sync has been recorded.
        return getPrefs().getString(KEY_CATCHES_SYNC_DATE, null)
    }

    fun setCatchesSyncDate(value: String?) {
        // Passing null removes the key, which resets this sync point so the getter returns null
        // again.
        getPrefs().edit().putString(KEY_CATCHES_SYNC_DATE, value).apply()
    }

    fun getCatchesDeletedSyncDate(): String? {
        // The catch deletion sync point is tracked separately from the catch sync date, so the two
        // can be reset or advanced independently.
        return getPrefs().getString(KEY_CATCHES_DELETED_SYNC_DATE, null)
    }

    fun setCatchesDeletedSyncDate(value: String?) {
        getPrefs().edit().putString(KEY_CATCHES_DELETED_SYNC_DATE, value).apply()
    }

    fun getLocationsSyncDate(): String? {
        return getPrefs().getString(KEY_LOCATIONS_SYNC_DATE, null)
    }

    fun setLocationsSyncDate(value: String?) {
        getPrefs().edit().putString(KEY_LOCATIONS_SYNC_DATE, value).apply()
    }

    fun getLocationsDeletedSyncDate(): String? {
        return getPrefs().getString(KEY_LOCATIONS_DELETED_SYNC_DATE, null)
    }

    fun setLocationsDeletedSyncDate(value: String?) {
        getPrefs().edit().putString(KEY_LOCATIONS_DELETED_SYNC_DATE, value).apply()
    }

    fun getPhotosSyncDate(): String? {
        return getPrefs().getString(KEY_PHOTOS_SYNC_DATE, null)
    }

    fun setPhotosSyncDate(value: String?) {
        getPrefs().edit().putString(KEY_PHOTOS_SYNC_DATE, value).apply()
    }

    fun getPhotosDeletedSyncDate(): String? {
        return getPrefs().getString(KEY_PHOTOS_DELETED_SYNC_DATE, null)
    }

    fun setPhotosDeletedSyncDate(value: String?) {
        // Like every date setter here, this stores the caller's string unchanged, with null
        // removing the key.
        getPrefs().edit().putString(KEY_PHOTOS_DELETED_SYNC_DATE, value).apply()
    }

    //================================================================================
    // Server data clear
    //================================================================================

    fun clearAllServerData() {
        // Nulling the six dates removes their keys, so every date getter returns null afterwards.
        setCatchesSyncDate(null)
        setCatchesDeletedSyncDate(null)
        setLocationsSyncDate(null)
        setLocationsDeletedSyncDate(null)
        setPhotosSyncDate(null)
        setPhotosDeletedSyncDate(null)
        // The three id lists are emptied rather than removed, and they then read as empty lists.
        // The order of these steps does not matter because each one writes its own key.
        clearDeletedLocationsList()
        clearDeletedCatchesList()
        clearDeletedPhotosList()
    }
}
