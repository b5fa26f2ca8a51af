/*
 * Runs the app's main screen as one activity that swaps between calendar, catches, feed, tools and
 * settings views inside a single inflated layout, with catch-editing and profile-editing panels
 * drawn over them. Which screen is shown, the calendar date, tool state and the catch being edited
 * are kept in MainViewModel; the activity connects each view's listener either to view-model calls
 * or to activity-result launchers, and LiveData observers push loaded catches, locations and
 * settings back into the views. Photos pass through temp files held by AppContainer: pickers and
 * the camera write there, the file is validated, and then it is either shrunk and attached to the
 * catch or sent to the crop screen and uploaded. onStart begins location updates, chat events,
 * status and profile fetches and billing; onStop removes the location and chat listeners, and
 * onDestroy ends billing. Permission prompts are throttled by stored timestamps, so repeated
 * resumes or starts do not stack system dialogs.
 */
package com.evlarix.fishingcalendarlt

import account.AccountState
import analytics.Analytics
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.billing.SubscriptionBillingManager
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.ChatManager
import com.evlarix.fishingcalendarlt.data.LocationRepository
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.DatabasePrefs
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import com.evlarix.fishingcalendarlt.data.server.MainApiManager.ApiResult
import com.evlarix.fishingcalendarlt.data.server.models.ChatMessageApiData
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.CloudSocketEventResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.UserStatusResponse
import com.evlarix.fishingcalendarlt.ui.BottomBarView
import com.evlarix.fishingcalendarlt.ui.calendar.CalendarScreenView
import com.evlarix.fishingcalendarlt.ui.calendar.DayDetailsView
import com.evlarix.fishingcalendarlt.ui.catches.CatchPickerActivity
import com.evlarix.fishingcalendarlt.ui.catches.CatchesScreenView
import com.evlarix.fishingcalendarlt.ui.catches.EditCatchView
import com.evlarix.fishingcalendarlt.ui.chat.ChatConversationsScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.feed.EditPostScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.feed.FeedScreenView
import com.evlarix.fishingcalendarlt.ui.feed.PostScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.friends.FriendsScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.location.LocationSelectionView
import com.evlarix.fishingcalendarlt.ui.media.MediaImagesScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.notifications.NotificationsScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.onboarding.NewFeaturesScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.onboarding.OnboardingActivity
import com.evlarix.fishingcalendarlt.ui.purchases.PurchaseActivity
import com.evlarix.fishingcalendarlt.ui.report.ReportScreenView
import com.evlarix.fishingcalendarlt.ui.report.ReportScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.settings.EditProfileView
import com.evlarix.fishingcalendarlt.ui.settings.SettingsScreenView
import com.evlarix.fishingcalendarlt.ui.tools.ToolsScreenView
import com.evlarix.fishingcalendarlt.ui.tools.library.FishLibraryFilter
import com.evlarix.fishingcalendarlt.ui.user.ProfilePhotoCropActivity
import com.evlarix.fishingcalendarlt.ui.user.UserScreenViewActivity
import app.res.AppStringIds
import app.res.BaseActivity
import app.core.AppContainer
import app.core.AppContainer.NetworkType
import app.ui.binding.MainScreenBinding2
import dialogs.DialogHelper
import app.util.FileUtils
import app.geo.TimeZoneUtils
import app.auth.ActivityHelper
import app.auth.AuthGate
import app.auth.BitmapFileSaver
import app.auth.DeviceUtils
import app.auth.ShareLauncher
import java.time.LocalDate
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mainscreen.MainViewModel
import mainscreen.MainViewModel.MainScreen
import mainscreen.MainViewModel.SecondaryScreen
import mainscreen.MainViewModel.ToolsScreen
import app.support.AppInfo
import app.auth.AccountRequests
import com.evlarix.fishingcalendarlt.data.legacy.importLegacyDatabaseFile
import android.app.ProgressDialog as LoadingDialog

class FishingCalendarMainActivity : BaseActivity() {

    companion object {
        private val logTag = FishingCalendarMainActivity::class.java.simpleName
    }

    /**
     * Created in onCreate, connected in onStart and closed in onDestroy. It is lateinit, so any
     * use before onCreate throws instead of returning null.
     */
    private lateinit var billing: SubscriptionBillingManager

    /**
     * Lifecycle flags: started is set by onStart and onStop, resumed by onResume and onPause.
     */
    private var started = false
    private var resumed = false
    /**
     * The ViewModel outlives configuration changes and recreate(), so onCreate rebuilds the views
     * from its mainScreen, calendarDate and toolsScreen rather than from defaults.
     */
    val viewModel: MainViewModel by viewModels()
    private lateinit var locationManager: LocationManager
    /**
     * Epoch millis of the last notification-permission attempt. Starting at 0 lets the first call
     * pass the 20000 ms throttle in requestNotificationPermission.
     */
    private var lastNotificationPromptTime = 0L
    /**
     * Epoch millis of the last location-permission request, read by ensureLocationPermission for
     * its 2500 ms throttle.
     */
    private var lastLocationRequestTime = 0L

    /**
     * Opens the post editor with the catch preloaded through the "importCatchId" extra. If
     * AuthGate rejects the user for the POST prompt, nothing is launched, and the gate handles any
     * prompt it shows. The result comes back through editPostLauncher to onPostEdited.
     */
    private fun createPostFromCatch(catchId: Long) {
        if (!AuthGate.checkLoginAndSubscription(this, AuthGate.PromptType.POST)) {
            return
        }
        val intent = Intent(this, EditPostScreenViewActivity::class.java)
        intent.putExtra("importCatchId", catchId)
        editPostLauncher.launch(intent)
    }


    /**
     * A null uri means the document picker was cancelled. The import runs on the IO dispatcher
     * because importLegacyData reads the file and only moves to Main for its dialogs.
     */
    private fun onGalleryImageSelected(uri: Uri?) {
        if (uri == null) return
        MainScope().launch(Dispatchers.IO) {
            importLegacyData(uri)
        }
    }

    /**
     * Redraws the calendar view. Several paths reach it: billing restore, the settings flag toggle
     * and their UI-thread wrappers.
     */
    private fun refreshCalendar() {
        binding.calendarScreen.refresh()
    }

    /**
     * Activity-result launchers must be registered before the activity reaches STARTED, so every
     * launcher here is created in a property initializer rather than on demand. This one is fired
     * from ensureLocationPermission and from requestLocationAfterDelay.
     */
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { didSucceed ->
            onLocationPermissionResult(didSucceed)
        }

