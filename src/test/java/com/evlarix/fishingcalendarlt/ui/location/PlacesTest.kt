/*
 * Robolectric test that adds a saved place on the map, selects it for the calendar, then renames
 * and deletes it from the place list. Each step checks both the location database and the
 * calendar's summary text. Both update asynchronously, so the checks poll through
 * TestBackend.await. The database is emptied before the test, and the screens are closed after it.
 */
package com.evlarix.fishingcalendarlt.ui.location

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.InfoPanelBinding
import app.util.formatHours
import com.evlarix.astro.AstroCalc
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.AppProcess.idle
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.database.AppDatabase
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Saved places: added on the map, selected for the calendar, renamed and deleted from the place list. */
@RunWith(RobolectricTestRunner::class)
class PlacesTest {

    /**
     * Runs before each test, so places().single() sees only the place this test adds.
     */
    @Before
    fun emptyDatabase() = AppProcess.emptyDatabase()

    @After
    fun closeScreens() = AppProcess.close()

    /**
     * Reads the location table directly, blocking the test thread until the DAO returns.
     */
    private fun places() = runBlocking { AppDatabase.database.locationItemDao().getAllLocationItems() }

    /** The place list's row that shows [name]. */
    private fun row(list: RecyclerView, name: String): View {
        // Rows are attached asynchronously, so this waits until a row with the name exists before
        // fetching it.
        TestBackend.await { (0 until list.childCount).any { (list.getChildAt(it) as TextView).text == name } }
        // Each row is a plain TextView whose text is the place's name.
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == name }
    }

    @Test
    fun placeAddedOnTheMapIsSelectedRenamedAndDeleted() {
        val main = AppProcess.mainScreen().get()
        val calendar = main.binding.calendarScreen
        val panel = main.binding.locationScreen
        val list = panel.findViewById<RecyclerView>(R.id.locationRecyclerView)!!
        val name = panel.findViewById<EditText>(R.id.searchInput)!!
        val summary = calendar.findViewById<TextView>(R.id.summaryText)!!
        val openList = calendar.findViewById<View>(R.id.summaryIcon)!!

        // Add: a long press on the editor's map puts the place there.
        openList.performClick()
        panel.findViewById<View>(R.id.locationIconImage)!!.performClick()
        idle()
        (main.supportFragmentManager.findFragmentById(R.id.mapContainer) as SupportMapFragment).getMapAsync {
            it.performMapLongClick(LatLng(54.687, 25.28))
        }
        idle()
        name.setText("Lake Galve")
        // In this panel, clearButton is the button that saves the place.
        panel.findViewById<View>(R.id.clearButton)!!.performClick()
        TestBackend.await { places().isNotEmpty() }
        val added = places().single()
        // In the tz database's Etc names the sign is inverted, so Etc/GMT-2 means UTC+2.
        assertEquals(listOf("Lake Galve", "Etc/GMT-2"), listOf(added.name, added.timeZoneId))
        assertEquals(LatLng(54.687, 25.28), LatLng(added.latitude, added.longitude))

        // Select: the calendar shows the place and its day.
        row(list, "Lake Galve").performClick()
        TestBackend.await { summary.text.toString() == "Lake Galve" }
        // The expected values are computed with AstroCalc for the same zone and coordinates, so
        // the test hard-codes no times. LocalDate.now() uses the JVM's default zone.
        val day = AstroCalc.DayInfo().also { AstroCalc.fillDayInfoForDate(LocalDate.now(), added.timeZoneId, it, added.longitude, added.latitude) }
        val pages = calendar.findViewById<RecyclerView>(R.id.messageList)!!
        // The child under the pager's centre is the day page on screen; tapping its efficiency
        // indicator opens the info popup.
        pages.findChildViewUnder(pages.width / 2f, pages.height / 2f)!!.findViewById<View>(R.id.efficiencyProgress)!!.performClick()
        val popup = InfoPanelBinding.bind(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)
        // text12 shows the primary window's rise offset, formatted by formatHours.
        assertEquals(formatHours(day.primaryWindow.riseOffset.toFloat()), popup.text12.text.toString())
        popup.root.performClick()

        // Rename: "edit on map" from the row's long press.
        openList.performClick()
        row(list, "Lake Galve").performLongClick()
        // Item 0 of the long-press menu is "edit on map", which reopens the editor for this place.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(0)
        name.setText("Galve bay")
        panel.findViewById<View>(R.id.clearButton)!!.performClick()
        // The new name must reach both the database and the calendar's summary.
        TestBackend.await { places().single().name == "Galve bay" && summary.text.toString() == "Galve bay" }

        // Delete: the calendar goes back to the current location.
        row(list, "Galve bay").performLongClick()
        // Item 1 of the same menu deletes the place.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(1)
        // With no place left, the summary shows the currentLocation string again.
        TestBackend.await { places().isEmpty() && summary.text.toString() == main.getString(R.string.currentLocation) }
    }
}
