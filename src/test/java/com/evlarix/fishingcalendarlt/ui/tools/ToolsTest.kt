package com.evlarix.fishingcalendarlt.ui.tools

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.DeviceUtils
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.AppProcess.idle
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.FishingKnot
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import com.evlarix.fishingcalendarlt.ui.tools.knots.KnotsInstructionsScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.tools.library.LibrarySpecieDetailsScreenViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The tools tab: a knot's steps, the fish library's search and a species' details, the identify and lines pages. */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {

    @After
    fun closeScreens() = AppProcess.close()

    @Test
    fun knotStepsLibrarySearchAndDetailsIdentifyAndLines() {
        TestBackend.server
        // Granted, so that the main screen's own location prompt doesn't take the turn of the notifications request
        // (Android runs one permission request at a time).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*DeviceUtils.INSTANCE.locationPermissions)
        val main = AppProcess.mainScreen().get()
        main.findViewById<View>(R.id.fifthItem)!!.performClick()
        val tools = main.binding.toolsScreen

        // The knots list: a header, then one row a knot; the second knot's row opens its steps.
        tools.findViewById<View>(R.id.cardItemOne)!!.performClick()
        idle()
        tools.findViewById<View>(R.id.knotsView)!!.findViewById<RecyclerView>(R.id.listRecycler)!!.getChildAt(2).performClick()
        val steps = AppProcess.opened(main, KnotsInstructionsScreenViewActivity::class.java)
        assertEquals(steps.getString(R.string.knot_blood), steps.findViewById<TextView>(R.id.infoText)!!.text.toString())
        assertEquals(FishingKnot.BLOOD.stepImages.size, steps.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)

        // The library loads the backend's four species; a search leaves one, whose row opens its details.
        tools.findViewById<View>(R.id.cardItemThree)!!.performClick()
        val library = tools.findViewById<View>(R.id.libraryView)!!
        val count = library.findViewById<TextView>(R.id.indexListHeader)!!
        TestBackend.await { count.text.toString() == main.getString(R.string.species_count, 4) }
        // The filter's Apply keeps a water type that none of the backend's freshwater species has; Reset clears it.
        library.findViewById<View>(R.id.indexListBack)!!.performClick()
        var filter = ShadowDialog.getLatestDialog()
        filter.findViewById<ViewGroup>(R.id.speciesTagsLayout)!!.getChildAt(2).performClick()
        filter.findViewById<View>(R.id.applyButton)!!.performClick()
        assertFalse(filter.isShowing)
        idle()
        assertEquals(main.getString(R.string.species_count, 0), count.text.toString())
        library.findViewById<View>(R.id.indexListBack)!!.performClick()
        filter = ShadowDialog.getLatestDialog()
        filter.findViewById<View>(R.id.resetButton)!!.performClick()
        assertTrue(filter.isShowing)
        filter.findViewById<View>(R.id.applyButton)!!.performClick()
        idle()
        assertEquals(main.getString(R.string.species_count, 4), count.text.toString())
        library.findViewById<TextView>(R.id.indexListSearchInput)!!.text = "perch"
        idle()
        assertEquals(main.getString(R.string.species_count, 1), count.text.toString())
        // Row 0 is the letter's header.
        library.findViewById<RecyclerView>(R.id.indexListRecycler)!!.getChildAt(1).performClick()
        val details = AppProcess.opened(main, LibrarySpecieDetailsScreenViewActivity::class.java)
        val latinName = details.findViewById<TextView>(R.id.captionText)!!
        TestBackend.await { latinName.text.isNotEmpty() }
        assertEquals("Perca fluviatilis", latinName.text.toString())
        assertEquals("European perch, Perch", details.findViewById<TextView>(R.id.dateText)!!.text.toString())

        // Identify shows its page, whose button asks for notifications.
        tools.findViewById<View>(R.id.cardItemTwo)!!.performClick()
        val identify = tools.findViewById<View>(R.id.identifyView)!!
        assertEquals(View.VISIBLE, identify.visibility)
        identify.findViewById<View>(R.id.confirmButton)!!.performClick()
        val request = generateSequence { shadowOf(main).nextStartedActivity }.first { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
            request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())

        // Lines shows its page with its title.
        tools.findViewById<View>(R.id.cardItemFour)!!.performClick()
        val lines = tools.findViewById<View>(R.id.linesView)!!
        assertEquals(View.VISIBLE, lines.visibility)
        assertEquals(main.getString(R.string.home_lithuanian_screens_lines_title), lines.findViewById<TextView>(R.id.cardNameText)!!.text.toString())
    }
}
