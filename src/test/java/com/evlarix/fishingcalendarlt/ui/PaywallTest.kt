/*
 * Opens the default paywall from the main screen, as the app starts it, and checks that its pager
 * shows pages that fill its height.
 */
package com.evlarix.fishingcalendarlt.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.ui.purchases.PurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The default paywall, opened from the main screen as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    @After
    fun closeScreens() = AppProcess.close()

    @Test
    fun defaultPaywallShowsItsPages() {
        val main = AppProcess.mainScreen().get()
        PurchaseActivity.start(main, source = "test")
        // Robolectric only records the intent that PurchaseActivity.start sends, so the paywall is
        // started here from that recorded intent.
        val paywall = AppProcess.start(PurchaseActivity::class.java, shadowOf(main).nextStartedActivity).get()
        // Lets pending layout and loading run before the pager is measured.
        AppProcess.idle()
        val pager = paywall.findViewById<ViewPager2>(R.id.pager)!!
        // ViewPager2 keeps its pages in a RecyclerView that is its first child.
        val pages = pager.getChildAt(0) as RecyclerView
        assertTrue(pager.isShown && pages.childCount > 0)
        // The first page is exactly as tall as the pager.
        assertEquals(pager.height, pages.getChildAt(0).height)
    }
}
