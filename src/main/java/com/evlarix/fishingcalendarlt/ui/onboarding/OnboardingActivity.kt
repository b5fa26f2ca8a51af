/*
 * First-run onboarding plays six bundled videos in sequence, and each page fades in a title, a
 * message and a button. currentIndex drives the flow: onStart plays the video at the current
 * index, a tap on titleText advances it, and moving past the last video or pressing back calls
 * completeOnboarding. completeOnboarding marks onboarding as seen, may open the purchase screen
 * and the notifications screen, then finishes. Text timing comes from each video's duration
 * divided by its playback speed. Billing connects in onStart and disconnects in onDestroy.
 */
package com.evlarix.fishingcalendarlt.ui.onboarding

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.res.AppStringIds
import app.res.AppStyleIds
import app.res.AppVideoIds
import app.auth.DeviceUtils
import com.evlarix.fishingcalendarlt.billing.SubscriptionBillingManager
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import com.evlarix.fishingcalendarlt.ui.purchases.PurchaseActivity
import app.ui.binding.VideoPageBinding
import app.support.AppInfo

class OnboardingActivity : AppCompatActivity() {
    lateinit var binding: VideoPageBinding
    /**
     * Indexes the parallel lists below. It is not reset in onStart, so returning to the activity
     * replays the current page, not the first.
     */
    private var currentIndex = 0
    /**
     * videoResIds, videoDurations, speeds, titles and messages are indexed together by
     * currentIndex. The size of videoResIds sets the number of pages.
     */
    private var videoResIds: List<Int> = listOf(
        AppVideoIds.onboarding_video_1,
        AppVideoIds.onboarding_video_2,
        AppVideoIds.onboarding_video_3,
        AppVideoIds.onboarding_video_4,
        AppVideoIds.onboarding_video_5,
        AppVideoIds.onboarding_video_6
    )
    /**
     * These values are replaced in onCreate, which runs before the first playVideo in onStart.
     */
    private var titles: List<String> = listOf("", "", "", "", "", "", "")
    private var messages: List<String> = listOf("", "", "", "", "", "", "")
    /**
     * Used only to time the text. Each value is divided by the matching speed before use.
     */
    private val videoDurations = listOf(2965L, 4928L, 3167L, 2261L, 1280L, 1557L)
    /**
     * Applied to the player in onVideoPrepared and also used to scale the text delay.
     */
    private val speeds = listOf(1f, 1.5f, 1f, 1f, 1f, 1f)
    private lateinit var billing: SubscriptionBillingManager

    companion object {
        fun markOnboardingSeen() {
            AppInfo.INSTANCE.markOnboardingSeen()
        }

        fun isOnboardingSeen(): Boolean {
            return AppInfo.INSTANCE.isOnboardingSeen()
        }

        private val TAG = OnboardingActivity::class.java.simpleName

        private fun setupBilling(activity: OnboardingActivity) {
            activity.billing.restoreSubscriptions {
                onBillingSynced()
            }
        }
        
        private fun onBillingSynced() {
            // No action needed once purchases are restored
        }

        private fun onBackPressedComplete(activity: OnboardingActivity) {
            activity.completeOnboarding()
        }

        /**
         * Runs after the old text has faded and passes along the delay that playVideo computed.
         */
        private fun showPageAfterFade(activity: OnboardingActivity, index: Int, delay: Long) {
            activity.animatePageText(activity.titles[index], activity.messages[index], delay)
        }

        private fun runAfterFade(function: () -> Unit) {
            function()
        }

        /**
         * Returning true marks the error as handled, so VideoView shows no default error dialog.
         */
        private fun onVideoError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            return true
        }

        /**
         * The bounds check keeps currentIndex inside speeds before the page's playback speed is
         * set on each prepare.
         */
        private fun onVideoPrepared(activity: OnboardingActivity, mp: MediaPlayer) {
            if (activity.currentIndex < activity.videoResIds.size) {
                mp.playbackParams =
                    mp.playbackParams.setSpeed(activity.speeds[activity.currentIndex])
            }
        }

