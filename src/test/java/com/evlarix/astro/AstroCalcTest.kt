package com.evlarix.astro

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Sun and moon for two places, against almanac values: London on 2024-06-21 (sunrise 04:43 and
 * sunset 21:21 BST, the day before the full moon of June 22 at 01:08 UTC) and New York on
 * 2024-01-01 (sunrise 07:20 and sunset 16:39 EST, a waning gibbous moon about 75 % lit, 2.4 days
 * before the last quarter of January 4 at 03:30 UTC).
 */
@RunWith(RobolectricTestRunner::class)
class AstroCalcTest {

    private fun day(date: LocalDate, timeZone: String, latitude: Double, longitude: Double) =
        AstroCalc.DayInfo().also { AstroCalc.fillDayInfoForDate(date, timeZone, it, latitude, longitude) }

    /** Minutes since local midnight of an epoch-seconds instant. */
    private fun minutes(dayInfo: AstroCalc.DayInfo, epochSeconds: Long) = (epochSeconds - dayInfo.epochSeconds) / 60.0

    @Test
    fun londonMidsummerSunAndNearlyFullMoon() {
        val london = day(LocalDate.of(2024, 6, 21), "Europe/London", 51.5074, -0.1278)

        assertEquals(4 * 60 + 43.0, minutes(london, london.getRiseTime()), 2.0)
        assertEquals(21 * 60 + 21.0, minutes(london, london.getSetTime()), 2.0)
        assertEquals(4, london.mode)
        assertTrue("illumination ${london.quality}", london.quality > 97.0)
    }

    @Test
    fun newYorkNewYearSunAndWaningGibbousMoon() {
        val newYork = day(LocalDate.of(2024, 1, 1), "America/New_York", 40.7128, -74.006)

        assertEquals(7 * 60 + 20.0, minutes(newYork, newYork.getRiseTime()), 2.0)
        assertEquals(16 * 60 + 39.0, minutes(newYork, newYork.getSetTime()), 2.0)
        assertEquals(5, newYork.mode)
        assertEquals(75.0, newYork.quality, 5.0)
    }
}
