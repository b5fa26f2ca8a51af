/*
 * Holds the main screen's navigation state and its catch, feed and account data, and persists
 * navigation choices in the SavedStateHandle so they survive process recreation. Each screen
 * setter writes its enum ordinal and then reports the resulting visible screen to Analytics. A
 * catch being edited is tracked by editingCatchId: -1 means none, 0 means a new catch kept in
 * DatabasePrefs.tempCatchData until finishCatchEdit, and any other value is an existing database
 * row. LiveData fields mirror repository flows, and the sign-in and profile calls each return a
 * one-shot LiveData.
 */
package mainscreen

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.auth.BitmapFileSaver
import com.evlarix.fishingcalendarlt.data.LocationRepository
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.DatabasePrefs
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import com.evlarix.fishingcalendarlt.ui.tools.library.FishLibraryFilter
import app.core.AppContainer
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.util.FileUtils

class MainViewModel(private val savedState: SavedStateHandle) : ViewModel() {
    enum class MainScreen {
        CALENDAR, CATCHES, FEED, TOOLS, SETTINGS
    }
    enum class SecondaryScreen {
        CATCH, EDIT_PROFILE
    }

    enum class ToolsScreen {
        KNOTS, IDENTIFY, LIBRARY, LINES
    }

    /**
     * Restored by indexing values() with the saved ordinal, so reordering or removing enum
     * constants would map old saved state to a different screen or throw.
     */
    var mainScreen: MainScreen = savedState.get<Int>("mainScreenType")?.let { MainScreen.values()[it] } ?: MainScreen.CALENDAR
        set(screen) {
            field = screen
            savedState["mainScreenType"] = screen.ordinal
            saveScreenState()
        }

    /**
     * The presence of the saved key is what makes this non-null. The ?: fallback to CATCH only
     * applies if the key exists but holds null.
     */
    var secondaryScreen: SecondaryScreen? =
        if (savedState.contains("secondaryScreenType")) {
            SecondaryScreen.values()[savedState["secondaryScreenType"] ?: SecondaryScreen.CATCH.ordinal]
        } else null
        set(value) {
            field = value
            if (value == null)
                savedState.remove<Int>("secondaryScreenType")
            else
                savedState["secondaryScreenType"] = value.ordinal
            saveScreenState()
        }

    var toolsScreen: ToolsScreen? =
        if (savedState.contains("toolsScreenType")) {
            ToolsScreen.values()[savedState["toolsScreenType"] ?: ToolsScreen.KNOTS.ordinal]
        } else null
        set(value) {
            field = value
            if (value == null)
                savedState.remove<Int>("toolsScreenType")
            else
                savedState["toolsScreenType"] = value.ordinal
            saveScreenState()
        }

    /**
     * A value of 0 marks an unsaved new catch whose data lives in DatabasePrefs.tempCatchData
     * rather than the database.
     */
    var editingCatchId: Long =  -1
        private set

    /**
     * This runs after the three screen properties above are initialised, so the first analytics
     * report reflects the restored screens.
     */
    init {
        editingCatchId = savedState["editingCatchId"] ?: -1
        saveScreenState()
    }

    /**
     * Reports only the topmost visible screen. A secondary screen wins over everything else. On
     * TOOLS, the tool subscreen name is reported, or TOOLS if none is open. For example,
     * mainScreen=TOOLS with toolsScreen=null and no secondary screen reports "TOOLS".
     */
    private fun saveScreenState() {
        secondaryScreen?.let {
            Analytics.trackScreen(it.name)
            return
        }
        if (mainScreen == MainScreen.TOOLS) {
            Analytics.trackScreen(toolsScreen?.name ?: MainScreen.TOOLS.name)
            return
        }
        Analytics.trackScreen(mainScreen.name)
    }

