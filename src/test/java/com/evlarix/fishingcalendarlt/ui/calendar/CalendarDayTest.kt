/*
 * Checks the calendar tab for a fixed place, Vilnius: the day's efficiency, the day info popup,
 * the hour bubble under a tap, sharing a day, and the weather and tide graphs that only a paid
 * user sees. Each expected value is computed independently through AstroCalc for the same date and
 * place, then compared with what the page in the middle of the calendar's pager shows. The paid
 * test also asks the backend directly with the app's services token and matches the graph against
 * those answers. The place is saved as the selected place before each test, and every screen is
 * closed after it.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DayDetailGraphsBinding
import app.ui.binding.InfoPanelBinding
import app.ui.binding.ItemDetailBinding
import app.ui.binding.QuadrantBinding
import app.util.formatHours
import com.evlarix.astro.AstroCalc
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.AppProcess.idle
import com.evlarix.fishingcalendarlt.FishingCalendarMainActivity
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.LocationRepository
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import com.evlarix.fishingcalendarlt.ui.purchases.PurchaseActivity
import com.kizitonwose.calendar.view.WeekCalendarView
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.roundToInt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The calendar tab: each day's efficiency and the day info popup for the selected place, and a day shared. */
@RunWith(RobolectricTestRunner::class)
class CalendarDayTest {

    /**
     * The place under test, which every expected value uses; tides is set so that the tide graph
     * has data.
     */
    private val vilnius = LocationItem(id = 7, name = "Vilnius", latitude = 54.687, longitude = 25.28, timeZoneId = "Europe/Vilnius", tides = true)

    @Before
    fun selectPlace() {
        TestBackend.server
        // Saved before the main screen is opened, so the calendar is built for this place.
        LocationRepository.INSTANCE.saveSelectedLocation(vilnius)
    }

    @After
    fun closeScreens() = AppProcess.close()

    /** The efficiency page in the middle of the calendar's pager. */
    private fun page(main: FishingCalendarMainActivity): View {
        val pages = main.binding.calendarScreen.findViewById<RecyclerView>(R.id.messageList)!!
        // The child under the pager's centre is the page currently shown; the !! fails if no child
        // is there.
        return pages.findChildViewUnder(pages.width / 2f, pages.height / 2f)!!
    }

    /**
     * AstroCalc takes the longitude before the latitude, and the date is taken in the place's own
     * time zone.
     */
    private fun dayInfo(date: LocalDate, place: LocationItem) = AstroCalc.DayInfo().also {
        AstroCalc.fillDayInfoForDate(date, place.timeZoneId, it, place.longitude, place.latitude)
    }

    private fun assertDayShown(main: FishingCalendarMainActivity, date: LocalDate) {
        val expected = dayInfo(date, vilnius)
        val page = page(main)
        // The page shows the day's score rounded to a whole percent, for example 72.6 as 73%.
        assertEquals("${expected.score.roundToInt()}%", page.findViewById<TextView>(R.id.valueText)!!.text.toString())
        // The gauge opens the day info popup: sunrise and sunset, hours after the place's midnight.
        page.findViewById<View>(R.id.efficiencyProgress)!!.performClick()
        // The popup is the latest one the application opened, bound to its layout.
        val popup = InfoPanelBinding.bind(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)
        // Sunrise and sunset are formatted from their offsets, in hours, through the same
        // formatHours the app uses.
        assertEquals(formatHours(expected.primaryWindow.riseOffset.toFloat()), popup.text12.text.toString())
        assertEquals(formatHours(expected.primaryWindow.setOffset.toFloat()), popup.text13.text.toString())
        popup.root.performClick()
    }

