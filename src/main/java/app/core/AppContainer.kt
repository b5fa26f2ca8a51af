/*
 * Serves as the app-wide holder of a shared coroutine scope, the API manager, image cache and chat
 * manager, plus repositories built lazily on first access. init must run before anything else. It
 * sets the lateinit context that every directory getter reads, creates the cache folders and fills
 * the theme list that the theme getters index into. Network changes reported through
 * setNetworkType are passed to the catch and chat layers with both the old and new state. A change
 * to any connected state starts a sync, and syncing only runs for a logged-in account.
 */
package app.core

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import app.res.AppStyleIds
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.evlarix.fishingcalendarlt.data.CatchSyncRepository
import com.evlarix.fishingcalendarlt.data.ChatManager
import com.evlarix.fishingcalendarlt.data.FishLibraryRepository
import com.evlarix.fishingcalendarlt.data.ImageCache
import com.evlarix.fishingcalendarlt.data.TidesRepository
import com.evlarix.fishingcalendarlt.data.WeatherRepository
import com.evlarix.fishingcalendarlt.data.database.AppDatabase
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import account.AccountState
import theme.DisplayModeStore
import theme.ThemeOption
import analytics.Analytics
import java.io.File

@SuppressLint("StaticFieldLeak")
object AppContainer {

    private val TAG = AppContainer::class.java.simpleName

    @Volatile
    lateinit var appContext: Context
        private set

    private val tidesCacheName = "tidesCache"
    private val tidesFileName = "tidesData.json"

    private val imagesCacheName = "imagesCache"
    private val fishLibraryCacheName = "fishLibraryCache"
    private val localImagesName = "localImages"
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the other background jobs
     * launched on this scope.
     */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val mainApiManager: MainApiManager = MainApiManager()
    val userRepository: ImageCache = ImageCache(mainApiManager)
    val chatManager = ChatManager(mainApiManager, appScope)

    /**
     * Kotlin's default lazy is synchronized, so concurrent first accesses still build one
     * repository instance.
     */
    private val localRepositoryLazy = lazy { createLocalRepository() }
    /**
     * The tides and weather repositories receive this same Mutex instance.
     */
    private val repositoryMutex = Mutex()
    private val tidesRepositoryLazy = lazy { createTidesRepository() }
    private val weatherRepositoryLazy = lazy { createWeatherRepository() }

    private val fishLibraryRepositoryLazy = lazy { createFishLibraryRepository() }
    /**
     * Starts as WIFI, so a first report of WIFI counts as no change and starts no sync, while a
     * first report of MOBILE does.
     */
    private var networkType: NetworkType = NetworkType.WIFI
    private val fishLibraryMutex = Mutex()

    //region Init
    fun init(context: Application) {
        appContext = context

        // Reading localRepository here forces its lazy creation, which reads AppDatabase.database
        // during init.
        mainApiManager.dataStore = localRepository
        getTidesCacheDir().mkdirs()
        getImagesCacheDir().mkdirs()
        getLocalImagesDir().mkdirs()
        fishLibraryCacheDir.mkdirs()

        // Clearing first keeps a repeated init from appending a second set of options.
        themeOptions.clear()
        // The System entry carries the dark style id, which getThemeResId returns only if the Dark
        // or Light entry is missing.
        themeOptions.add(ThemeOption("System", AppStyleIds.darkTheme))
        themeOptions.add(ThemeOption("Dark", AppStyleIds.darkTheme))
        themeOptions.add(ThemeOption("Light", AppStyleIds.lightTheme))

        Analytics.start()
    }
    //endregion Init

    private val themeOptions = mutableListOf<ThemeOption>()
    fun getCurrentThemeOption(): ThemeOption {
        val theme = DisplayModeStore.getThemeIndex()
        // A stored index past the list falls back to the System entry. For example, index 5 with
        // three options returns System.
        if (theme < themeOptions.size) {
            return themeOptions[theme]
        } else {
            return themeOptions.firstOrNull { it.name == "System" } ?: themeOptions[0]
        }
    }

    fun isSystemTheme(): Boolean {
        return getCurrentThemeOption().name == "System"
    }

    private fun createTidesRepository(): TidesRepository {
        return TidesRepository(mainApiManager, appScope, repositoryMutex)
    }

    private fun createWeatherRepository(): WeatherRepository {
        return WeatherRepository(mainApiManager, appScope, repositoryMutex)
    }

    fun reloadFromServer() {
        refreshFromServer()
    }

    fun refreshAllData() {
        refreshFromServer()
        // The id is read before clear(), so the launched closeSession targets the previous account
        // even if it runs later.
        val oldId = AccountState.getAccountId()
        appScope.launch(Dispatchers.Default) {
            mainApiManager.closeSession(oldId)
        }
        AccountState.clear()
    }
    fun onNetworkResume() {
        syncIfConnected()
    }

    /**
     * Both listeners get the previous and new state before networkType is overwritten at the end
     * of this method.
     */
    fun setNetworkType(networkTypeNew: NetworkType) {
        localRepository.onStatusChanged(networkType, networkTypeNew)
        chatManager.notifyStatusChanged(networkType, networkTypeNew)
        // WIFI to MOBILE starts a sync, MOBILE to MOBILE does not, and any change to NOT_CONNECTED
        // does not.
        if (networkTypeNew != NetworkType.NOT_CONNECTED && networkTypeNew != networkType) {
            syncIfConnected()
        }
        networkType = networkTypeNew
    }

    private fun createLocalRepository(): CatchSyncRepository {
        val db = AppDatabase.database
        return CatchSyncRepository(db, mainApiManager, appScope)
    }