    /**
     * Used by requestNotificationPermission when afterAction is true. Its result is passed to
     * onPostNotificationResult, which takes no action.
     */
    private val postNotificationLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPostNotificationResult(isGranted)
        }

    /**
     * Used by the default notification prompt that onResume starts. Its callback chains into the
     * location-permission check, so a logged-in user sees the notification prompt first and the
     * location prompt after it.
     */
    private val accountPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { permissionGranted ->
            onAccountPermissionResult(permissionGranted)
        }

    /**
     * Fired directly by the tools screen's home action, without the 20000 ms throttle that
     * requestNotificationPermission applies.
     */
    private val notificationsPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { didSucceed ->
            onNotificationsPermissionResult(didSucceed)
        }

    /**
     * GetContent returns a content uri or null. The callback copies the image into
     * AppContainer.tempImageFile before attaching it to the catch being edited.
     */
    private val catchPhotoPickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            onCatchPhotoPicked(uri)
        }

    /**
     * TakePicture writes the photo to the uri it is given and reports only a Boolean. The image is
     * then read back from AppContainer.tempPhotoFile in onCameraResult.
     */
    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { result ->
            onCameraResult(result)
        }

    /**
     * Same picker contract as the catch photo picker, but the result goes to the profile crop
     * flow. Both pickers share AppContainer.tempImageFile.
     */
    private val profilePhotoPickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            onProfilePhotoPicked(uri)
        }

    /**
     * Inflated in onCreate. Every view listener and visibility call goes through this binding, so
     * none of them may run before onCreate.
     */
    lateinit var binding: MainScreenBinding2

    /**
     * When logged out, both views are cleared with null at once and no request is made. When
     * logged in, the status is fetched on IO. A failed response or null data returns early and
     * leaves whatever status the views already show.
     */
    private fun loadUserStatus() {
        if (AccountState.isLoggedIn() == false) {
            binding.feedScreen.setUserStatusData(null)
            binding.bottomBar.setUserStatusData(null)
            return
        }
        MainScope().launch(Dispatchers.IO) {
            val response = AppContainer.mainApiManager.fetchUserStatus()
            if (!response.isSuccess) {
                return@launch
            }
            // The cast to a nullable UserStatusResponse turns a null payload into an early return
            // rather than an exception.
            val statusResponse = response.data as UserStatusResponse? ?: return@launch
            runOnUiThread {
                binding.feedScreen.setUserStatusData(statusResponse)
                binding.bottomBar.setUserStatusData(statusResponse)
            }
        }
    }

    /**
     * Marks a post as reported in the feed only when the report screen returns OK in REPORT_POST
     * mode with a post id of zero or more. A missing extra defaults to -1, which fails both
     * checks. For example, a mode of -1 never equals an enum ordinal.
     */
    private fun onReportResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        val data = result.data
        val mode = data?.getIntExtra("modeResult", -1) ?: -1
        if (mode != ReportScreenView.ReportMode.REPORT_POST.ordinal) return
        val postId = data?.getLongExtra("postIdResult", -1L) ?: -1L
        if (postId < 0) return
        binding.feedScreen.markPostReported(postId)
    }

    /**
     * Unlike takePictureLauncher, this one starts a raw ACTION_IMAGE_CAPTURE intent, so the result
     * is an ActivityResult and success is judged by resultCode in onImageCaptured.
     */
    private val imageCaptureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onImageCaptured(result)
        }

    /**
     * Shared by creating a post from a catch, editing a post and creating a new post. Each of them
     * returns updated post JSON to onPostEdited.
     */
    private val editPostLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPostEdited(result)
        }


    /**
     * Returns from the single-post screen with possibly changed post data, handled by
     * onPostUpdated.
     */
    private val postScreenLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPostUpdated(result)
        }

    /**
     * Starts the report screen; onReportResult reads the mode and post id it sends back.
     */
    private val reportLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onReportResult(result)
        }

    private val filePickerLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            onGalleryImageSelected(uri)
        }

    /**
     * Starts the catch picker, whose chosen id feeds createPostFromCatch.
     */
    private val catchPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCatchPickerResult(result)
        }

    /**
     * Receives the cropped profile image path from ProfilePhotoCropActivity and uploads it.
     */
    private val profileCropLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCropResult(result)
        }

    /**
     * On a grant, location updates start and the calendar reloads its selection. A denial does
     * nothing, and a later call to ensureLocationPermission may ask again once 2500 ms have
     * passed.
     */
    private fun onLocationPermissionResult(didSucceed: Boolean) {
        if (didSucceed) {
            startLocationUpdates()
            refreshCalendarSelection()
        }
    }

    private fun onPostNotificationResult(isGranted: Boolean) {
        return
    }

    /**
     * Logs analytics only when granted, but always goes on to check location permission. That
     * makes the notification prompt the first step of a two-prompt sequence.
     */
    private fun onAccountPermissionResult(permissionGranted: Boolean) {
        if (permissionGranted) {
            Analytics.logEvent("notifications_permission_granted", "account")
        }
        ensureLocationPermission()
    }

    /**
     * A denial shows a dialog whose second button opens the app's system settings. Either way the
     * tools screen is refreshed on the UI thread so it reflects the new permission state.
     */
    private fun onNotificationsPermissionResult(didSucceed: Boolean) {
        if (didSucceed) {
            Analytics.logEvent("notifications_permission_granted", "newFeatures")
        } else {
            DialogHelper.showDialog(
                this,
                "",
                getString(AppStringIds.notificationsDeniedMessage),
                getString(AppStringIds.ok),
                getString(AppStringIds.openSettings),
                null
            ) {
                openAppSettings()
            }
        }
        runOnUiThread { refreshTools() }
    }

    private fun openAppSettings() {
        DeviceUtils.INSTANCE.openAppSettings(this)
    }

    private fun refreshTools() {
        binding.toolsScreen.refresh()
    }

    /**
     * The post screen returns the post as JSON under "postDataResult". It is parsed back with Gson
     * and handed to the feed; a cancel or a missing extra leaves the feed unchanged.
     */
    private fun onPostUpdated(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        val rawData = result.data?.getStringExtra("postDataResult") ?: return
        val postData = Gson().fromJson(rawData, PostApiData::class.java)
        binding.feedScreen.setUpdatedPostData(postData)
    }

    private fun pickCatchPhotoFromEdit() {
        pickCatchPhoto()
    }

    /**
     * Sends both the id and the full post as JSON, so the post screen can show the data before
     * loading anything.
     */
    private fun openPostScreen(postApiData: PostApiData) {
        val intent = Intent(this, PostScreenViewActivity::class.java)
        intent.putExtra("postId", postApiData.id)
        intent.putExtra("postData", Gson().toJson(postApiData))
        postScreenLauncher.launch(intent)
    }

    private fun pickProfilePhotoFromEdit() {
        pickProfilePhoto()
    }

    /**
     * The source string is passed to the purchase screen with a subscription required. Callers
     * here use "calendarDayDetails", "calendar" and "addCatch".
     */
    fun openPurchase(source: String) {
        PurchaseActivity.PurchaseLauncher.start(
            caller = this,
            requireSubscription = true,
            source = source,
        )
    }

    private fun openPostFromCatch(catchId: Long) {
        createPostFromCatch(catchId)
    }

    /**
     * Each fix builds a fresh LocationItem, resolves its time zone, then reverse-geocodes on IO.
     * The name is filled in and the item is saved as the current location in saveLocationName.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            val lat = location.latitude
            val lon = location.longitude
            // The time zone is looked up from the coordinates on the callback thread, before the
            // IO work begins.
            val tz = TimeZoneUtils.getTimeZoneId(lat, lon)
            // New location items start with id 0 and an empty name.
            val locationItem = LocationItem(0, "", lat, lon, tz)
            MainScope().launch(Dispatchers.IO) {
                reverseGeocodeAndSave(lat, lon, locationItem)
            }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {

        }
    }


    /**
     * With the 300 ms delay, a missing permission is requested later by requestLocationAfterDelay
     * and this call returns without registering. After the grant, onLocationPermissionResult calls
     * back here.
     */
    private fun startLocationUpdates() {
        val didDelay = ensureLocationPermission(300L)
        if (didDelay) return
        // GPS and network providers are registered in separate try blocks, so a failure on one,
        // such as a missing provider or a SecurityException, does not stop the other. The
        // arguments ask for updates at most every 300000 ms (5 minutes) and only after 100 m of
        // movement.
        try {
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                300000,
                100f,
                locationListener
            )
        } catch (e: Exception) {
        }
        try {
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                300000,
                100f,
                locationListener
            )
        } catch (e: Exception) {
        }
    }

    /**
     * removeUpdates drops this listener from every provider it was registered with, so one call
     * undoes both registrations made in startLocationUpdates.
     */
    private fun stopLocationUpdates() {
        locationManager.removeUpdates(locationListener)
    }

    /**
     * Registered with the shared ChatManager in onStart and removed in onStop, so realtime events
     * reach this activity only while it is started. Returning false from shouldHandleMessage
     * declines every chat message.
     */
    private val chatListener: ChatManager.ChatManagerListener = object : ChatManager.ChatManagerListener {
        override fun shouldHandleMessage(message: ChatMessageApiData): Boolean {
            return false
        }

        override fun newRealtimeEvent(event: CloudSocketEventResponse) {
            runOnUiThread {
                logEventMessage(event)
            }
        }

        override fun onStatusChanged(oldStatus: NetworkType, newStatus: NetworkType) {

        }

        private fun logEventMessage(event: CloudSocketEventResponse) {
            event.message
        }
    }


    /**
     * Used for catch photos. The file provider authority is the package name plus ".fileprovider",
     * and the camera writes into AppContainer.tempPhotoFile through that uri.
     */
    private fun launchTakePicture() {
        val tempFile = AppContainer.tempPhotoFile
        val tempUri = FileProvider.getUriForFile(
            this,
            packageName + ".fileprovider",
            tempFile
        )
        takePictureLauncher.launch(tempUri)
    }

    private fun openPostScreenFromFeed(postApiData: PostApiData) {
        openPostScreen(postApiData)
    }

    /**
     * Used for profile photos. It writes to the same tempPhotoFile as launchTakePicture, so only
     * one capture can be in flight at a time.
     */
    private fun launchImageCapture() {
        val tempFile = AppContainer.tempPhotoFile
        val tempUri = FileProvider.getUriForFile(
            this,
            packageName + ".fileprovider",
            tempFile
        )
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri)
        // These extras ask camera apps to open the front-facing camera in the different forms some
        // of them read. The capture intent does not require an app to honour them.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
        intent.putExtra("camerafacing", "front")
        intent.putExtra("previous_mode", "front")
        // Grants the camera app write access to the file-provider uri so it can store the photo in
        // the temp file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        imageCaptureLauncher.launch(intent)
    }

    private fun launchTakePictureFromEdit() {
        launchTakePicture()
    }

    /**
     * Copies the picked image into tempImageFile, deletes the copy if it does not decode as an
     * image, and opens the crop screen on it. A null uri, a null path, a null stream or a failed
     * copy each return without any feedback.
     */
    private fun onProfilePhotoPicked(uri: Uri?) {
        if (uri == null) return
        val path = uri.path
        if (path == null) return
        val inputStream = AppContainer.appContext.contentResolver.openInputStream(uri) ?: return
        val tempFile = AppContainer.tempImageFile
        val didWrite = FileUtils.writeStreamToFile(tempFile, inputStream, null)
        if (!didWrite) return
        val isValidImage = FileUtils.isValidImage(tempFile)
        if (!isValidImage) {
            tempFile.delete()
            return
        }
        openProfilePhotoCrop(tempFile.absolutePath)
    }

    private fun launchImageCaptureFromEdit() {
        launchImageCapture()
    }

    /**
     * Profile camera capture: a non-OK result is ignored, and an invalid file is deleted. A valid
     * image goes on to the crop screen, whose output onCropResult uploads.
     */
    private fun onImageCaptured(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        val tempFile = AppContainer.tempPhotoFile
        val isValidImage = FileUtils.isValidImage(tempFile)
        if (!isValidImage) {
            tempFile.delete()
            return
        }
        openProfilePhotoCrop(tempFile.absolutePath)
    }

    // Returns true while the location permission is missing; the request itself is throttled.
    private fun ensureLocationPermission(delay: Long = 0): Boolean {
        // Example: a first call at t=0 without permission launches the request and returns true; a
        // second call at t=1000 ms returns true with no new request, and one at t=3000 ms asks
        // again.
        val hasPermissions = DeviceUtils.INSTANCE.hasAllPermissions(this, DeviceUtils.INSTANCE.locationPermissions)
        if (hasPermissions) return false
        val timeSinceLast = System.currentTimeMillis() - lastLocationRequestTime
        if (timeSinceLast < 2500) return true
        // The timestamp is stored before the request is fired, so the delayed path is throttled as
        // well.
        lastLocationRequestTime = System.currentTimeMillis()
        if (delay == 0L) {
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            return true
        }
        // A positive delay moves the request to a coroutine that waits, rechecks permission and
        // launches on Main. This lets a caller such as onStart's deferred start avoid prompting in
        // the same frame.
        MainScope().launch(Dispatchers.IO) {
            requestLocationAfterDelay(delay)
        }
        return true
    }

    /**
     * Runs the whole notification-permission decision. Calls within 20000 ms of the last attempt
     * are ignored. Below Android 13 (TIRAMISU) no runtime permission exists, so it stops there. A
     * grant returns early. If a rationale is due, a dialog asks first; otherwise afterAction picks
     * which launcher, and so which follow-up callback, is used.
     */
    private fun requestNotificationPermission(afterAction: Boolean = false) {
        val timeSinceLast = System.currentTimeMillis() - lastNotificationPromptTime
        if (timeSinceLast < 20000) return
        // The timestamp is stored before the SDK and grant checks, so even calls that end without
        // a prompt start a new 20000 ms window.
        lastNotificationPromptTime = System.currentTimeMillis()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        val hasPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
        if (hasPermission) return
        // When the system says a rationale should be shown, the explanation dialog goes first and
        // its OK button fires the request through launchNotificationPermission with the same
        // afterAction choice.
        val shouldShowRationale = shouldShowRequestPermissionRationale(
            Manifest.permission.POST_NOTIFICATIONS
        )
        if (shouldShowRationale) {
            DialogHelper.showDialog(
                this,
                "",
                getString(AppStringIds.notificationsRationaleMessage),
                getString(AppStringIds.ok),
                getString(AppStringIds.cancel),
                { launchNotificationPermission(afterAction) },
                { onRationaleDismissed() })
            return
        }
        if (afterAction) {
            postNotificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            return
        }
        accountPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Picks the launcher for the rationale dialog's OK path, using the same split as
     * requestNotificationPermission: true goes to postNotificationLauncher and false to
     * accountPermissionLauncher.
     */
    private fun launchNotificationPermission(afterAction: Boolean) {
        if (afterAction) {
            postNotificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            return
        }
        accountPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun onRationaleDismissed() {
        return
    }

    /**
     * Catch photo from the gallery: copies the image to tempImageFile, validates it, shrinks it in
     * place, then attaches it to the catch being edited. An editingCatchId of 0 means a catch not
     * yet saved, whose data is held in DatabasePrefs.tempCatchData, so the editor is reloaded from
     * there at once and again when addPhoto reports completion.
     */
    private fun onCatchPhotoPicked(uri: Uri?) {
        if (uri == null) return
        val path = uri.path
        if (path == null) return
        val inputStream = AppContainer.appContext.contentResolver.openInputStream(uri) ?: return
        val tempFile = AppContainer.tempImageFile
        val didWrite = FileUtils.writeStreamToFile(tempFile, inputStream, null)
        if (!didWrite) return
        val isValidImage = FileUtils.isValidImage(tempFile)
        if (!isValidImage) {
            tempFile.delete()
            return
        }
        BitmapFileSaver.shrinkFileWithDefaults(BitmapFileSaver.INSTANCE, tempFile, 0L, 0, 6, null)
        viewModel.addPhoto(
            viewModel.editingCatchId,
            tempFile
        ) {
            refreshCatchAfterPhoto()
        }
        // For a saved catch (non-zero id) the editor is not reset here; onCatchesLoaded and
        // onCatchIdUpdated carry later updates from the view model.
        if (viewModel.editingCatchId != 0L) return
        binding.editCatchScreen.setData(DatabasePrefs.tempCatchData)
    }

    /**
     * Completion callback for addPhoto from the gallery. It reloads the editor from tempCatchData
     * only while the catch is still unsaved.
     */
    private fun refreshCatchAfterPhoto() {
        if (viewModel.editingCatchId != 0L) return
        binding.editCatchScreen.setData(DatabasePrefs.tempCatchData)
    }

    /**
     * Camera counterpart of onCatchPhotoPicked. It reads tempPhotoFile instead of copying from a
     * uri, but the validation, shrink and addPhoto steps are the same.
     */
    private fun onCameraResult(result: Boolean) {
        if (!result) return
        val tempFile = AppContainer.tempPhotoFile
        val isValidImage = FileUtils.isValidImage(tempFile)
        if (!isValidImage) {
            tempFile.delete()
            return
        }
        BitmapFileSaver.shrinkFileWithDefaults(BitmapFileSaver.INSTANCE, tempFile, 0L, 0, 6, null)
        viewModel.addPhoto(
            viewModel.editingCatchId,
            tempFile
        ) {
            refreshCatchAfterCamera()
        }
        if (viewModel.editingCatchId != 0L) return
        binding.editCatchScreen.setData(DatabasePrefs.tempCatchData)
    }

    /**
     * Completion callback for addPhoto after a camera shot, with the same unsaved-catch check as
     * refreshCatchAfterPhoto.
     */
    private fun refreshCatchAfterCamera() {
        if (viewModel.editingCatchId != 0L) return
        binding.editCatchScreen.setData(DatabasePrefs.tempCatchData)
    }

    /**
     * A missing "catchId" extra becomes -1, and that value is still passed on to
     * createPostFromCatch.
     */
    private fun onCatchPickerResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        val data = result.data ?: return
        createPostFromCatch(data.getLongExtra("catchId", -1L))
    }

    /**
     * The crop screen returns the cropped file path under "croppedPath"; a cancel or a missing
     * path skips the upload.
     */
    private fun onCropResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        val path = result.data?.getStringExtra("croppedPath") ?: return
        viewModel.uploadProfilePic(path)
    }

    /**
     * Same handling as onPostUpdated, for results from the post editor in its three uses.
     */
    private fun onPostEdited(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val data = result.data ?: return
            val rawData =
                data.getStringExtra("postDataResult") ?: return
            val postData = Gson().fromJson(rawData, PostApiData::class.java)
            binding.feedScreen.setUpdatedPostData(postData)
        }
    }

    private fun pickCatchPhoto() {
        catchPhotoPickerLauncher.launch("image/*")
    }

    private fun pickProfilePhoto() {
        profilePhotoPickerLauncher.launch("image/*")
    }

    /**
     * Both profile photo sources end here: the gallery copy in tempImageFile and the camera shot
     * in tempPhotoFile.
     */
    private fun openProfilePhotoCrop(sourcePath: String) {
        val intent = Intent(this, ProfilePhotoCropActivity::class.java)
        intent.putExtra("sourcePath", sourcePath)
        profileCropLauncher.launch(intent)
    }

    /**
     * Runs tab-specific refreshes before visibility changes: the feed refreshes its header and
     * reloads if stale, catches clears its selection, and tools updates its tip. The day-details
     * panel is hidden on every tab change, so it never stays open over another screen.
     */
    private fun onScreenChanged(newScreen: MainScreen) {
        if (newScreen == MainScreen.FEED) {
            binding.feedScreen.updateHeader()
            binding.feedScreen.refreshIfStale()
        } else if (newScreen == MainScreen.CATCHES) {
            binding.catchesScreen.clearSelection()
        } else if (newScreen == MainScreen.TOOLS) {
            binding.toolsScreen.updateTipVisibility()
        }
        binding.dayDetails.hide()
        updateScreenVisibility()
    }

    /**
     * The catches list is updated first. The editor is reloaded only while it is open: a saved
     * catch is found by id (null if it is no longer in the list), while an unsaved one (id 0) is
     * reloaded from tempCatchData.
     */
    private fun onCatchesLoaded(newCatches: List<CatchItem>) {
        binding.catchesScreen.setData(newCatches)
        if (viewModel.secondaryScreen != SecondaryScreen.CATCH) {
            return
        }
        if (viewModel.editingCatchId != 0L) {
            val catchItem =
                newCatches.firstOrNull { it.id == viewModel.editingCatchId }
            binding.editCatchScreen.setData(catchItem)
            return
        }
        binding.editCatchScreen.setData(DatabasePrefs.tempCatchData)
    }

    /**
     * Keeps the list selection and the editor photo in step with the id the view model reports for
     * the catch being edited.
     */
    private fun onCatchIdUpdated(catchId: Long) {
        binding.catchesScreen.selectCatch(catchId)
        binding.editCatchScreen.refreshPhoto(catchId)
    }

    /**
     * Feeds the LocationItem list from viewModel.feedLive to the location screen, then refreshes
     * the calendar so it follows any change to the selected location.
     */
    private fun onLocationsLoaded(locations: List<LocationItem>) {
        binding.locationScreen.setData(locations)
        refreshCalendarSelection()
    }

    /**
     * Runs when viewModel.refreshLive emits. The Unit value carries no data, only the signal to
     * redraw settings and reset the profile editor.
     */
    private fun onSettingsLoaded(settings: Unit?) {
        binding.settingsScreen.updateViewState()
        binding.editProfileScreen.initEditMode()
    }

    private fun startLocationUpdatesDeferred() {
        startLocationUpdates()
    }

    /**
     * The profile fetch result is not inspected; settings are redrawn whether it succeeded or not.
     */
    private fun onSettingsRefreshed(result: ApiResult<Unit>) {
        binding.settingsScreen.updateViewState()
    }

    /**
     * Billing connection callback. It restores subscriptions and then redraws the calendar, which
     * may contain content that depends on the subscription. The restore callback is posted to the
     * UI thread in postCalendarRefresh.
     */
    private fun onBillingUpdated() {
        billing.restoreSubscriptions { postCalendarRefresh() }
    }

    private fun postCalendarRefresh() {
        runOnUiThread { refreshCalendarOnUiThread() }
    }

    private fun refreshCalendarOnUiThread() {
        refreshCalendar()
    }

    private fun refreshCalendarFromSettings() {
        refreshCalendar()
    }

    /**
     * Hides all five main screens, then shows the one matching viewModel.mainScreen. Any other
     * value leaves all five hidden. The two editors are overlays set apart from the main screen,
     * and a null secondaryScreen hides both, which is how closing an editor returns to the tab
     * below.
     */
    fun updateScreenVisibility() {
        binding.calendarScreen.visibility = View.GONE
        binding.catchesScreen.visibility = View.GONE
        binding.feedScreen.visibility = View.GONE
        binding.toolsScreen.visibility = View.GONE
        binding.settingsScreen.visibility = View.GONE
        when (viewModel.mainScreen) {
            MainScreen.CALENDAR -> binding.calendarScreen.visibility = View.VISIBLE
            MainScreen.CATCHES -> binding.catchesScreen.visibility = View.VISIBLE
            MainScreen.FEED -> binding.feedScreen.visibility = View.VISIBLE
            MainScreen.TOOLS -> binding.toolsScreen.visibility = View.VISIBLE
            MainScreen.SETTINGS -> binding.settingsScreen.visibility = View.VISIBLE
            else -> {}
        }
        if (viewModel.secondaryScreen == SecondaryScreen.CATCH) {
            binding.editCatchScreen.visibility = View.VISIBLE
        } else {
            binding.editCatchScreen.visibility = View.GONE
        }
        if (viewModel.secondaryScreen == SecondaryScreen.EDIT_PROFILE) {
            binding.editProfileScreen.visibility = View.VISIBLE
        } else {
            binding.editProfileScreen.visibility = View.GONE
        }
    }

    /**
     * Tells the calendar the selected location may have changed, so it reloads its data for the
     * current selection.
     */
    fun refreshCalendarSelection() {
        binding.calendarScreen.onLocationChanged()
    }

    /**
     * Back handling in priority order: an open catch editor gets to handle back itself; an open
     * profile editor saves; an open location picker is toggled closed; only with none of these
     * open does the activity finish. For example, with the catch editor shown over the location
     * picker, one back press reaches only the editor.
     */
    fun handleBack() {
        if (viewModel.secondaryScreen == SecondaryScreen.CATCH) {
            binding.editCatchScreen.onBackRequested()
            return
        }
        if (viewModel.secondaryScreen == SecondaryScreen.EDIT_PROFILE) {
            binding.editProfileScreen.saveProfile()
            return
        }
        if (binding.calendarScreen.isLocationPickerShown()) {
            binding.locationScreen.toggle()
            return
        }
        finish()
        return
    }

    /**
     * The order matters: billing and the location manager are created before any lifecycle
     * callback can use them, and the binding is inflated and set before any listener is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billing = SubscriptionBillingManager(this)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        binding = MainScreenBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        // The callback is enabled from the start, so every back press goes through handleBack
        // instead of the default finish.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBack()
                }
            })
        // Tab changes write to the view model first, so onScreenChanged and updateScreenVisibility
        // read the new screen. Reselecting the tools tab resets it to its top level by passing
        // null.
        binding.bottomBar.setData(viewModel.mainScreen)
        binding.bottomBar.setBottomBarViewListener(object : BottomBarView.BottomBarViewListener {
            override fun onTabChanged(newScreen: MainScreen) {
                viewModel.mainScreen = newScreen
                onScreenChanged(newScreen)
            }

            override fun onTabReselected(screen: MainScreen) {
                if (screen != MainScreen.TOOLS) return
                binding.toolsScreen.switchScreen(null)
            }
        })
        binding.dayDetails.setDayDetailsViewListener(object : DayDetailsView.DayDetailsViewListener {
            override fun onWeatherPromptClicked() {
                openPurchase("calendarDayDetails")
            }
        })
        // Connects the calendar to the day-details and location views it drives; this must happen
        // before the selected date is restored.
        binding.calendarScreen.attach(
            binding.dayDetails,
            binding.locationScreen
        )
        // Restores the date kept in the view model, so recreation keeps the day the user had
        // chosen.
        binding.calendarScreen.setSelectedDateToDate(viewModel.calendarDate)
        binding.calendarScreen.setCalendarScreenViewListener(object :
            CalendarScreenView.CalendarScreenViewListener {
            override fun onDateSelected(newDate: LocalDate) {
                viewModel.calendarDate = newDate
            }

            // Shares the day's text summary with the localized title and the name of the location
            // selected in LocationRepository.
            override fun onDaySummary(date: Date, text: String) {
                val title = getString(AppStringIds.shareDayTitle).toString()
                ShareLauncher.shareDay(
                    this@FishingCalendarMainActivity,
                    date,
                    title,
                    text,
                    LocationRepository.INSTANCE.getSelectedLocation()
                        .name
                )
            }

            override fun onPremiumRequired() {
                openPurchase("calendar")
            }

            // Saving the rendered bitmap to a file is disk work, so it runs on IO; the share sheet
            // is opened on Main inside shareDayEfficiency.
            override fun onImageReady(image: Bitmap, code: Int) {
                MainScope().launch(Dispatchers.IO) {
                    shareDayEfficiency(image, code, this@FishingCalendarMainActivity)
                }
            }
        })

        binding.locationScreen.setLocationSelectionViewListener(object :
            LocationSelectionView.LocationSelectionViewListener {
            override fun onLocationSaved(location: LocationItem) {
                viewModel.saveNewLocation(location)
            }

            override fun onLocationDeleted(id: Long) {
                viewModel.deleteLocation(id)
            }

            override fun onLocationCleared() {
                refreshCalendarSelection()
            }

            // A current-location entry is saved straight to the repository with flag false and the
            // calendar is refreshed here. Any other location is saved through the view model, and
            // the calendar refresh then comes from the locations observer.
            override fun onLocationSelected(location: LocationItem) {
                if (location.isCurrentLocationType) {
                    LocationRepository.INSTANCE.saveCurrentLocation(location, false)
                    refreshCalendarSelection()
                    return
                }
                viewModel.saveLocation(location)
            }
        })

        binding.catchesScreen.setCatchesScreenViewListener(object :
            CatchesScreenView.CatchesScreenViewListener {
            // The catch count falls back to 0 when the list is not loaded yet. If AppPreferences
            // says the count is outside the limit, the purchase screen opens with source
            // "addCatch" instead of the editor.
            override fun onAddClick() {
                val catchCount = viewModel.catchesLive.value?.size ?: 0
                val isWithinLimit = AppPreferences.INSTANCE.isWithinCatchLimit(catchCount)
                if (!isWithinLimit) {
                    openPurchase("addCatch")
                    return
                }
                // An empty catch is placed in both the editor and the view model before the
                // overlay is shown, so the editor never opens with the previous catch's data.
                val newCatch = CatchItem.getEmptyData()
                binding.editCatchScreen.setData(newCatch)
                viewModel.setEditingCatch(newCatch)
                viewModel.secondaryScreen = SecondaryScreen.CATCH
                updateScreenVisibility()
            }

            override fun onItemsRemoved(photos: List<PhotoItem>) {
                val intent = Intent(
                    this@FishingCalendarMainActivity,
                    MediaImagesScreenViewActivity::class.java
                )
                intent.putExtra("catchItemPhotosData", Gson().toJson(photos))
                startActivity(intent)
            }

            override fun onCatchClick(catchItem: CatchItem) {
                binding.editCatchScreen.setData(catchItem)
                viewModel.setEditingCatch(catchItem)
                viewModel.secondaryScreen = SecondaryScreen.CATCH
                updateScreenVisibility()
            }

            override fun onCancelSelection() {
                val intent = Intent(
                    this@FishingCalendarMainActivity,
                    CatchPickerActivity::class.java
                )
                catchPickerLauncher.launch(intent)
            }

            // Builds the list of loaded catches whose ids are in catchIds and offers two share
            // options. The chosen index goes to shareCatches, where 0 shares with text, 1 shares
            // images only, and any other index does nothing. If catches have not loaded yet, no
            // dialog is shown.
            override fun onItemsChanged(catchIds: List<Long>) {
                var filteredCatches: MutableList<CatchItem?>? = null
                val catches = viewModel.catchesLive.value
                if (catches != null) {
                    filteredCatches = ArrayList<CatchItem?>()
                    for (catchItem in catches) {
                        if (catchIds.contains(catchItem.id)) {
                            filteredCatches.add(catchItem)
                        }
                    }
                    val options =
                        arrayOf<String?>(
                            getString(AppStringIds.selectedCatchesFirstOption).toString(),
                            getString(AppStringIds.selectedCatchesSecondOption).toString()
                        )
                    DialogHelper.showOptions(
                        this@FishingCalendarMainActivity,
                        null,
                        options
                    ) { i ->
                        MainScope().launch(Dispatchers.IO) {
                            shareCatches(filteredCatches.orEmpty().filterNotNull(), i, this@FishingCalendarMainActivity)
                        }
                    }
                }
            }

            // The catch ids from the selected cluster are passed to deleteCatches as they are.
            override fun onClusterSelected(clusterCatches: List<Long>) {
                viewModel.deleteCatches(clusterCatches)
            }
        })



        binding.editCatchScreen.setEditCatchViewListener(object :
            EditCatchView.EditCatchViewListener {
            override fun onCatchUpdated(item: CatchItem) {
                viewModel.saveCatch(item)
            }

            // The list is told about the edit only on save, and it reads editingCatchId before
            // finishCatchEdit is called, so any change that call makes does not affect the id
            // passed. The overlay is closed on both save and cancel; ActivityHelper.refresh runs
            // only after a save.
            override fun onCatchClosed(saveResult: Boolean) {
                if (saveResult) {
                    binding.catchesScreen.setCatchEdited(viewModel.editingCatchId)
                }
                viewModel.finishCatchEdit(saveResult)
                viewModel.secondaryScreen = null
                updateScreenVisibility()
                if (saveResult == false) return
                ActivityHelper.refresh(this@FishingCalendarMainActivity)
            }

            // The mode from the editor is forwarded as shareCatch's buttonOption and used to build
            // the share image; the dialog index picks how it is shared.
            override fun onPhotoGalleryOpened(
                catchData: CatchItem,
                mode: Int
            ) {
                val options = arrayOf<String?>(
                    getString(AppStringIds.catchFirstOption).toString(),
                    getString(AppStringIds.catchSecondOption).toString()
                )
                DialogHelper.showOptions(
                    this@FishingCalendarMainActivity,
                    null,
                    options
                ) { i ->
                    MainScope().launch(Dispatchers.IO) {
                        shareCatch(catchData, i, mode, this@FishingCalendarMainActivity)
                    }
                }
            }

            // Same pattern as photo adding: an unsaved catch (id 0) reloads the editor from
            // tempCatchData so the removed photo disappears at once.
            override fun onPhotoDeleted(photo: PhotoItem) {
                viewModel.removePhoto(photo)
                if (viewModel.editingCatchId != 0L) return
                binding.editCatchScreen.setData(DatabasePrefs.tempCatchData)
            }

            override fun onCatchDeleted(item: CatchItem) {
                viewModel.deleteCatches(listOf(item.id))
            }

            override fun onCameraRequested() {
                launchTakePictureFromEdit()
            }

            override fun onGalleryRequested() {
                pickCatchPhotoFromEdit()
            }

            override fun onItemActionRequested(item: CatchItem) {
                openPostFromCatch(item.id)
            }
        })

        binding.feedScreen.setFeedScreenViewListener(object :
            FeedScreenView.FeedScreenViewListener {
            override fun onProfileClick() {
                val me = AccountState.currentUser() ?: return
                val intent = Intent(
                    this@FishingCalendarMainActivity,
                    UserScreenViewActivity::class.java
                )
                intent.putExtra("userId", me.id)
                startActivity(intent)
            }

            override fun onUserClick(userId: Long) {
                val intent = Intent(
                    this@FishingCalendarMainActivity,
                    UserScreenViewActivity::class.java
                )
                intent.putExtra("userId", userId)
                startActivity(intent)
            }

            override fun onNotificationsClick() {
                val intent =
                    Intent(
                        this@FishingCalendarMainActivity, NotificationsScreenViewActivity::class.java
                    )
                startActivity(intent)
            }

            override fun onFriendsClick() {
                val intent =
                    Intent(
                        this@FishingCalendarMainActivity, FriendsScreenViewActivity::class.java
                    )
                startActivity(intent)
            }

            override fun onMessagesClick() {
                val intent = Intent(
                    this@FishingCalendarMainActivity,
                    ChatConversationsScreenViewActivity::class.java
                )
                startActivity(intent)
            }

            override fun onPostClick(postApiData: PostApiData) {
                openPostScreenFromFeed(postApiData)
            }

            override fun onPostEditClick(postData: PostApiData) {
                val intent = Intent(
                    this@FishingCalendarMainActivity,
                    EditPostScreenViewActivity::class.java
                )
                intent.putExtra("postData", Gson().toJson(postData))
                editPostLauncher.launch(intent)
            }

            override fun onPostReportClick(postData: PostApiData) {
                val intent = Intent(
                    this@FishingCalendarMainActivity,
                    ReportScreenViewActivity::class.java
                )
                intent.putExtra("mode", ReportScreenView.ReportMode.REPORT_POST.ordinal)
                intent.putExtra("postId", postData.id)
                reportLauncher.launch(intent)
            }

            override fun onPostMediaClick(postData: PostApiData, index: Int) {
                val intent = Intent(
                    this@FishingCalendarMainActivity,
                    MediaImagesScreenViewActivity::class.java
                )
                intent.putExtra("postData", Gson().toJson(postData))
                intent.putExtra("mediaIndex", index)
                startActivity(intent)
            }

            override fun onCreatePostClick() {
                val intent = Intent(
                    this@FishingCalendarMainActivity,
                    EditPostScreenViewActivity::class.java
                )
                editPostLauncher.launch(intent)
            }
        })

        binding.toolsScreen.setToolsScreenViewListener(object :
            ToolsScreenView.ToolsScreenViewListener {
            // Tool state is kept in the view model so setScreenType can restore it in onCreate
            // after recreation.
            override fun onScreenSelected(screen: ToolsScreen?) {
                viewModel.toolsScreen = screen
            }

            override fun onTipDismissed() {
                binding.bottomBar.refreshTabs()
            }

            override fun getLibraryFilter(): FishLibraryFilter? {
                return viewModel.library
            }

            override fun setLibraryFilter(filter: FishLibraryFilter) {
                viewModel.library = filter
            }

            // The result arrives in onNotificationsPermissionResult, which shows a settings dialog
            // on denial and refreshes the tools screen.
            override fun onHomeClicked() {
                notificationsPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        })

        binding.settingsScreen.setSettingsScreenViewListener(object :
            SettingsScreenView.SettingsScreenViewListener {
            // Starts the legacy import flow: document picker, then onGalleryImageSelected, then
            // importLegacyData on IO.
            override fun onItemClicked() {
                filePickerLauncher.launch(arrayOf("*/*"))
            }

            // recreate() runs onCreate again with a non-null savedInstanceState, so onboarding and
            // new-features screens are not relaunched.
            override fun onModeChanged() {
                recreate()
            }

            override fun onPreferenceChanged() {
                binding.calendarScreen.refreshEfficiency()
                binding.catchesScreen.enterSelectionMode()
            }

            override fun onFlagToggled() {
                refreshCalendarFromSettings()
            }

            // The secondary screen is set before initEditMode and updateScreenVisibility, which
            // show the profile editor over settings.
            override fun onSecondaryClick() {
                viewModel.secondaryScreen = SecondaryScreen.EDIT_PROFILE
                binding.editProfileScreen.initEditMode()
                updateScreenVisibility()
            }

            override fun onPrimaryClick() {
                AuthGate.launchLogin(this@FishingCalendarMainActivity, true)
            }
        })

        binding.editProfileScreen.setEditProfileViewListener(object :
            EditProfileView.EditProfileViewListener {
            // Gallery path for the profile photo: picker, validation and copy, crop screen, then
            // upload in onCropResult.
            override fun onChangeImage() {
                pickProfilePhotoFromEdit()
                binding.settingsScreen.updateViewState()
            }

            // Camera path for the profile photo: capture into tempPhotoFile, validation in
            // onImageCaptured, then the same crop and upload.
            override fun onChangeAvatar() {
                launchImageCaptureFromEdit()
                binding.settingsScreen.updateViewState()
            }

            // Deletion runs only from the dialog's confirm button. Cancel calls onDeleteCancelled,
            // which does nothing.
            override fun onDeleteRequested() {
                DialogHelper.showDialog(
                    this@FishingCalendarMainActivity,
                    resources.getString(AppStringIds.deleteAccountTitle),
                    resources.getString(AppStringIds.deleteAccountMessage),
                    resources.getString(AppStringIds.delete),
                    resources.getString(AppStringIds.cancel),
                    { requestAccountDeletion(this@FishingCalendarMainActivity) },
                    { onDeleteCancelled() })
            }

            // Reloads app-wide data, closes the profile editor and redraws settings for the
            // logged-out state.
            override fun logout() {
                AppContainer.refreshAllData()
                viewModel.secondaryScreen = null
                binding.settingsScreen.updateViewState()
                updateScreenVisibility()
            }

            override fun onCancel() {
                viewModel.clearCaches()
                binding.settingsScreen.updateViewState()
            }

            // splitName gives a (first, last) pair whose parts may be null; syncAccount turns null
            // into an empty string. lifecycleScope cancels the sync if the activity is destroyed
            // first.
            override fun onNameChanged(name: String) {
                val pair = AccountState.splitName(name)
                val firstName = pair.first
                val lastName = pair.second
                lifecycleScope.launch {
                    syncAccount(firstName, lastName)
                }
            }

            override fun onSaved() {
                viewModel.secondaryScreen = null
                binding.settingsScreen.updateViewState()
                updateScreenVisibility()
            }

            // Observing the returned LiveData with the activity as owner ties the callback to the
            // activity's lifecycle.
            private fun requestAccountDeletion(activity: FishingCalendarMainActivity) {
                activity.viewModel.deleteUser().observe(activity) { result -> onAccountDeleted(activity, result) }
            }

            // On failure an error dialog is shown and the user stays logged in with the editor
            // open. On success the app logs out, closes the editor and redraws settings.
            private fun onAccountDeleted(activity: FishingCalendarMainActivity, result: ApiResult<Unit>) {
                if (!result.isSuccess) {
                    DialogHelper.showDialog(
                        activity,
                        null,
                        activity.resources.getString(AppStringIds.accountDeletionError),
                        activity.resources.getString(AppStringIds.ok),
                        null,
                        null,
                        null
                    )
                    return
                }
                AppContainer.logout()
                activity.viewModel.secondaryScreen = null
                activity.binding.settingsScreen.updateViewState()
                activity.updateScreenVisibility()
            }

            private fun onDeleteCancelled() {
                return
            }
        })

        // Observers are attached after all listeners, so the first values they deliver land in
        // fully wired views.
        viewModel.catchesLive.observe(this) { onCatchesLoaded(it) }
        viewModel.editingIdLive.observe(this) { onCatchIdUpdated(it) }
        viewModel.feedLive.observe(this) { onLocationsLoaded(it) }
        viewModel.refreshLive.observe(this) { onSettingsLoaded(it) }
        // Applies the restored tab and tool screen once at start, as a tab change would.
        onScreenChanged(viewModel.mainScreen)
        binding.toolsScreen.setScreenType(viewModel.toolsScreen)

        updateScreenVisibility()
        // Only a fresh start, not a recreation, can show onboarding or the new-features screen.
        if (savedInstanceState != null) return
        // First run shows onboarding and marks new features as already shown, then returns, so the
        // two screens are never launched together.
        if (!OnboardingActivity.isOnboardingSeen()) {
            AppPreferences.INSTANCE.markNewFeaturesShown()
            startActivity(Intent(this, OnboardingActivity::class.java))
            return
        }
        if (NewFeaturesScreenViewActivity.hasNewFeatures() == false) return
        startActivity(Intent(this, NewFeaturesScreenViewActivity::class.java))
    }

    /**
     * Ends the billing connection opened in onStart.
     */
    override fun onDestroy() {
        super.onDestroy()
        billing.endConnection()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Each resume registers a launch and, for a logged-in user, may prompt for notifications,
     * subject to the 20000 ms throttle. It then redraws settings, profile, tools and tabs so they
     * reflect changes made in other activities.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        AppInfo.INSTANCE.registerLaunch()
        if (AccountState.isLoggedIn() == true) {
            requestNotificationPermission()
        }
        binding.settingsScreen.updateViewState()
        binding.editProfileScreen.initEditMode()
        binding.toolsScreen.refresh()
        binding.bottomBar.refreshTabs()
        if (viewModel.mainScreen == MainScreen.CATCHES) {
            binding.catchesScreen.clearTileSelection()
        }
        // Selection mode is entered 1500 ms after resume, after waiting on IO and switching back
        // to Main because the call touches views.
        MainScope().launch(Dispatchers.IO) {
            delay(1500)
            withContext(Dispatchers.Main) {
                binding.catchesScreen.enterSelectionMode()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        started = true
        // Posting to the root view defers the location start until the current main-thread work is
        // done. startLocationUpdates may then schedule a delayed permission request instead of
        // registering.
        binding.root.post(Runnable { startLocationUpdatesDeferred() })
        AppContainer.chatManager.setListener(chatListener)
        AppContainer.fetchPushToken()
        loadUserStatus()
        viewModel.fetchProfile().observe(this) { onSettingsRefreshed(it) }
        // The connection callback leads to subscription restore and a calendar redraw through
        // onBillingUpdated.
        billing.startConnection { onBillingUpdated() }
    }

    /**
     * Undoes onStart's location and chat registration so neither delivers callbacks while the
     * activity is not visible.
     */
    override fun onStop() {
        super.onStop()
        started = false
        stopLocationUpdates()
        AppContainer.chatManager.removeListener(chatListener)
    }


    /**
     * Waits the given delay and rechecks the permission before prompting, so a grant made during
     * the wait avoids a second dialog. The launcher is used on Main.
     */
    private suspend fun requestLocationAfterDelay(delayMillis: Long) {
        delay(delayMillis)
        if (!DeviceUtils.INSTANCE.hasAllPermissions(this, DeviceUtils.INSTANCE.locationPermissions)) {
            withContext(Dispatchers.Main) {
                locationPermissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION")
            }
        }
    }

    /**
     * A null first or last name is sent as an empty string. The account views are refreshed
     * whatever the result.
     */
    private suspend fun syncAccount(firstName: String?, lastName: String?) {
        // Sends the split name to the account record with this activity as context and lifecycle
        // owner; the Boolean result does not change what is redrawn afterwards.
        val success = AccountRequests.syncUserRecord(
            context = this@FishingCalendarMainActivity,
            lifecycleOwner = this@FishingCalendarMainActivity,
            viewModel = viewModel,
            firstName = firstName.orEmpty(),
            lastName = lastName.orEmpty()
        )

        if (success) {
            binding.settingsScreen.updateViewState()
            binding.editProfileScreen.initEditMode()
        } else {
            binding.settingsScreen.updateViewState()
            binding.editProfileScreen.initEditMode()
        }
    }

    /**
     * Geocoder callback target. A null name becomes an empty string before the item is saved as
     * the current location with flag true.
     */
    private fun saveLocationName(
        location: LocationItem,
        fCMA: FishingCalendarMainActivity,
        name: String?
    ) {
        location.name = name.orEmpty()
        LocationRepository.INSTANCE.saveCurrentLocation(location, true)
        // The geocoder callback may arrive off the main thread
        fCMA.runOnUiThread { fCMA.refreshCalendarSelection() }
    }

    /**
     * Passes the coordinates to the repository's reverse geocoder; the resolved name, or null,
     * reaches saveLocationName through the callback.
     */
    private fun reverseGeocodeAndSave(
        latitude: Double,
        longitude: Double,
        location: LocationItem
    ) {
        LocationRepository.INSTANCE.reverseGeocodeLocation(
            longitude,
            latitude,
        ) { name ->
            saveLocationName(location, this, name)
        }
    }

    /**
     * Saves the rendered day image as a JPEG on the calling IO thread, then opens the share sheet
     * on Main. If saving fails, nothing is shown. Option 1 shares the image with text; any other
     * value shares the image alone.
     */
    private suspend fun shareDayEfficiency(
        bitmap: Bitmap,
        selectedOption: Int,
        fCMA: FishingCalendarMainActivity
    ) {
        // The current epoch millis in the file name gives each share its own file, so a second
        // share does not overwrite one still being read.
        val shareFile = AppContainer.getShareImageFile("day_efficiency_${System.currentTimeMillis()}")
        val saved = BitmapFileSaver.INSTANCE.saveBitmap(
            bitmap,
            shareFile.absolutePath,
            Bitmap.CompressFormat.JPEG
        )
        if (!saved) return

        withContext(Dispatchers.Main) {
            when (selectedOption) {
                1 -> ShareLauncher.shareImagesWithText(
                    activity = fCMA,
                    subject = "",
                    text = "",
                    imagePaths = listOf(shareFile.absolutePath)
                )
                else -> ShareLauncher.shareImages(fCMA, listOf(shareFile.absolutePath))
            }
        }
    }

    /**
     * Builds one share image per catch. Catches whose file cannot be made are dropped by
     * mapNotNull; if none remain, no share sheet opens.
     */
    private suspend fun shareCatches(
        catches: List<CatchItem>,
        selectedOption: Int,
        fCMA: FishingCalendarMainActivity
    ) {
        val paths = catches.mapNotNull { it.createCatchShareFile() }
        if (paths.isEmpty()) return

        withContext(Dispatchers.Main) {
            when (selectedOption) {
                0 -> ShareLauncher.shareImagesWithText(
                    activity = fCMA,
                    subject = "",
                    text = "",
                    imagePaths = paths
                )
                1 -> ShareLauncher.shareImages(fCMA, paths)
            }
        }
    }

    /**
     * Builds a single share image using the editor's button mode. If it cannot be created, nothing
     * is shown; otherwise 0 shares with text and 1 shares the image only.
     */
    private suspend fun shareCatch(
        catchItem: CatchItem,
        selectedOption: Int,
        buttonOption: Int,
        fCMA: FishingCalendarMainActivity
    ) {
        val imagePath = catchItem.createCatchShareFile(buttonOption)
            ?: return

        withContext(Dispatchers.Main) {
            when (selectedOption) {
                0 -> ShareLauncher.shareImagesWithText(
                    activity = fCMA,
                    subject = "",
                    text = "",
                    imagePaths = listOf(imagePath)
                )
                1 -> ShareLauncher.shareImages(fCMA, listOf(imagePath))
            }
        }
    }

    private fun prepareActivity() {
        ActivityHelper.prepare(activity = this)
    }


    /**
     * The progress dialog is created and shown on Main while the import itself runs on the
     * caller's IO dispatcher. The dialog variable is shared between the two Main blocks so the
     * second can dismiss it.
     */
    private suspend fun importLegacyData(uri: Uri) {
        var dialog: LoadingDialog? = null
        withContext(Dispatchers.Main) {
            dialog = LoadingDialog(this@FishingCalendarMainActivity)
            dialog?.show()
            dialog?.setMessage(getString(AppStringIds.LEGACY_IMPORT_PROGRESS))
        }
        // Any result other than 1 leads to the failure dialog, and no sync is attempted.
        val result = importLegacyDatabaseFile(uri)
        // 1 means the legacy database was imported
        if (result == 1) {
            AppContainer.syncIfConnected()
        }
        withContext(Dispatchers.Main) {
            dialog?.dismiss()
            when (result) {
                1 -> DialogHelper.showDialog(
                    this@FishingCalendarMainActivity,
                    null,
                    getString(AppStringIds.LEGACY_IMPORT_SUCCESS)
                )
                else -> DialogHelper.showDialog(
                    this@FishingCalendarMainActivity,
                    null,
                    getString(AppStringIds.LEGACY_IMPORT_FAILED)
                )
            }
        }
    }
}
