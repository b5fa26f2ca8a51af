/*
 * Turns each callback of the user screen into a step outside it. Unblocking runs on the scope's IO
 * dispatcher. Opening, editing, viewing images and reporting each start another activity, passing
 * the post or user as Gson JSON or by id in the extras. Screens that answer come back through one
 * of two result launchers, whose handlers push the change into the user screen. The scope is
 * cancelled along with the activity.
 */
package com.evlarix.fishingcalendarlt.ui.user

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.core.AppContainer
import app.res.BaseActivity
import app.ui.binding.UserScreenBinding
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import com.evlarix.fishingcalendarlt.ui.feed.EditPostScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.feed.PostScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.media.MediaImagesScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.report.ReportScreenView
import com.evlarix.fishingcalendarlt.ui.report.ReportScreenViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hosts a user's profile and posts. Callers pass the user's id under the "userId" extra.
 */
class UserScreenViewActivity : BaseActivity() {
    /**
     * Set in onCreate; the result handlers and the unblock coroutine reach the user screen through
     * it.
     */
    lateinit var binding: UserScreenBinding
    private val scope = MainScope()

    // A post coming back from the post or edit screen replaces the shown copy.
    private val postLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPostUpdated(result)
        }

    /**
     * Registered as a field initializer, since result launchers must be registered before the
     * activity is started.
     */
    private val reportLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onReportResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.userScreen.setUserScreenViewListener(object : UserScreenView.UserScreenViewListener {
            override fun onBackPressed() {
                finish()
            }

            override fun close() {
                finish()
            }

            override fun onProfileActionClicked(userApiData: UserApiData) {
                // The action is offered on a blocked user's profile: it unblocks and reloads.
                scope.launch(Dispatchers.IO) {
                    // Runs on the IO dispatcher. Only a successful unblock reloads the profile,
                    // switching back to Main because views are touched there; a failure leaves the
                    // page as it is.
                    val result = AppContainer.mainApiManager.unblockPerson(userApiData.id)
                    if (result.isSuccess) {
                        withContext(Dispatchers.Main) { binding.userScreen.setUserId(userApiData.id) }
                    }
                }
            }

            override fun onPostReported(postApiData: PostApiData) {
                val intent = Intent(this@UserScreenViewActivity, ReportScreenViewActivity::class.java)
                // The mode travels as the enum's ordinal and comes back under modeResult, where
                // onReportResult compares it with the same ordinals.
                intent.putExtra("mode", ReportScreenView.ReportMode.REPORT_POST.ordinal)
                intent.putExtra("postId", postApiData.id)
                reportLauncher.launch(intent)
            }

            override fun onPostEditClicked(postApiData: PostApiData) {
                val intent = Intent(this@UserScreenViewActivity, EditPostScreenViewActivity::class.java)
                // The post goes as Gson JSON; an edited copy returns under postDataResult and is
                // parsed in onPostUpdated.
                intent.putExtra("postData", Gson().toJson(postApiData))
                postLauncher.launch(intent)
            }

            override fun onPostOpened(postApiData: PostApiData) {
                val intent = Intent(this@UserScreenViewActivity, PostScreenViewActivity::class.java)
                intent.putExtra("postId", postApiData.id)
                intent.putExtra("postData", Gson().toJson(postApiData))
                postLauncher.launch(intent)
            }

            override fun onPostImageClicked(postApiData: PostApiData, mediaIndex: Int) {
                val intent = Intent(this@UserScreenViewActivity, MediaImagesScreenViewActivity::class.java)
                intent.putExtra("postData", Gson().toJson(postApiData))
                intent.putExtra("mediaIndex", mediaIndex)
                // Started without a launcher, so nothing comes back from the image viewer.
                startActivity(intent)
            }

            override fun onUserReported(userApiData: UserApiData) {
                val intent = Intent(this@UserScreenViewActivity, ReportScreenViewActivity::class.java)
                intent.putExtra("mode", ReportScreenView.ReportMode.BLOCK_USER.ordinal)
                // Blocking passes the whole user as JSON, whereas reporting a post passes only its
                // id.
                intent.putExtra("userData", Gson().toJson(userApiData))
                reportLauncher.launch(intent)
            }
        })
        // The user screen must read the id under the same "userId" key its callers use.
        binding.userScreen.setUserId(intent.getLongExtra("userId", -1L))
    }

    override fun onDestroy() {
        // Cancelling the scope first cancels a pending unblock coroutine along with the activity.
        scope.cancel()
        super.onDestroy()
    }

    private fun onPostUpdated(result: ActivityResult) {
        // A cancelled screen, or a result without postDataResult, leaves the shown posts
        // unchanged.
        if (result.resultCode != RESULT_OK) return
        val rawData = result.data?.getStringExtra("postDataResult") ?: return
        binding.userScreen.setUpdatedPostData(Gson().fromJson(rawData, PostApiData::class.java))
    }

    /**
     * A reported post is marked as reported; a blocked user loses every friend relation.
     */
    private fun onReportResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return
        val data = result.data ?: return
        // The -1 default matches no ordinal, so a result without a mode falls through and changes
        // nothing.
        when (data.getIntExtra("modeResult", -1)) {
            // postIdResult defaults to -1 when missing, and that value is passed on to
            // markPostReported as it is.
            ReportScreenView.ReportMode.REPORT_POST.ordinal -> binding.userScreen.markPostReported(data.getLongExtra("postIdResult", -1L))
            ReportScreenView.ReportMode.BLOCK_USER.ordinal -> binding.userScreen.clearFriendStatus()
        }
    }
}