    private fun createFishLibraryRepository(): FishLibraryRepository {
        return FishLibraryRepository(mainApiManager, appScope, fishLibraryMutex)
    }

    fun applyTheme(activity: AppCompatActivity): Int {
        val resId = getThemeResId(activity)
        activity.setTheme(resId)
        return resId
    }

    fun getThemeResId(activity: AppCompatActivity): Int {
        val option = getCurrentThemeOption()
        if (option.name == "System") {
            val darkOption = themeOptions.firstOrNull { it.name == "Dark" }
            val lightOption = themeOptions.firstOrNull { it.name == "Light" }
            if (((darkOption != null) && (lightOption != null))) {
                // uiMode is masked to its night bits. Only UI_MODE_NIGHT_NO picks Light, so
                // NIGHT_YES and UNDEFINED both pick Dark.
                val isLight = (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
                return if (isLight) lightOption.themeResId else darkOption.themeResId
            }
            else {
                return option.themeResId
            }
        } else {
            return option.themeResId
        }
    }

    suspend fun setupDatabase() {
        // The database property is evaluated before setupDatabase is called on it.
        AppDatabase.database
        AppDatabase.setupDatabase()
    }

    //region Data access getters
    private fun getTidesCacheDir(): File = File(appContext.cacheDir, tidesCacheName)
    fun getTidesDataFile(): File = File(getTidesCacheDir(), tidesFileName)

    fun getImagesCacheDir(): File = File(appContext.cacheDir, imagesCacheName)
    val fishLibraryCacheDir: File get() = File(appContext.cacheDir, fishLibraryCacheName)

    fun getLocalImagesDir(): File = File(appContext.filesDir, localImagesName)

    /**
     * The pictures folder on external app storage is used when available. If getExternalFilesDir
     * returns null, the cache temp_images folder is used instead. The fixed name means every call
     * returns the same path, and an empty file is created so the path exists for callers.
     */
    val tempPhotoFile: File get() {
        val targetFile = File(appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(appContext.cacheDir, "temp_images"), "temp_photo" + ".jpg")
        if (!targetFile.exists()) {
            targetFile.parentFile?.mkdirs(); targetFile.createNewFile()
        }
        return targetFile
    }

    /**
     * Each temp file getter creates its parent folder and an empty file on first use, then returns
     * that same file on later calls.
     */
    fun getTempCroppedImageFile(): File {
        val targetFile = File(File(appContext.cacheDir, "temp_images"), "temp_cropped" + ".jpg")
        if (!targetFile.exists()) {
            targetFile.parentFile?.mkdirs(); targetFile.createNewFile()
        }
        return targetFile
    }

    val tempImageFile: File get() {
        val targetFile = File(File(appContext.cacheDir, "temp_images"), "temp_image" + ".jpg")
        if (!targetFile.exists()) {
            targetFile.parentFile?.mkdirs(); targetFile.createNewFile()
        }
        return targetFile
    }

    fun getShareImageFile(name: String): File {
        // An empty name gives share_image.jpg, and a name such as catch gives catch.jpg in the
        // same temp folder.
        val targetFile = File(File(appContext.cacheDir, "temp_images"), name.takeIf { it.isNotEmpty() }?.let { "$it.jpg" } ?: "share_image.jpg")
        if (!targetFile.exists()) {
            targetFile.parentFile?.mkdirs(); targetFile.createNewFile()
        }
        return targetFile
    }

    val tidesRepository: TidesRepository
        get() = tidesRepositoryLazy.value

    val weatherRepository: WeatherRepository
        get() = weatherRepositoryLazy.value

    val fishLibraryRepository: FishLibraryRepository
        get() = fishLibraryRepositoryLazy.value

    val localRepository: CatchSyncRepository
        get() = localRepositoryLazy.value
    //endregion

    //region Server layer
    fun syncIfConnected() {
        // Returns without syncing or opening a connection when no account is logged in.
        if (AccountState.isLoggedIn() == false) {
            return
        }
        // The sync is launched first; the socket that brings the server's events opens in the background.
        localRepository.syncAll()
        appScope.launch(Dispatchers.Default) { mainApiManager.openConnection() }
    }

    /**
     * Fire-and-forget: the user fetch runs on appScope and any result is handled inside
     * mainApiManager.
     */
    fun refreshFromServer() {
        appScope.launch(Dispatchers.Default) {
            mainApiManager.fetchCurrentUser()
        }
    }

    fun fetchPushToken() {
        // Without a stored token, request one first; otherwise upload the stored one
        if (mainApiManager.getStoredToken() == null) {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task -> onPushTokenResult(task) }
            return
        }
        appScope.launch(Dispatchers.Default) { mainApiManager.uploadPushToken() }
    }

    private fun onPushTokenResult(task: Task<String>) {
        // A failed token request is dropped with nothing saved or uploaded. A later fetchPushToken
        // call will ask again because no token is stored.
        if (!task.isSuccessful) return
        val token = task.result
        mainApiManager.saveToken(token)
        appScope.launch(Dispatchers.Default) { mainApiManager.uploadPushToken() }
    }

    /**
     * This only clears expired files from the image cache.
     */
    suspend fun syncUserAccount() {
        userRepository.clearExpiredFiles()
    }
    //endregion Server layer

    fun logout() {
        refreshFromServer()
        val oldId = AccountState.getAccountId()
        appScope.launch(Dispatchers.Default) {
            mainApiManager.closeSession(oldId)
        }
        AccountState.clear()
        localRepository.clearServerData()
    }

    /**
     * NOT_CONNECTED is the only value that blocks the sync in setNetworkType. WIFI and MOBILE are
     * treated alike there.
     */
    enum class NetworkType {
        NOT_CONNECTED, WIFI, MOBILE
    }
}
