package com.evlarix.fishingcalendarlt.ui.settings

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.auth.DeviceUtils
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings tab: the theme, the units and the clock, its links and the about screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun closeScreens() = AppProcess.close()

    @Test
    fun themeUnitsClockLinksAndAbout() {
        TestBackend.server
        // Granted, so that no location prompt of the first main screen is still due when the theme restarts it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*DeviceUtils.INSTANCE.locationPermissions)
        val screen = AppProcess.mainScreen()
        val first = screen.get()
        // The system's light mode at first.
        assertEquals(R.style.lightTheme, first.themeResId)
        first.findViewById<View>(R.id.fourthItem)!!.performClick()
        // The dark theme's row: the main screen starts again in that theme, on the settings tab.
        first.binding.settingsScreen.findViewById<View>(R.id.panel_layout)!!.performClick()
        AppProcess.idle()
        val main = screen.get()
        assertNotSame(first, main)
        assertEquals(R.style.darkTheme, main.themeResId)
        val settings = main.binding.settingsScreen
        assertEquals(View.VISIBLE, settings.visibility)

        // Units: lengths in feet, temperatures in °F; the clock turns to the other form than the locale's.
        val clock24h = AppPreferences.INSTANCE.timeFormat24h
        for (switch in listOf(R.id.sound_switch, R.id.extra_switch, R.id.notify_switch)) settings.findViewById<View>(switch)!!.performClick()
        assertFalse(AppPreferences.INSTANCE.defaultOnFlagA)
        assertFalse(AppPreferences.INSTANCE.defaultOnFlagC)
        assertEquals(!clock24h, AppPreferences.INSTANCE.timeFormat24h)

        val links = mapOf(R.id.row_five to "https://www.vendor.example/privacy/privacy.php",
            R.id.row_six to "https://www.vendor.example/privacy/tos.php", R.id.row_three to "https://help.example/in-app-help-en")
        for ((row, url) in links) {
            settings.findViewById<View>(row)!!.performClick()
            val opened = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(url, opened.dataString)
        }
        settings.findViewById<View>(R.id.row_two)!!.performClick()
        val mail = shadowOf(main).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("support@mail.example", mail.data!!.schemeSpecificPart.substringBefore('?'))

        settings.findViewById<View>(R.id.header_row)!!.performClick()
        val about = AppProcess.opened(main, AboutScreenViewActivity::class.java)
        assertEquals(about.getString(R.string.version) + " 2.1.1", about.findViewById<TextView>(R.id.detailHintText)!!.text.toString())
    }
}