    /** A tap on the page's graph at [hour], given to the pager's list as a finger gives it, shows the hour bubble. */
    private fun assertHourShown(main: FishingCalendarMainActivity, date: LocalDate, hour: Int) {
        val pages = main.binding.calendarScreen.findViewById<RecyclerView>(R.id.messageList)!!
        val page = page(main)
        val graph = page.findViewById<View>(R.id.efficiencyGraph)!!
        // Window positions of the list and of the graph, used to turn the graph's position into
        // the list's own coordinates.
        val list = IntArray(2).also { pages.getLocationInWindow(it) }
        val at = IntArray(2).also { graph.getLocationInWindow(it) }
        // A day spans the page's width, so hour 6 on a page 1080 wide starting at 0 lands at x
        // 270.
        val x = page.left + page.width * hour / 24f
        // The graph's vertical middle relative to the list; a list at window y 100 and a graph at
        // 400 and 200 high give y 400.
        val y = at[1] - list[1] + graph.height / 2f
        val time = SystemClock.uptimeMillis()
        // Both events have the same time and point, so the list sees a tap, delivered to the
        // pager's list as a finger would deliver it.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) pages.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        val bubble = ItemDetailBinding.bind(main.binding.dayDetails.getChildAt(0))
        assertEquals(View.VISIBLE, bubble.root.visibility)
        assertEquals(formatHours(hour.toFloat()), bubble.titleText.text.toString())
        // The bubble shows scoreAt for the hour times 100, cut to a whole number rather than
        // rounded.
        assertEquals("${(dayInfo(date, vilnius).scoreAt(hour.toFloat(), 1000f) * 100).toInt()}%", bubble.subtitleText.text.toString())
    }

    @Test
    fun todayAndAnotherDayShowTheirEfficiencyAndSunTimes() {
        val main = AppProcess.mainScreen().get()
        val today = LocalDate.now()
        assertDayShown(main, today)
        assertHourShown(main, today, 6)

        // Another day of the shown week, within the free days ahead.
        val week = main.binding.calendarScreen.findViewById<WeekCalendarView>(R.id.weekCalendar)!!
        // DAYS.between is negative for days before today, so earlier days of the week pass too,
        // and first picks the earliest such day of the shown week.
        val other = week.findFirstVisibleWeek()!!.days.map { it.date }.first { it != today && ChronoUnit.DAYS.between(today, it) < 3 }
        // The week row whose left edge lies inside the calendar is the one on screen.
        val row = (0 until week.childCount).map { week.getChildAt(it) as ViewGroup }.first { it.left in 0 until week.width }
        val cells = (row.getChildAt(0) as ViewGroup).let { cells -> (0 until cells.childCount).map { cells.getChildAt(it) } }
        // Cells are matched by the day-of-month number they show.
        cells.first { it.findViewById<TextView>(R.id.date_text)!!.text == other.dayOfMonth.toString() }.performClick()
        idle()
        assertDayShown(main, other)
    }

