/*
 * Drives the older screens under Robolectric. Each test fills the old catches database through
 * saveCatch, starts an activity with start, and acts on its views, menus, dialogs and results. It
 * then checks the database, the files, the shared preferences or the views. app and db are
 * getters, so each use reads the current test's application and the singleton helper on it. Photos
 * are small JPEG files written by jpeg under the names photo_<id>.jpg and photo_<id>_1.jpg.
 */
package com.evlarix.fishingcalendar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.res.AppStringIds
import app.res.ResourceIds
import com.evlarix.calendarcommon.catches.CatchesMapActivity
import com.evlarix.calendarcommon.database.DatabaseHelper
import com.evlarix.calendarcommon.database.DatabaseHelper.CatchRecord
import com.evlarix.calendarcommon.dataelements.TextViewElement
import com.evlarix.calendarcommon.imageviewer.ImageViewerActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import si.evlarix.appbook.AppBookActivity
import util.CalendarUtils

/** The older version's screens, each started from its intent, on the old catches database. */
@RunWith(RobolectricTestRunner::class)
class OldScreensTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val db: DatabaseHelper get() = DatabaseHelper.getInstance(app)

    /** The helper is a process-wide singleton: each test opens it on its own application. */
    @Before
    fun openTheOldDatabaseOfThisTest() = db.release()

    /**
     * Coordinates default to Double.MAX_VALUE, which the map test expects to give no marker; gear
     * and wind default to null.
     */
    private fun saveCatch(fish: String, location: String, latitude: Double = Double.MAX_VALUE, longitude: Double = Double.MAX_VALUE, gear: String? = null, wind: String? = null) =
        CatchRecord().also {
            it.fish = fish
            it.location = location
            it.gear = gear
            it.wind = wind
            it.latitude = latitude
            it.longitude = longitude
            // Every catch gets the same date and time, parsed in GMT by CalendarUtils.
            it.date = CalendarUtils.parseDate("2024-05-04")
            it.time = CalendarUtils.parseTime("06:30:00")
            // The tests read catchId from the returned record after this call, so they depend on
            // the save filling it in.
            db.saveCatch(app, it)
        }

    private fun jpeg(file: File) = file.apply {
        // A 4 × 3 bitmap is enough for a decodable JPEG, and the file itself is returned.
        outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /**
     * setup() takes the activity through create, start and resume, and setClass aims the given
     * intent at A.
     */
    private inline fun <reified A : Activity> start(intent: Intent = Intent()): A =
        Robolectric.buildActivity(A::class.java, intent.setClass(app, A::class.java)).setup().get()

    @Test
    fun catchScreenShowsAnOldCatchAndSavesAnEdit() {
        val saved = saveCatch("Perch", "River", 54.6, 25.3, wind = "NW 5 m/s")
        val activity = start<CatchViewActivity>(Intent().putExtra(CatchViewActivity.catchIdExtra, saved.catchId))
        val name = activity.requireViewById<TextViewElement>(ResourceIds.catchName)
        assertEquals("Perch", name.text)
        // Only the trailing percent sign is checked, not the number.
        assertTrue(activity.requireViewById<TextViewElement>(ResourceIds.catchEfficiency).text.endsWith("%"))

        // Edit, pick the name on the text screen, and go back: the catch is saved.
        shadowOf(activity).clickMenuItem(ResourceIds.menuEdit)
        name.performClick()
        // Tapping the name in edit mode opens the text editor for a result, and its intent carries
        // ELEMENT_TYPE.
        val editor = shadowOf(activity).nextStartedActivityForResult
        assertEquals("CatchName", editor.intent.getStringExtra("ELEMENT_TYPE"))
        // Returns as the text screen would, with the new name under ELEMENT_STRING.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK,
            Intent().putExtra("ELEMENT_TYPE", "CatchName").putExtra("ELEMENT_STRING", "Pike"))
        // The wind dialog, cancelled, keeps the wind.
        activity.requireViewById<View>(ResourceIds.catchWind).performClick()
        ShadowDialog.getLatestDialog().requireViewById<View>(ResourceIds.cancelbutton).performClick()
        // Back ends the edit; both fields are then read from the database, the new name and the
        // unchanged wind.
        activity.onBackPressed()
        assertEquals("Pike", db.getCatch(saved.catchId).fish)
        assertEquals("NW 5 m/s", db.getCatch(saved.catchId).wind)
    }

    @Test
    fun catchEditorSavesANewCatchWithItsPhoto() {
        val activity = start<CatchViewActivity>()
        activity.requireViewById<TextViewElement>(ResourceIds.catchName).setText("Zander")
        // The photo menu's second row picks a photo from the gallery.
        activity.requireViewById<View>(ResourceIds.catchImagesPager).performClick()
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 1, 1)
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The picked photo is a file URI into the cache directory.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(jpeg(File(app.cacheDir, "gallery.jpg")))))
        // Even after the cancel menu item, the new catch is expected in the database with its
        // photo.
        shadowOf(activity).clickMenuItem(ResourceIds.menuCancel)

        // single fails if no catch, or more than one, is named Zander.
        val saved = db.catches.map { it as CatchRecord }.single { it.fish == "Zander" }
        // The picked photo is expected to be copied into the files directory under the catch's id,
        // as its only photo.
        assertEquals(listOf(File(app.filesDir, "photo_${saved.catchId}.jpg").path), saved.getPhotoPaths(app))
    }

    @Test
    fun textScreenSuggestsThePlacesAndGearOfOldCatches() {
        saveCatch("Perch", "River Neris", gear = "Float rod")
        saveCatch("Pike", "Lake Asveja", gear = "Spinning rod")
        saveCatch("Roach", "River Neris", gear = "Float rod")
        val activity = start<AutoCompleteActivity>(Intent().putExtra("ELEMENT_TYPE", "CatchLocation").putExtra("ELEMENT_STRING", ""))
        // Typing "River" leaves one suggestion even though two catches share River Neris:
        // suggestions are distinct and filtered by the typed text, which drops Lake Asveja.
        activity.requireViewById<EditText>(ResourceIds.elementText).setText("River")
        val list = activity.requireViewById<ListView>(ResourceIds.suggestionList)
        assertEquals(listOf("River Neris"), (0 until list.adapter.count).map { list.adapter.getItem(it) })

        val gear = start<AutoCompleteActivity>(Intent().putExtra("ELEMENT_TYPE", "CatchGear").putExtra("ELEMENT_STRING", ""))
        val gearList = gear.requireViewById<ListView>(ResourceIds.suggestionList)
        // Compared as a set, so the order of the gear suggestions is not checked.
        assertEquals(setOf("Float rod", "Spinning rod"), (0 until gearList.adapter.count).map { gearList.adapter.getItem(it) }.toSet())
    }

    @Test
    fun photoViewerShowsTheCatchPhotos() {
        val saved = saveCatch("Perch", "River")
        jpeg(File(app.filesDir, "photo_${saved.catchId}.jpg"))
        jpeg(File(app.filesDir, "photo_${saved.catchId}_1.jpg"))
        val activity = start<ImageViewerActivity>(Intent().putExtra(ImageViewerActivity.CATCH_ID_EXTRA, saved.catchId))
        // The two files named after the catch's id give two pages, and the counter starts at the
        // first.
        assertEquals(2, activity.requireViewById<ViewPager>(ResourceIds.viewPager).adapter!!.count)
        assertEquals("1/2", activity.requireViewById<TextView>(ResourceIds.counterText).text.toString())
        assertEquals("Perch", activity.requireViewById<TextView>(ResourceIds.imageName).text.toString())
    }

    @Test
    fun catchesMapShowsTheOldCatchesWithAPlace() {
        saveCatch("Perch", "River", 54.6, 25.3)
        saveCatch("Pike", "Lake", 54.9, 25.1)
        saveCatch("Roach", "Unknown")
        val activity = start<CatchesMapActivity>()
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(ResourceIds.map_fragment) as SupportMapFragment).getMapAsync { map = it }
        // The map callback is awaited by idling the main looper before map is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Roach keeps the default coordinates and gets no marker, which leaves the two latitudes.
        assertEquals(setOf(54.6, 54.9), map!!.markers.map { it.position.latitude }.toSet())
    }

    @Test
    fun newsletterTakesOnlyAWellFormedEmail() {
        val activity = start<NewsletterActivity>()
        val email = activity.requireViewById<EditText>(ResourceIds.emailInput)
        // Found by its shown text; single fails unless exactly one view's text matches "Join".
        val join = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Join", View.FIND_VIEWS_WITH_TEXT) }.single()
        // An empty address and one with no dot in its domain are both refused with the
        // invalid-email toast, and the screen stays open.
        for (refused in listOf("", "angler@example")) {
            email.setText(refused)
            join.performClick()
            assertEquals(app.getString(AppStringIds.invalidEmail), ShadowToast.getTextOfLatestToast())
            assertFalse(activity.isFinishing)
        }
        email.setText("angler@example.com")
        join.performClick()
        assertTrue(activity.isFinishing)
        // A valid address closes the screen and is kept in the newsletter preferences under
        // "email".
        assertEquals("angler@example.com", app.getSharedPreferences("newsletter", Context.MODE_PRIVATE).getString("email", null))
    }

    @Test
    fun appBookShowsItsPage() {
        val activity = start<AppBookActivity>()
        val url = shadowOf(activity.requireViewById<android.webkit.WebView>(ResourceIds.webView)).lastLoadedUrl
        // UrlParams.build puts the app parameter first, so the URL is the base address, then
        // "?app=", the package name and "&".
        assertTrue(url, url.startsWith(app.getString(AppStringIds.appBookBaseUrl) + "?app=com.evlarix.fishingcalendarlt&"))
    }
}
