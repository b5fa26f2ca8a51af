/*
 * Shows the system splash while reading a push notification's extras to decide which screens to
 * open, runs app setup on an application-wide coroutine scope, then navigates. Two triggers can
 * start navigation: the Analytics.whenReady callback, after a SCHEDULE_DELAY post, and a fallback
 * after IO_DELAY. launchTargetAndFinish sets navigated first, so only the first trigger opens
 * screens. The main activity opens first, then any chat, user, friends or post screen on top, and
 * the splash finishes.
 */
package com.evlarix.fishingcalendarlt

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.core.AppContainer
import app.res.BaseActivity
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.data.legacy.launchLegacyDataTransfer
import com.evlarix.fishingcalendarlt.data.server.models.ChatMessageApiData
import com.evlarix.fishingcalendarlt.ui.chat.ChatMessagesScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.feed.PostScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.friends.FriendsScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.user.UserScreenViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashScreenActivity : BaseActivity() {

    @Suppress("unused")
    companion object {
        private val TAG = SplashScreenActivity::class.java.simpleName
        private const val SCHEDULE_DELAY = 100L
        private const val IO_DELAY = 2000L
    }

    private var pendingChatMessage: ChatMessageApiData? = null
    private var navigated = false
    /**
     * A value of -1 means no target, and together with commentId it blocks the post screen.
     */
    private var postId = -1L
    private var commentId = -1L
    private var userId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        // The condition always returns true, so the system splash stays until this activity
        // finishes.
        splashScreen.setKeepOnScreenCondition { shouldKeepSplash() }

        super.onCreate(savedInstanceState)

        val bundle = intent?.extras
        if (bundle != null && bundle.containsKey("type")) {
            val gson = Gson()
            when (bundle.getString("type")) {
                "new_comment" -> {
                    postId = bundle.getString("postId")?.toLongOrNull() ?: -1L
                    commentId = bundle.getString("commentId")?.toLongOrNull() ?: -1L
                }

                "new_friendRequest", "friend_accepted" -> {
                    // A missing or unparseable userId becomes 0, not -1. For example, "abc" gives
                    // 0, which opens the friends list instead of a profile.
                    userId = bundle.getString("userId")?.toLongOrNull() ?: 0L
                }

                "new_chatMessage" -> {
                    // Malformed JSON is swallowed, so pendingChatMessage stays null and no chat
                    // screen opens.
                    try {
                        val mess = gson.fromJson(
                            bundle.getString("message"),
                            ChatMessageApiData::class.java
                        )
                        pendingChatMessage = mess
                    } catch (_: Exception) {
                    }
                }
            }
        }

        Analytics.trackLaunch()

        // appScope is not tied to this activity's lifecycle, so the later steps recheck navigated,
        // isFinishing and isDestroyed before touching the activity.
        AppContainer.appScope.launch {
            withContext(Dispatchers.IO) {
                AppContainer.setupDatabase()
                AppContainer.syncUserAccount()
                @Suppress("MagicNumber")
                delay(100)
                launchLegacyDataTransfer()
            }

            withContext(Dispatchers.Main) {
                // The whenReady callback is the normal navigation path once setup has completed.
                Analytics.whenReady { scheduleNavigation(this@SplashScreenActivity) }
            }

            withContext(Dispatchers.IO) {
                // This is the fallback that navigates if the whenReady path has not done so within
                // 2000 ms.
                delay(IO_DELAY)
            }

            withContext(Dispatchers.Main) {
                if (!this@SplashScreenActivity.navigated &&
                    !this@SplashScreenActivity.isFinishing &&
                    !this@SplashScreenActivity.isDestroyed
                ) {
                    this@SplashScreenActivity.launchTargetAndFinish()
                }
            }
        }
    }

    private fun shouldKeepSplash(): Boolean {
        // Splash stays visible until this activity finishes
        return true
    }

    private fun scheduleNavigation(activity: SplashScreenActivity) {
        // The check runs both before posting and inside the posted block, because the activity may
        // finish during the 100 ms wait.
        if (activity.navigated || activity.isFinishing || activity.isDestroyed) return
        Handler(Looper.getMainLooper()).postDelayed({
            if (activity.navigated || activity.isFinishing || activity.isDestroyed) return@postDelayed
            activity.launchTargetAndFinish()
        }, SCHEDULE_DELAY)
    }

    @Suppress("CyclomaticComplexMethod")
    private fun launchTargetAndFinish() {
        if (navigated || isFinishing || isDestroyed) return
        // The flag is set before any startActivity, so a second trigger returns at the guard
        // above.
        navigated = true

        startActivity(Intent(this, FishingCalendarMainActivity::class.java))
        pendingChatMessage?.let {
            val intent = Intent(this, ChatMessagesScreenViewActivity::class.java)
            intent.putExtra("userId", it.userId)
            startActivity(intent)
        }
        // A value above 0 opens that user's profile, 0 opens the friends list, and the default -1
        // opens nothing.
        if (userId >= 0) {
            if (userId > 0) {
                val intent = Intent(this, UserScreenViewActivity::class.java)
                intent.putExtra("userId", userId)
                startActivity(intent)
            } else {
                startActivity(Intent(this, FriendsScreenViewActivity::class.java))
            }
        }
        // Both ids must have parsed, so a new_comment missing either id opens no post.
        if (postId >= 0 && commentId >= 0) {
            val intent = Intent(this, PostScreenViewActivity::class.java)
            intent.putExtra("postId", postId)
            intent.putExtra("commentId", commentId)
            startActivity(intent)
        }

        // Finishing removes the splash from the back stack, so Back walks through the opened
        // screens down to the main activity.
        finish()
    }

}
