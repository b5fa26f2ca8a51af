/*
 * Shows a report screen that works in one of two modes: it lets the user pick one of six reasons
 * to report a post, or it asks the user to confirm blocking another user. It then sends the
 * matching request off the main thread. bind stores the mode, post id and user, and switches which
 * views are shown. Tapping a row stores its index and enables secondaryButton, which calls
 * reportPost; actionButton calls blockUser. Each request shows a progress dialog that also blocks
 * a second request, then shows either an error dialog or a confirmation whose OK reports
 * completion through the listener.
 */
package com.evlarix.fishingcalendarlt.ui.report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import app.res.AppStringIds
import app.core.AppContainer
import app.ui.binding.DetailScreenBinding2
import dialogs.DialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.app.ProgressDialog as LoadingDialog

class ReportScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * ReportScreenViewActivity sends and returns these values as ordinals, so reordering the
     * entries changes what stored ints mean.
     */
    enum class ReportMode {
        REPORT_POST,
        BLOCK_USER
    }

    interface ReportScreenViewListener {
        fun onClose()
        /**
         * Called only after a request succeeds and the user presses OK in the confirmation dialog.
         */
        fun onComplete(mode: ReportMode)
    }

    private var listener: ReportScreenViewListener? = null

    var binding: DetailScreenBinding2 = DetailScreenBinding2.inflate(LayoutInflater.from(context), this, true)
    private var progressDialog: LoadingDialog? = null
    private var userData: UserApiData? = null
    private var mode: ReportMode = ReportMode.REPORT_POST
    /**
     * Stays -1 until bind runs, and reportPost sends whatever value is stored here.
     */
    private var postId: Long = -1
    /**
     * Null until a row is tapped, and secondaryButton clicks do nothing while it is null.
     */
    private var selectedIndex: Int? = null
    /**
     * Holds the latest request coroutine so that onDetachedFromWindow can cancel it.
     */
    private var requestJob: Job? = null

    /**
     * A row's position in this list is the reason index sent to postReport, and it must line up
     * with the same position in optionIcons.
     */
    private val optionLayouts: List<ConstraintLayout> = listOf(
        binding.galleryPanel1,
        binding.galleryPanel2,
        binding.galleryPanel3,
        binding.galleryPanel4,
        binding.galleryPanel5,
        binding.galleryPanel6
    )

    // Selection markers, one per option row
    private val optionIcons: List<AppCompatImageView> = listOf(
        binding.galleryImage1,
        binding.galleryImage2,
        binding.galleryImage3,
        binding.galleryImage4,
        binding.galleryImage5,
        binding.galleryImage6
    )

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        // Each row passes its own position, so tapping galleryPanel3 selects index 2.
        optionLayouts.forEachIndexed { index, layout ->
            layout.setOnClickListener { selectOption(index) }
        }
        binding.iconImage.setOnClickListener { listener?.onClose() }
        binding.secondaryButton.setOnClickListener { selectedIndex?.let { reportPost(it) } }
        binding.actionButton.setOnClickListener { blockUser() }
    }

    fun setReportScreenViewListener(listener: ReportScreenViewListener?) {
        this.listener = listener
    }

    /**
     * Cancelling the job also cancels its withContext block, so no dialogs or listener calls
     * happen after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        requestJob?.cancel()
        requestJob = null
        dismissProgress()
        super.onDetachedFromWindow()
    }

    /**
     * Any exception from dismiss is ignored, and the field is cleared either way so the in-flight
     * check in blockUser and reportPost lets the next request start.
     */
    private fun dismissProgress() {
        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
        }
        progressDialog = null
    }

    private fun selectOption(index: Int) {
        selectedIndex = index
        // Only the chosen row's marker is shown; INVISIBLE keeps the other markers' space so the
        // rows do not shift.
        optionIcons.forEachIndexed { i, icon ->
            icon.visibility = if (i == index) VISIBLE else INVISIBLE
        }
        binding.secondaryButton.isEnabled = true
        binding.secondaryButton.alpha = 1.0f
    }

    private fun showReportPostContent() {
        binding.footerText.setText(AppStringIds.reportTitle)
        binding.subtitleText.setText(AppStringIds.reportMessage)
        binding.titleText.visibility = GONE
        binding.leftButtonBar.visibility = VISIBLE
        binding.secondaryButton.visibility = VISIBLE
        binding.actionButton.visibility = GONE
        // The submit button starts disabled and half transparent until selectOption enables it.
        binding.secondaryButton.isEnabled = false
        binding.secondaryButton.alpha = 0.5f
    }

    private fun showBlockUserContent() {
        // A null userData yields an empty name in every text below.
        val name = userData?.fullNameText ?: ""
        binding.footerText.text = context.getString(AppStringIds.userNameFormat, name)
        binding.subtitleText.text = context.getString(AppStringIds.userNameFormat, name)
        // Builds the title as a heading, a blank line, three bulleted rules, a blank line and a
        // footer, joined with newlines.
        binding.titleText.text = listOf(
            context.getString(AppStringIds.blockTitle, name),
            "",
            "• ${context.getString(AppStringIds.blockRuleOne)}",
            "• ${context.getString(AppStringIds.blockRuleTwo)}",
            "• ${context.getString(AppStringIds.blockRuleThree)}",
            "",
            context.getString(AppStringIds.blockFooterFormat, name)
        ).joinToString("\n")
        binding.titleText.visibility = VISIBLE
        binding.leftButtonBar.visibility = GONE
        binding.secondaryButton.visibility = GONE
        binding.actionButton.visibility = VISIBLE
        binding.actionButton.text = context.getString(AppStringIds.userNameFormat, name)
    }

    private fun showErrorMessage() {
        DialogHelper.showDialog(
            context = context,
            title = null,
            content = context.getString(AppStringIds.errorMessage),
            okText = context.getString(AppStringIds.confirmText),
            cancelText = null,
            onOkListener = null,
            onBackListener = null
        )
    }

    private fun showProgress() {
        // The cast throws unless the view's context is an AppCompatActivity.
        val dlg = LoadingDialog(context as AppCompatActivity)
        progressDialog = dlg
        dlg.show()
        dlg.setMessage(context.getString(AppStringIds.loadingText))
    }

    /**
     * onOk runs only when OK is pressed; no cancel button or back handler is set.
     */
    private fun showConfirm(message: String, onOk: () -> Unit) {
        DialogHelper.showDialog(
            context = context,
            title = message,
            content = null,
            okText = context.getString(AppStringIds.confirmText),
            cancelText = null,
            onOkListener = { onOk() },
            onBackListener = null
        )
    }

    private fun notifyBlocked() {
        listener?.onComplete(ReportMode.BLOCK_USER)
    }

    private fun notifyReported() {
        listener?.onComplete(ReportMode.REPORT_POST)
    }

    private fun blockUser() {
        // Does nothing without user data, or while a request's progress dialog is still showing.
        val userData = userData ?: return
        if (progressDialog != null) return
        showProgress()
        // The API call runs on the IO dispatcher, and all dialog and listener work switches back
        // to Main.
        requestJob = MainScope().launch(Dispatchers.IO) {
            val inputResult: MainApiManager.ApiResult<Unit> =
                AppContainer.mainApiManager.blockPerson(userData.id)
            withContext(Dispatchers.Main) {
                dismissProgress()
                if (inputResult.isSuccess) {
                    val message = String.format(
                        context.getString(AppStringIds.blockConfirmFormat),
                        userData.fullNameText
                    )
                    showConfirm(message) { notifyBlocked() }
                } else {
                    showErrorMessage()
                }
            }
        }
    }

    /**
     * placeIndex is the selected row's position, from 0 to 5.
     */
    private fun reportPost(placeIndex: Int) {
        if (progressDialog != null) return
        showProgress()
        requestJob = MainScope().launch(Dispatchers.IO) {
            val inputResult: MainApiManager.ApiResult<Unit> =
                AppContainer.mainApiManager.postReport(postId, placeIndex)
            withContext(Dispatchers.Main) {
                dismissProgress()
                if (inputResult.isSuccess) {
                    showConfirm(context.getString(AppStringIds.reportConfirmMessage)) {
                        notifyReported()
                    }
                } else {
                    showErrorMessage()
                }
            }
        }
    }

    /**
     * Only this call sets mode, postId and userData, and the content shown depends on which mode
     * it receives.
     */
    fun bind(mode: ReportMode, postId: Long, userData: UserApiData?) {
        this.mode = mode
        this.postId = postId
        this.userData = userData
        when (mode) {
            ReportMode.REPORT_POST -> showReportPostContent()
            ReportMode.BLOCK_USER -> showBlockUserContent()
        }
    }
}
