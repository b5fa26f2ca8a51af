/*
 * Builds the old main activity with a purchase-screen extra and waits until its status text shows
 * that billing has answered, then checks which dialog it shows, if any. The dialog is chosen only
 * after billing replies, so each test calls start before looking at ShadowDialog.getLatestDialog,
 * which returns the newest dialog made in this sandbox.
 */
package com.evlarix.fishingcalendarlt

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.res.ResourceIds
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import purchase.PurchaseDialog
import purchase.SubscriptionDialog

/** The old main activity opens the purchase screen that its start extra asks for, unless the user has paid. */
@RunWith(RobolectricTestRunner::class)
class FishingCalendarLTActivityTest {

    /** Starts it with the extra and waits until billing has answered and the status is written. */
    private fun start(purchaseScreenType: Long): FishingCalendarLTActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), FishingCalendarLTActivity::class.java)
            .putExtra("extra_onStartPurScrType", purchaseScreenType)
        val activity = Robolectric.buildActivity(FishingCalendarLTActivity::class.java, intent).setup().get()
        val status = activity.requireViewById<TextView>(ResourceIds.statusMessage)
        // The 15 s deadline is in real time, because billing answers on its own thread and virtual
        // looper time alone cannot wait for that.
        val end = System.currentTimeMillis() + 15_000
        while (status.text.isEmpty()) {
            check(System.currentTimeMillis() < end) { "billing never answered" }
            // Each round moves the main looper on by 100 ms of virtual time, then sleeps 20 ms of
            // real time so background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return activity
    }

    @Test
    fun unpaidUserGetsThePurchaseOrTheSubscriptionDialog() {
        start(1)
        val purchase = ShadowDialog.getLatestDialog()
        assertTrue(purchase.isShowing && purchase is PurchaseDialog && purchase !is SubscriptionDialog)
        // Closed so that the second start below is judged on a dialog of its own.
        purchase.dismiss()

        start(2)
        val subscription = ShadowDialog.getLatestDialog()
        assertTrue(subscription.isShowing && subscription is SubscriptionDialog)
    }

    @Test
    fun paidUserGetsNoDialog() {
        // Cleared first, so that a dialog left by another test in this sandbox is not taken for
        // this activity's.
        ShadowDialog.reset()
        // With this token the user counts as paid, so extra value 1 must bring no dialog and the
        // status must read the full-version text.
        PurchaseManager.INSTANCE.setUnlockAllToken("token-set-by-the-test")
        val activity = start(1)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("Fishing Calendar\nFull version", activity.requireViewById<TextView>(ResourceIds.statusMessage).text.toString())
    }
}
