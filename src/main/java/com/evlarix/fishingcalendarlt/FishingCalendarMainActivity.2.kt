package com.evlarix.fishingcalendarlt

import android.net.Uri
import app.core.AppContainer
import app.res.AppStringIds
import app.res.BaseActivity
import com.evlarix.fishingcalendarlt.data.legacy.importLegacyDatabaseFile
import dialogs.DialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loading.LoadingDialog

class FishingCalendarMainActivity : BaseActivity() {

    /**
     * Shows a loading dialog on the main thread, runs the import on the caller's dispatcher, then
     * reports success or failure on the main thread.
     */
    private suspend fun importLegacyData(uri: Uri) {
        // Declared outside both main-thread blocks so the second block can dismiss the dialog the
        // first one created.
        var dialog: LoadingDialog? = null
        withContext(Dispatchers.Main) {
            dialog = LoadingDialog(this@FishingCalendarMainActivity)
            dialog?.show()
            dialog?.setMessage(getString(AppStringIds.LEGACY_IMPORT_PROGRESS))
        }
        val result = importLegacyDatabaseFile(uri)
        // 1 means the legacy database was imported
        if (result == 1) {
            // Sync runs only after a successful import, before the result dialog is shown.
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
