package com.evlarix.fishingcalendarlt.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import com.evlarix.fishingcalendarlt.ui.purchases.PurchaseActivity
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The paywall and the catch editor's place picker, opened from the main screen as the app opens them. */
@RunWith(RobolectricTestRunner::class)
class PaywallAndPlaceTest {

    @After
    fun closeScreens() = AppProcess.close()

    @Test
    fun defaultPaywallShowsItsPages() {
        val main = AppProcess.mainScreen().get()
        PurchaseActivity.start(main, source = "test")
        val paywall = AppProcess.start(PurchaseActivity::class.java, shadowOf(main).nextStartedActivity).get()
        AppProcess.idle()
        val pager = paywall.findViewById<ViewPager2>(R.id.pager)!!
        val pages = pager.getChildAt(0) as RecyclerView
        assertTrue(pager.isShown && pages.childCount > 0)
        assertEquals(pager.height, pages.getChildAt(0).height)
    }

    @Test
    fun placePickedOnTheMapIsStoredWithTheCatch() {
        TestBackend.server
        val main = AppProcess.mainScreen().get()
        main.findViewById<View>(R.id.secondItem)!!.performClick()
        main.findViewById<View>(R.id.catchesScreen)!!.findViewById<View>(R.id.addButton)!!.performClick()
        val editor = main.findViewById<View>(R.id.editCatchScreen)!!
        editor.findViewById<View>(R.id.detailLayout)!!.performClick()
        AppProcess.idle()
        val picker = ShadowDialog.getLatestDialog()
        val map = main.supportFragmentManager.findFragmentById(R.id.pickerMapFragment) as SupportMapFragment
        map.getMapAsync { it.performMapLongClick(LatLng(54.9, 23.9)) }
        AppProcess.idle()
        picker.findViewById<View>(R.id.searchBarAction)!!.performClick()
        editor.findViewById<View>(R.id.addButton)!!.performClick()
        AppProcess.idle()
        val stored = runBlocking { withTimeout(10_000) { AppContainer.localRepository.getCatchItemsWithPhotos().first { list -> list.any { it.locationLatitude == 54.9 } } } }
            .single { it.locationLatitude == 54.9 }
        assertEquals(23.9, stored.locationLongitude!!, 1e-9)
    }
}