    /** The share button's option [option], and the chooser that it opened. */
    private fun share(main: FishingCalendarMainActivity, option: Int): Intent {
        main.binding.calendarScreen.findViewById<View>(R.id.calendarThirdIcon)!!.performClick()
        // Picks the share option by its position in the dialog's list: 0 for text and 1 for the
        // image.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(option)
        var chooser: Intent? = null
        TestBackend.await {
            // Drains the started screens, dropping every intent before the chooser.
            chooser = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        // The chooser wraps the actual share intent as EXTRA_INTENT.
        return chooser!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun dayIsSharedAsTextAndAsAnImage() {
        val main = AppProcess.mainScreen().get()
        val score = dayInfo(LocalDate.now(), vilnius).score.roundToInt()
        val text = share(main, 0).getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text must name the place and carry the efficiency label with the rounded
        // score, the assertion showing the full text if it fails.
        assertTrue(text, text.contains("Vilnius") && text.contains("${main.getString(R.string.efficiency)}: $score%"))

        // The image: the day's page under a header with the place and the date.
        val image = share(main, 1).getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image is read back through the content Uri, as a receiving app would read it.
        val bitmap = main.contentResolver.openInputStream(image)!!.use { BitmapFactory.decodeStream(it) }
        val page = page(main)
        assertEquals(page.width, bitmap.width)
        // The header adds a fifth of the width on top of the page, so a page 1080 by 1500 gives an
        // image 1080 by 1716.
        assertEquals((page.height + 0.2f * page.width).toInt(), bitmap.height)
    }

    @Test
    fun weatherAndTidesAreLockedUnpaidAndShowTheBackendsValuesPaid() {
        val unpaid = AppProcess.mainScreen().get()
        // The graphs are the first child of the page.
        val locked = DayDetailGraphsBinding.bind((page(unpaid) as ViewGroup).getChildAt(0))
        assertEquals(View.VISIBLE, locked.labelLayout.visibility)
        assertEquals(View.GONE, locked.weatherView.visibility)
        assertEquals(View.GONE, locked.tideGraph.visibility)
        shadowOf(unpaid).clearNextStartedActivities()
        locked.labelLayout.performClick()
        // Tapping the lock starts the paywall.
        assertEquals(PurchaseActivity::class.java.name, shadowOf(unpaid).nextStartedActivity.component!!.className)

        // Paid, as only test code may set it.
        PurchaseManager.INSTANCE.setActiveSubscription("test-subscription")
        // The main screen is fetched again after the subscription is set.
        val paid = AppProcess.mainScreen().get()
        val graphs = DayDetailGraphsBinding.bind((page(paid) as ViewGroup).getChildAt(0))
        val noon = QuadrantBinding.bind(graphs.weatherView.getChildAt(0)).itemTwo.labelView
        // Waits until the backend's weather has reached the label.
        TestBackend.await { noon.text.isNotEmpty() }
        assertEquals(View.VISIBLE, graphs.tideGraph.visibility)

        // What the backend serves for the place, asked with the services token that the app bought.
        val token = TestBackend.server.store.servicesTokens.last()
        // The day's start in epoch seconds, the origin of both the weather hours and the tide
        // range.
        val start = dayInfo(LocalDate.now(), vilnius).epochSeconds
        val hours = TestBackend.otherClient("GET", "services/weather/54.687/25.28?timezone=Europe/Vilnius", token).getAsJsonArray("hours")
        // The hour that begins nine hours after the day's start.
        val nine = hours.map { it.asJsonObject }.first { Instant.parse(it.get("forecastStart").asString).epochSecond == start + 9 * 3600 }
        // The label shows that hour's temperature rounded to a whole degree, followed by a space
        // and °C.
        assertEquals("${nine.get("temperature").asDouble.roundToInt()} °C", noon.text.toString())
        // The tide curve touches the top of its graph at each high tide of the day and the bottom at each low.
        val tides = TestBackend.otherClient("GET", "services/tides?start=$start&lat=54.687&lon=25.28&length=86400&step=1800", token)
        val graph = graphs.tideGraph
        // The graph is drawn into an empty bitmap, so any pixel with alpha above zero was drawn by
        // it.
        val drawn = Bitmap.createBitmap(graph.width, graph.height, Bitmap.Config.ARGB_8888).also { graph.draw(Canvas(it)) }
        for (extreme in tides.getAsJsonArray("extremes").map { it.asJsonObject }) {
            // The extreme's fraction of the day scaled to the width: 6 h into a graph 800 wide
            // gives 200, and one at the very end would give 800, which is clamped to 799.
            val x = ((extreme.get("dt").asLong - start) / 86400f * graph.width).toInt().coerceAtMost(graph.width - 1)
            // The rows of that column where the curve was drawn.
            val rows = (0 until graph.height).filter { Color.alpha(drawn.getPixel(x, it)) > 0 }
            // A high must reach the top fifth of the graph, and a low must reach the bottom fifth;
            // min and max fail on a column with nothing drawn.
            if (extreme.get("type").asString == "High") assertTrue(rows.min() < graph.height / 5)
            else assertTrue(rows.max() > graph.height * 4 / 5)
        }
    }
}
