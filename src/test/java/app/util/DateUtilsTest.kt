package app.util

import com.evlarix.fishingcalendarlt.data.AppPreferences
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {

    /** A peak past midnight in 12-hour form, as the share text and the day info popup print it. */
    @Test
    fun twelveHourTimesPastMidnightAreAm() {
        AppPreferences.INSTANCE.timeFormat24h = false
        assertEquals("10:54 PM - 12:54 AM", formatHours(22.9f, Locale.US) + " - " + formatHours(24.9f, Locale.US))
    }
}
