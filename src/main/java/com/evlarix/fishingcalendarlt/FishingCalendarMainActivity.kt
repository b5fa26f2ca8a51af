package com.evlarix.fishingcalendarlt

import android.graphics.Bitmap
import app.res.BaseActivity
import com.evlarix.fishingcalendarlt.data.LocationRepository
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.core.AppContainer
import app.auth.AccountRequests
import app.auth.ActivityHelper
import app.auth.BitmapFileSaver
import app.auth.ShareLauncher

class FishingCalendarMainActivity : BaseActivity() {

    private suspend fun ensureLocationPermission(delayMillis: Long) {
        // The permission is checked after the delay, so the check reflects the state at that
        // moment.
        delay(delayMillis)
        if (isLocationPermissionMissing()) {
            withContext(Dispatchers.Main) {
                locationPermissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION")
            }
        }
    }

    /**
     * Null name or email is sent as an empty string. The account view is refreshed and the
     * progress hidden whatever the result.
     */
    private suspend fun syncAccount(userName: String?, userEmail: String?) {
        val success = AccountRequests.syncUserRecord(
            activity = this@FishingCalendarMainActivity,
            lifecycleOwner = this@FishingCalendarMainActivity,
            profileViewModel = viewModel,
            userName = userName.orEmpty(),
            userEmail = userEmail.orEmpty()
        )

        if (success) {
            binding.accountView.refreshAccount()
            binding.loginProgress.hideProgress()
        } else {
            binding.accountView.refreshAccount()
            binding.loginProgress.hideProgress()
        }
    }

    private fun saveLocationName(
        location: LocationItem,
        fCMA: FishingCalendarMainActivity,
        name: String?
    ) {
        location.name = name.orEmpty()
        // The name is saved before the refresh so the calendar selection reads the new name. A
        // null geocoder result is stored as an empty name.
        LocationRepository.INSTANCE.saveCurrentLocation(location, true)
        // The geocoder callback may arrive off the main thread
        fCMA.runOnUiThread { fCMA.refreshCalendarSelection() }
    }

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

    private suspend fun shareDayEfficiency(
        bitmap: Bitmap,
        selectedOption: Int,
        fCMA: FishingCalendarMainActivity
    ) {
        // The timestamp gives each share its own file, so a pending share of an earlier image is
        // not overwritten.
        val shareFile = AppContainer.getShareImageFile("day_efficiency_${System.currentTimeMillis()}")
        val saved = BitmapFileSaver.INSTANCE.saveBitmap(
            bitmap,
            shareFile.absolutePath,
            Bitmap.CompressFormat.JPEG
        )
        // If the JPEG can't be written, nothing is shared.
        if (!saved) return

        withContext(Dispatchers.Main) {
            // Option 1 shares the image with an empty subject and text. Any other value shares the
            // image alone.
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

    private suspend fun shareCatches(
        catches: List<CatchItem>,
        selectedOption: Int,
        fCMA: FishingCalendarMainActivity
    ) {
        // Catches whose share file can't be created are dropped. If none succeed, nothing is
        // shared.
        val paths = catches.mapNotNull { it.createCatchShareFile() }
        if (paths.isEmpty()) return

        withContext(Dispatchers.Main) {
            // Option 0 attaches an empty subject and text, and 1 shares the images alone. Any
            // other value shares nothing.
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

    private suspend fun shareCatch(
        catchItem: CatchItem,
        selectedOption: Int,
        buttonOption: Int,
        fCMA: FishingCalendarMainActivity
    ) {
        // A null path ends the share silently.
        val imagePath = catchItem.createCatchShareFile(shareAs = buttonOption)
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
}