        /**
         * The divider, made visible in onStart, stays up until the video's first frame renders.
         */
        private fun onVideoInfo(activity: OnboardingActivity, mp: MediaPlayer, what: Int, extra: Int): Boolean {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                activity.binding.divider.visibility = View.INVISIBLE
            }
            return true
        }

        /**
         * Increments before comparing: a tap on index 5 makes it 6, which equals the size, so
         * onboarding completes.
         */
        private fun onNextPage(activity: OnboardingActivity, it: View) {
            activity.currentIndex++
            if (activity.currentIndex >= activity.videoResIds.size) {
                activity.completeOnboarding()
            } else {
                activity.playVideo(activity.currentIndex)
            }
        }
    }

    private fun playVideo(index: Int) {
        // Returns early when the index is past the end, for example if onStart runs after the last
        // page.
        if (videoResIds.isEmpty() || index >= videoResIds.size) return
        val videoUri = "android.resource://$packageName/${videoResIds[index]}"
        binding.videoView.setVideoURI(Uri.parse(videoUri))
        binding.videoView.start()
        // The duration is divided by the speed, reduced by 1500, and clamped to 0..1000. Index 1:
        // 4928/1.5 = 3285, minus 1500 gives 1785, clamped to 1000. Index 4: 1280 - 1500 = -220,
        // clamped to 0. Index 5: 1557 - 1500 = 57.
        var startDelayForText =
            (videoDurations[index].toFloat() / speeds[index]).toLong() - 1500L
        if (startDelayForText < 0L) startDelayForText = 0L
        if (startDelayForText > 1000L) startDelayForText = 1000L
        // The first page has no earlier text to remove. Later pages fade the old text out first,
        // then animate the new text in with the same delay.
        if (index == 0) {
            animatePageText(titles[index], messages[index], startDelayForText)
        } else {
            fadeOutPageText { showPageAfterFade(this, index, startDelayForText) }
        }
    }

    /**
     * The three views start at delay, delay + 50 and delay + 100 ms. translationY(0) undoes the
     * slide from fadeOutPageText. The text is set at once while the views are still transparent.
     */
    private fun animatePageText(title: String, message: String, delay: Long) {
        // Title animation
        binding.secondaryText.alpha = 0f
        binding.secondaryText.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(500)
            .setStartDelay(delay)
            .start()
        // Message animation (slightly delayed for subtle effect)
        binding.primaryText.alpha = 0f
        binding.primaryText.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(500)
            .setStartDelay(delay + 50)
            .start()
        // Button animation (more delayed)
        binding.titleText.alpha = 0f
        binding.titleText.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(500)
            .setStartDelay(delay + 100)
            .start()
        // Set the text
        binding.secondaryText.text = title
        binding.primaryText.text = message
    }

    /**
     * Each view slides down by 30% of secondaryText's height, so 30 px for a 100 px view. Only
     * secondaryText's end action calls afterFinish, at about 500 ms, while the other two finish up
     * to 100 ms later.
     */
    private fun fadeOutPageText(afterFinish: () -> Unit) {
        val fadeOutDuration = 500L
        val fadeOutSlide = binding.secondaryText.height * 0.3f
        binding.secondaryText.alpha = 1f
        binding.secondaryText.animate()
            .alpha(0f)
            .translationY(fadeOutSlide)
            .setDuration(fadeOutDuration)
            .setStartDelay(0)
            .withEndAction { runAfterFade(afterFinish) }
            .start()
        binding.primaryText.alpha = 1f
        binding.primaryText.animate()
            .alpha(0f)
            .translationY(fadeOutSlide)
            .setDuration(fadeOutDuration)
            .setStartDelay(50)
            .start()
        binding.titleText.alpha = 1f
        binding.titleText.animate()
            .alpha(0f)
            .translationY(fadeOutSlide)
            .setDuration(fadeOutDuration)
            .setStartDelay(100)
            .start()
    }

    /**
     * Onboarding is marked seen first, so it counts even if a later screen is closed. The purchase
     * and notifications screens may both be started, and this activity finishes in every case.
     */
    private fun completeOnboarding() {
        markOnboardingSeen()
        if (PurchaseManager.INSTANCE.shouldShowPurchasePrompt()) {
            PurchaseActivity.PurchaseLauncher.start(
                this,
                closeOnSuccess = true,
                showTrial = true,
                source = "onboarding"
            )
        }
        if (!DeviceUtils.INSTANCE.hasNotificationPermission(this)) {
            startActivity(Intent(this, OnboardingNotificationsActivity::class.java))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply the theme before super.onCreate and setContentView
        setTheme(AppStyleIds.onboarding_theme)
        super.onCreate(savedInstanceState)
        
        billing = SubscriptionBillingManager(this)
        // The order must match videoResIds. Pages 4 to 6 reuse strings from the feature screens.
        titles = listOf(
            getString(AppStringIds.onboarding_page_1_title),
            getString(AppStringIds.onboarding_page_2_title),
            getString(AppStringIds.onboarding_page_3_title),
            getString(AppStringIds.feature_cloud_community_title),
            getString(AppStringIds.onboarding_page_5_title),
            getString(AppStringIds.feature_weather_tides_title)
        )
        messages = listOf(
            getString(AppStringIds.onboarding_page_1_message),
            getString(AppStringIds.onboarding_page_2_message),
            getString(AppStringIds.onboarding_page_3_message),
            getString(AppStringIds.feature_cloud_community_description),
            getString(AppStringIds.feature_cloud_backup_description),
            getString(AppStringIds.feature_weather_tides_description)
        )
        // Back skips the remaining pages and completes onboarding straight away.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressedComplete(this@OnboardingActivity)
                }
            }
        )
        binding = VideoPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The error and info handlers return true. The prepared handler applies the speed for the
        // current index.
        binding.videoView.setOnErrorListener { mp, what, extra -> onVideoError(mp, what, extra) }
        binding.videoView.setOnPreparedListener { mp -> onVideoPrepared(this, mp) }
        binding.videoView.setOnInfoListener { mp, what, extra -> onVideoInfo(this, mp, what, extra) }
        binding.titleText.setOnClickListener { onNextPage(this, it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        billing.endConnection()
    }

    /**
     * A launch is registered on every start, and the current page's video restarts from its
     * beginning with the divider shown again.
     */
    override fun onStart() {
        super.onStart()
        AppInfo.INSTANCE.registerLaunch()
        binding.divider.visibility = View.VISIBLE
        playVideo(currentIndex)
        billing.startConnection {
            setupBilling(this)
        }
    }
}
