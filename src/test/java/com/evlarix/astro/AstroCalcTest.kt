package com.evlarix.astro

import java.time.Instant
import java.time.LocalDate
import java.util.Date
import org.junit.Assert.assertEquals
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

    /** Checks sunrise and sunset (minutes after local midnight, within 2) and the moon phase. */
    private fun assertDay(
        date: LocalDate, timeZone: String, latitude: Double, longitude: Double,
        sunriseMinutes: Int, sunsetMinutes: Int, phase: Int, illuminationPercent: Double
    ) {
        val day = AstroCalc.DayInfo()
        AstroCalc.fillDayInfoForDate(date, timeZone, day, longitude, latitude)

        assertEquals(sunriseMinutes.toDouble(), (day.getRiseTime() - day.epochSeconds) / 60.0, 2.0)
        assertEquals(sunsetMinutes.toDouble(), (day.getSetTime() - day.epochSeconds) / 60.0, 2.0)
        assertEquals(phase, day.mode)
        assertEquals(illuminationPercent, day.quality, 5.0)
    }

    @Test
    fun sunAndMoonAgainstTheAlmanac() {
        assertDay(LocalDate.of(2024, 6, 21), "Europe/London", 51.5074, -0.1278, 4 * 60 + 43, 21 * 60 + 21, 4, 99.0)
        assertDay(LocalDate.of(2024, 1, 1), "America/New_York", 40.7128, -74.006, 7 * 60 + 20, 16 * 60 + 39, 5, 75.0)
    }

    /** The full moon of 2024-01-25 17:54 UTC and the new moon of 2024-01-11 11:57 UTC. */
    @Test
    fun moonIlluminationAtFullAndNewMoon() {
        assertEquals(1.0, AstroCalc.calculateIllumination(Date.from(Instant.parse("2024-01-25T17:54:00Z"))).toDouble(), 0.01)
        assertEquals(0.0, AstroCalc.calculateIllumination(Date.from(Instant.parse("2024-01-11T11:57:00Z"))).toDouble(), 0.01)
    }
}