    /**
     * Stored as an epoch-day Long, e.g. 1970-01-03 is 2. Without a saved value it defaults to
     * today on each new instance.
     */
    var calendarDate: LocalDate = savedState.get<Long>("calendarSelectedDate")?.let { LocalDate.ofEpochDay(it) }
        ?: LocalDate.now()
        set(date) {
            field = date
            savedState["calendarSelectedDate"] = date.toEpochDay()
        }
    var library: FishLibraryFilter? = null

    private val database = AppContainer.localRepository
    private val api = AppContainer.mainApiManager

    val catchesLive = MediatorLiveData<List<CatchItem>>(ArrayList())
    val editingIdLive = MediatorLiveData<Long>()
    /**
     * Starts as an empty list until the first emission from locationItems.
     */
    val feedLive = MediatorLiveData<List<LocationItem>>(ArrayList())
    val refreshLive = MediatorLiveData<Unit>()

    init {
        catchesLive.addSource(database.getCatchItemsWithPhotos().asLiveData()) { catchesLive.value = it }
        editingIdLive.addSource(database.locationEvents.asLiveData()) { editingIdLive.value = it }
        feedLive.addSource(database.locationItems.asLiveData()) {
            // The current location is always put at index 0, ahead of the stored locations, so the
            // feed has one more entry than the database list.
            feedLive.value = ArrayList<LocationItem>().also {list ->
                list.add(LocationRepository.INSTANCE.currentLocation)
                list.addAll(it)
            }
        }

        // Both catch events and sync events collapse into one Unit signal, so observers only learn
        // that something changed, not what changed.
        refreshLive.addSource(database.observeCatchEvents().asLiveData()) {
            refreshLive.value = Unit
        }
        refreshLive.addSource(database.observeSyncEvents().asLiveData()) {
            refreshLive.value = Unit
        }
    }

    fun saveCatch(item: CatchItem) {
        // An id of 0 means the catch is not in the database yet, so edits go to the temporary
        // prefs copy instead.
        if (item.id == 0L) {
            DatabasePrefs.tempCatchData = item
        } else {
            database.saveCatchItem(item)
        }
    }

    fun saveLocation(item: LocationItem) {
        database.saveLocationItem(item)
    }

    fun saveNewLocation(item: LocationItem) {
        // Clears the id so the item is inserted as a new entry rather than reusing its existing
        // id.
        item.id = 0L
        database.launchInsertLocation(item)
    }


    /**
     * With save=false on a new catch, the temporary photo files are deleted on the IO dispatcher.
     * For an existing catch, nothing is written here. In every case the temp data and editing id
     * are reset afterwards.
     */
    fun finishCatchEdit(save: Boolean) {
        //when creating new catch
        if (editingCatchId == 0L) {
            val catch = DatabasePrefs.tempCatchData
            if (save) {
                if (catch != null) {
                    database.insertCatchItem(catch)
                    Analytics.logEvent("catch_added")
                }
            } else {
                catch?.let {
                    val ids = it.photos
                    viewModelScope.launch(Dispatchers.IO) {
                        for (photo in ids) {
                            // Photos whose path is null are skipped by continue rather than
                            // aborting the loop.
                            File(photo.getImageFilePath() ?: continue).deleteRecursively()
                        }
                    }
                }
            }
        }
        DatabasePrefs.tempCatchData = null

        setEditingCatch(null)
    }

    /**
     * Passing null sets the id to -1. Only a catch with id 0 is kept in the temp prefs. Selecting
     * an existing catch clears any leftover temp data.
     */
    fun setEditingCatch(item: CatchItem?) {
        editingCatchId = item?.id ?: -1
        savedState["editingCatchId"] = editingCatchId
        if (editingCatchId == 0L) {
            DatabasePrefs.tempCatchData = item
        } else {
            DatabasePrefs.tempCatchData = null
        }
    }

    fun clearCaches() {
        database.emitSyncSignal()
    }

