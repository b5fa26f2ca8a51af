package com.evlarix.fishingcalendarlt.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evlarix.fishingcalendarlt.FishingCalendarMainActivity
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.database.DatabasePrefs
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import com.evlarix.fishingcalendarlt.ui.purchases.PurchaseActivity
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The paywall and the catch editor's place picker, opened from the main screen as the app opens them. */
@RunWith(RobolectricTestRunner::class)
class PaywallAndPlaceTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val opened = mutableListOf<ActivityController<*>>()

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().visible().get()

    // Created only: the main screen's onStart leaves work of the app's shared state (location
    // updates, push token, billing) running into the other tests' sign-ins and syncs.
    private fun openMain() = Robolectric.buildActivity(FishingCalendarMainActivity::class.java).also { opened += it }.create().get()

    // The replacement backend runs; Robolectric runs no content provider of the manifest, so
    // Firebase starts as its provider would.
    @Before
    fun start() {
        TestBackend.server
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    }

    /** The screens close and their syncs end before the next test. */
    @After
    fun close() {
        opened.reversed().forEach { it.destroy() }
        TestBackend.settle()
    }

    @Test
    fun defaultPaywallShowsItsPages() {
        val main = openMain()
        PurchaseActivity.start(main, source = "test")
        val paywall = open(PurchaseActivity::class.java, shadowOf(main).nextStartedActivity)
        idle()
        val pager = paywall.findViewById<ViewPager2>(R.id.pager)!!
        val pages = pager.getChildAt(0) as RecyclerView
        assertTrue(pager.isShown && pages.childCount > 0)
        assertEquals(pager.height, pages.getChildAt(0).height)
    }

    @Test
    fun placePickedOnTheMapIsStoredWithTheCatch() {
        val main = openMain()
        main.findViewById<View>(R.id.secondItem)!!.performClick()
        main.findViewById<View>(R.id.catchesScreen)!!.findViewById<View>(R.id.addButton)!!.performClick()
        val editor = main.findViewById<View>(R.id.editCatchScreen)!!
        editor.findViewById<View>(R.id.detailLayout)!!.performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog()
        val map = main.supportFragmentManager.findFragmentById(R.id.pickerMapFragment) as SupportMapFragment
        map.getMapAsync { it.performMapLongClick(LatLng(54.9, 23.9)) }
        idle()
        picker.findViewById<View>(R.id.searchBarAction)!!.performClick()
        idle()
        // A new catch is kept in the draft store until the editor's Done inserts it.
        val stored = DatabasePrefs.tempCatchData!!
        assertEquals(54.9, stored.locationLatitude!!, 1e-9)
        assertEquals(23.9, stored.locationLongitude!!, 1e-9)
    }
}
