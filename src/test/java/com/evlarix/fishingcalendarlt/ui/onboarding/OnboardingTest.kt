package com.evlarix.fishingcalendarlt.ui.onboarding

import android.view.View
import app.auth.DeviceUtils
import app.support.AppInfo
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.FishingCalendarMainActivity
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.SplashScreenActivity
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import com.evlarix.fishingcalendarlt.ui.purchases.PurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A first launch's onboarding and paywall, and the what's-new pages after an update. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private var splash: ActivityController<SplashScreenActivity>? = null

    @After
    fun closeScreens() {
        splash?.pause()?.stop()?.destroy()
        AppProcess.close()
    }

    @Test
    fun firstLaunchShowsOnboardingThenThePaywallStaysUnpaidAfterAPurchase() {
        TestBackend.server
        // The paywall's other screen type; PaywallTest opens the default "valuePlan" one.
        AppPreferences.INSTANCE.purchaseScreenType = "plans"
        AppProcess.startProviders()
        val app = RuntimeEnvironment.getApplication()
        // The launcher's start, not made visible: the splash stays up until it finishes (see AppStart).
        splash = Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
            .create().start().resume()
        val launcher = splash!!.get()
        TestBackend.await { launcher.isFinishing }
        val main = AppProcess.opened(launcher, FishingCalendarMainActivity::class.java)
        val onboarding = AppProcess.opened(main, OnboardingActivity::class.java)
        // One tap a video; the tap past the last one completes the onboarding.
        repeat(6) { onboarding.binding.titleText.performClick() }
        assertTrue(onboarding.isFinishing)
        assertTrue(AppInfo.INSTANCE.isOnboardingSeen())

        val paywall = AppProcess.opened(onboarding, PurchaseActivity::class.java)
        val plans = paywall.findViewById<View>(R.id.screen1_view)!!
        assertEquals(View.VISIBLE, plans.visibility)
        plans.findViewById<View>(R.id.actionButton)!!.performClick()
        TestBackend.await { paywall.isFinishing }
        assertFalse(PurchaseManager.INSTANCE.isPremiumOrTrial())
    }

    @Test
    fun whatsNewShowsItsPagesOnceAfterAnUpdate() {
        TestBackend.server
        // Granted, so that no location prompt of the first main screen is still due when it closes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*DeviceUtils.INSTANCE.locationPermissions)
        // A user of an older version: onboarding seen, no features shown yet.
        val main = AppProcess.mainScreen().get()
        val whatsNew = AppProcess.opened(main, NewFeaturesScreenViewActivity::class.java)
        val next = whatsNew.findViewById<View>(R.id.pagerTitleText)!!
        var taps = 0
        while (!whatsNew.isFinishing && taps < 10) { next.performClick(); taps++ }
        assertEquals(NewFeaturesScreenView.Feature.entries.size, taps)
        assertTrue(AppPreferences.INSTANCE.showFishLibBadge)
        AppProcess.close()

        val again = AppProcess.mainScreen().get()
        assertNull(generateSequence { shadowOf(again).nextStartedActivity }.firstOrNull { it.component?.className == NewFeaturesScreenViewActivity::class.java.name })
    }
}