    /**
     * For a new catch (localId 0), the image is moved into the directory for parent 0 under a
     * fresh unique name. Nothing is recorded if the move fails. Otherwise the repository attaches
     * the file to the stored catch.
     */
    fun addPhoto(localId: Long, imageFile: File, changeCb: Runnable?) {
        if (localId == 0L) {
            val newUniqueId = PhotoItem.getNewUniqueId()
            val resultFile = File (PhotoItem.getCatchItemPhotosDir(0L), newUniqueId + ".jpg")
            if (FileUtils.moveFile(imageFile, resultFile)) {
                val photo = PhotoItem(0, 0, newUniqueId)
                // Assigning the also-result back writes the modified catch to the prefs property
                // again.
                DatabasePrefs.tempCatchData = DatabasePrefs.tempCatchData?.also { catch ->
                    if(!catch.isLocationValid()) {
                        // gps = [latitude, longitude] read from the photo file
                        BitmapFileSaver.INSTANCE.getExifLatLong(resultFile.absolutePath)?.let { gps ->
                            catch.locationLatitude = gps[0]
                            catch.locationLongitude = gps[1]
                            MainScope().launch(Dispatchers.IO) {
                                // The EXIF array is [latitude, longitude], but the geocoder is
                                // called with gps[1] first. The callback stores the place name,
                                // re-saves the temp catch, and runs changeCb on the main thread.
                                LocationRepository.INSTANCE.reverseGeocodeLocation(gps[1], gps[0]) cb@{
                                    if (it == null) return@cb
                                    catch.locationName = it
                                    DatabasePrefs.tempCatchData = catch
                                    MainScope().launch(Dispatchers.Main) {
                                        changeCb?.run()
                                    }
                                }
                            }
                        }
                    }
                    catch.photos.add(photo)
                }
            }
        } else {
            database.attachPhotoFile(localId, imageFile)
        }
    }

    fun removePhoto(item: PhotoItem) {
        // A parentId of 0 means the photo belongs to the unsaved temp catch. Matching is by
        // localId. The file is deleted only if an entry was actually removed.
        if (item.parentId == 0L) {
            var found = false
            DatabasePrefs.tempCatchData = DatabasePrefs.tempCatchData?.also {
                found = it.photos.removeIf { entry ->
                    entry.localId == item.localId
                }
            }
            viewModelScope.launch(Dispatchers.IO) {
                if (found)
                    File(item.getImageFilePath() ?: return@launch).deleteRecursively()
            }
        } else {
            database.deletePhotoItem(item.id)
        }
    }

    /**
     * Each call builds a new LiveData. The login request runs on IO once it is observed, and emits
     * its single result.
     */
    fun signIn(email: String, password: String) = liveData(Dispatchers.IO) {
        emit(api.login(email, password))
    }

    fun signInWithToken(token: String, nonce: String) = liveData(Dispatchers.IO) {
        emit(api.loginWithGoogle(token, nonce))
    }

    fun deleteUser() = liveData(Dispatchers.IO) {
        emit(api.deleteUser())
    }

    fun register(email: String, password: String, firstName: String, lastName: String) = liveData(Dispatchers.IO) {
        emit(api.register(email, password, firstName, lastName))
    }

    fun fetchProfile() = liveData(Dispatchers.IO) {
        emit(api.fetchCurrentUser())
    }

    fun createProfile(email: String, firstName: String, lastName: String) = liveData(Dispatchers.IO) {
        emit(api.updateUser(email, firstName, lastName))
    }

    fun requestPasswordReset(email: String) = liveData(Dispatchers.IO) {
        emit(api.resetPassword(email))
    }

    fun deleteLocation(id: Long) {
        database.deleteLocation(id)
    }

    fun deleteCatches(items: List<Long>) {
        database.deleteCatches(items)
    }

    fun uploadProfilePic(file: String) {
        database.uploadProfilePic(File(file))
    }

    companion object {
        private val TAG = MainViewModel::class.java.simpleName
    }
}
