/*
 * Computes per-day sky data for one place and date. The companion turns a local date into local
 * midnight, counts seconds from a fixed GMT reference, fetches a 36-value array from a native
 * library and loads it into a DayInfo. It also fills two neighbor days and links them, then
 * derives a moon-phase brightness and score. DayInfo uses its own event hours and windows, plus
 * those linked neighbors, to score any hour with bell-shaped weights and to find peak hours.
 * scoreAt and computePeaks give full results only after fillDayInfo or fillDayInfoForDate has set
 * previous and next.
 */
package com.evlarix.astro

import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

abstract class AstroCalc {
    /**
     * Four of these are built per day by loadData, one for each seven-value block. Flags are true
     * only when the raw value is positive. getRiseTime and getSetTime treat the offsets as hours
     * after local midnight.
     */
    class TimeWindow {
        var riseEnabled: Boolean = false
        var riseOffset: Double = 0.0
        var peakEnabled: Boolean = false
        var transitEnabled: Boolean = false
        var transitOffset: Double = 0.0
        var setEnabled: Boolean = false
        var setOffset: Double = 0.0
    }

    /** Describes all significant time windows and celestial positions for an observer on a given day. */
    class DayInfo {
        var primaryWindow: TimeWindow = TimeWindow()
            private set
        var secondaryWindow: TimeWindow = TimeWindow()
            private set
        var quaternaryWindow: TimeWindow = TimeWindow()
            private set
        /** Copy of the quaternary window's transit offset. */
        private var bias: Double = 0.0
        /**
         * Only its riseOffset and setOffset are read, as the centers of the middle term in
         * scoreAt.
         */
        private var tertiaryWindow: TimeWindow = TimeWindow()

        private val morningHours = IntArray(24)
        private val eveningHours = IntArray(24)

        /**
         * Set by the fill functions and compared in isSameDayAs.
         */
        var timeZoneId: String = "GMT"

        /** Local midnight of this day. */
        var date: Date? = null
        /** Seconds since the reference date (2001-01-01 GMT). */
        var elapsed: Double = 0.0

        var longitude: Double = 0.0
        var latitude: Double = 0.0

        /**
         * Set only on the day passed to the fill functions; each neighbor gets just one link back
         * to that day, and its other link stays null.
         */
        var previous: DayInfo? = null
        var next: DayInfo? = null

        /** Event times in hours of the day, read from the native data. */
        val angles: DoubleArray = DoubleArray(4)

        /** Selects which pairs of [angles] count as held or shadow in [scoreAt]. */
        var swapped: Boolean = false
            private set
        /**
         * Raw data[28] truncated to Int; a value below 4 makes the fill step overwrite angles[3].
         */
        var level: Int = 0
            private set
        /** Moon phase weight (0..1) of this day. */
        var brightness: Float = 0f
        /** Score derived from [brightness], at most 100. */
        var score: Float = 0f
        var mode: Int = 0
            private set
        /**
         * Holds data[34], the same entry calculateIllumination divides by 100.
         */
        var quality: Double = 0.0
            private set

        /**
         * Needs at least 36 entries, or it throws ArrayIndexOutOfBoundsException. Indices 0..27
         * are four blocks of seven, one per window, and 28..35 fill the scalar fields. Each window
         * is a new TimeWindow, so a TimeWindow a caller fetched earlier keeps its old values.
         */
        fun loadData(data: DoubleArray) {
            primaryWindow = TimeWindow().apply {
                riseEnabled = data[0] > 0.0
                riseOffset = data[1]
                peakEnabled = data[2] > 0.0
                transitEnabled = data[3] > 0.0
                transitOffset = data[4]
                setEnabled = data[5] > 0.0
                setOffset = data[6]
            }
            secondaryWindow = TimeWindow().apply {
                riseEnabled = data[7] > 0.0
                riseOffset = data[8]
                peakEnabled = data[9] > 0.0
                transitEnabled = data[10] > 0.0
                transitOffset = data[11]
                setEnabled = data[12] > 0.0
                setOffset = data[13]
            }
            tertiaryWindow = TimeWindow().apply {
                riseEnabled = data[14] > 0.0
                riseOffset = data[15]
                peakEnabled = data[16] > 0.0
                transitEnabled = data[17] > 0.0
                transitOffset = data[18]
                setEnabled = data[19] > 0.0
                setOffset = data[20]
            }
            quaternaryWindow = TimeWindow().apply {
                riseEnabled = data[21] > 0.0
                riseOffset = data[22]
                peakEnabled = data[23] > 0.0
                transitEnabled = data[24] > 0.0
                transitOffset = data[25]
                setEnabled = data[26] > 0.0
                setOffset = data[27]
            }
            bias = quaternaryWindow.transitOffset
            level = data[28].toInt()
            angles[0] = data[29]
            angles[1] = data[30]
            angles[2] = data[31]
            angles[3] = data[32]
            swapped = data[33] > 0.0
            quality = data[34]
            mode = data[35].toInt()
        }

        /** Peak hours of this day, framed by the nearest peaks of the neighboring days (12 when missing). */
        fun computePeaks(startHour: Int): FloatArray {
            val peaks = FloatArray(6)
            for (i in 0 until 6) {
                peaks[i] = when (i) {
                    0 -> (next?.findPeakHour(startHour, 3) ?: 12f) - 24f
                    5 -> (previous?.findPeakHour(startHour, 0) ?: 12f) + 24f
                    else -> findPeakHour(startHour, i - 1)
                }
            }
            return peaks
        }

        /**
         * Subtracts whole seconds, so sub-second parts are dropped. With date null this counts
         * from the Unix epoch, because epochSeconds falls back to 0.
         */
        fun elapsedHours(): Float =
            (System.currentTimeMillis() / 1000 - epochSeconds) / 3600f

        val epochSeconds: Long
            get() = (date?.time ?: 0L) / 1000

        /**
         * A disabled rise falls back to local midnight. For example, riseOffset 6.5 gives
         * epochSeconds + 23400.
         */
        fun getRiseTime(): Long {
            return if (primaryWindow.riseEnabled) {
                (epochSeconds + primaryWindow.riseOffset * 60.0 * 60.0).toLong()
            } else {
                epochSeconds
            }
        }

        /**
         * A disabled set falls back to exactly 86400 s after midnight, whatever the length of the
         * local day.
         */
        fun getSetTime(): Long {
            return if (primaryWindow.setEnabled) {
                (epochSeconds + primaryWindow.setOffset * 60.0 * 60.0).toLong()
            } else {
                epochSeconds + 86400
            }
        }

        /** Flat-topped bell weight of [hour] around [centerHour]. */
        private fun gaussianWeight(centerHour: Double, hour: Float, fractalLevel: Float, peakWidth: Float, peakCurve: Float, peakIncrement: Float): Float {
            val step = 12.0 / fractalLevel
            val d1 = abs(centerHour - step - hour) + abs(centerHour + step - hour) - 24.0 / fractalLevel
            val distance = d1 * peakWidth
            return (1.0 / (1.0 + peakIncrement * distance.pow(peakCurve.toDouble()))).toFloat()
        }

        /** Hour with the highest score within one hour around angles[limitIndex]. */
        private fun findPeakHour(captureBase: Int, limitIndex: Int): Float {
            val increment = 24f / captureBase
            val limit = angles[limitIndex]
            var bestHour = (limit - 1).toFloat()
            var maxScore = 0f
            var hour = (limit - 1).toFloat()
            val end = (limit + 1).toFloat()
            while (hour <= end) {
                val score = scoreAt(hour, 1000f, true)
                if (score > maxScore) {
                    bestHour = hour
                    maxScore = score
                }
                hour += increment
            }
            return bestHour
        }

        /** Calculates day score for the given day hour. */
        fun scoreAt(hour: Float, captureBase: Float, precise: Boolean = false): Float {
            val sqrt1 = gaussianWeight(tertiaryWindow.riseOffset, hour, captureBase, 0.9f, 3f, 0.1f)
            val sqrt2 = gaussianWeight(tertiaryWindow.setOffset, hour, captureBase, 0.9f, 3f, 0.1f)
            // The copies shifted by ±24 h let a window near midnight add weight on the far side of
            // the day too.
            val sqrt3 = gaussianWeight(tertiaryWindow.riseOffset + 24.0, hour, captureBase, 0.9f, 3f, 0.1f)
            val sqrt4 = gaussianWeight(tertiaryWindow.setOffset - 24.0, hour, captureBase, 0.9f, 3f, 0.1f)
            val sqrtMiddle = sqrt1 + sqrt2 + sqrt3 + sqrt4

            val prevDay = previous
            val nextDay = next
            var sqrtHeld: Float
            var sqrtShadow: Float
            if (swapped) {
                sqrtHeld = gaussianWeight(angles[0], hour, captureBase, 0.9f, 3f, 0.1f) +
                        gaussianWeight(angles[2], hour, captureBase, 0.9f, 3f, 0.1f)
                sqrtShadow = gaussianWeight(angles[1], hour, captureBase, 0.9f, 3f, 0.1f) +
                        gaussianWeight(angles[3], hour, captureBase, 0.9f, 3f, 0.1f)
            } else {
                sqrtHeld = gaussianWeight(angles[1], hour, captureBase, 0.9f, 3f, 0.1f) +
                        gaussianWeight(angles[3], hour, captureBase, 0.9f, 3f, 0.1f)
                sqrtShadow = gaussianWeight(angles[0], hour, captureBase, 0.9f, 3f, 0.1f) +
                        gaussianWeight(angles[2], hour, captureBase, 0.9f, 3f, 0.1f)
            }
            // The previous day's first angle is placed 24 h later and the next day's last angle 24
            // h earlier. That day's own swapped flag picks whether it adds to the held or the
            // shadow sum.
            if (prevDay != null) {
                if (prevDay.swapped) {
                    sqrtHeld += gaussianWeight(prevDay.angles[0] + 24.0, hour, captureBase, 0.9f, 3f, 0.1f)
                } else {
                    sqrtShadow += gaussianWeight(prevDay.angles[0] + 24.0, hour, captureBase, 0.9f, 3f, 0.1f)
                }
            }
            if (nextDay != null) {
                if (nextDay.swapped) {
                    sqrtShadow += gaussianWeight(nextDay.angles[3] - 24.0, hour, captureBase, 0.9f, 3f, 0.1f)
                } else {
                    sqrtHeld += gaussianWeight(nextDay.angles[3] - 24.0, hour, captureBase, 0.9f, 3f, 0.1f)
                }
            }

            // noonOffset runs from -0.5 at hour 0 to 0.5 at hour 24. At hour 0 the brightness is
            // 0.5·brightness + 0.5·next, at 12 it is this day's alone, and at 24 it is
            // 0.5·brightness + 0.5·previous. A missing neighbor counts as 0.
            val noonOffset = (hour - 12.0) / 24.0
            val dayBrightness = if (noonOffset < 0) {
                (1.0 + noonOffset) * brightness -
                        noonOffset * (next?.brightness?.toDouble() ?: 0.0)
            } else {
                (1.0 - noonOffset) * brightness +
                        noonOffset * (previous?.brightness?.toDouble() ?: 0.0)
            }

            // The brightness factor ranges from 0.3 at zero to 1.0 at full, and it scales held,
            // shadow and middle weights of 1.6, 1.1 and 0.6.
            val finalResult = ((0.3 + 0.7 * dayBrightness) *
                    (1.1 * sqrtShadow + 1.6 * sqrtHeld + 0.6 * sqrtMiddle)).toFloat()

            // Only the non-precise path clamps, and only from above.
            return if (precise) finalResult else if (finalResult > 1f) 1f else finalResult
        }

        /** Returns true if two days have the same location, start date and time zone. */
        fun isSameDayAs(dayInfo: DayInfo): Boolean {
            return dayInfo.longitude == longitude &&
                    dayInfo.latitude == latitude &&
                    dayInfo.date?.time == date?.time &&
                    dayInfo.timeZoneId == timeZoneId
        }
    }

    companion object {
        /**
         * Runs on first use of the companion; a missing library raises UnsatisfiedLinkError there.
         */
        init {
            System.loadLibrary("astrocalc")
        }

        @JvmStatic
        external fun getDayInfoData(days: Double, lat: Double, lon: Double): DoubleArray

        private var referenceCalendar: Calendar = Calendar.getInstance()

        /**
         * Runs after the property initializer and replaces its default-zone instance. MILLISECOND
         * has to be cleared because set(y, m, d, h, min, s) leaves the current millis from
         * getInstance.
         */
        init {
            referenceCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
            referenceCalendar.set(2001, 0, 1, 0, 0, 0)
            referenceCalendar.set(Calendar.MILLISECOND, 0)
        }

        /**
         * Returns the shared instance, not a copy; changing it shifts every elapsed value computed
         * afterward.
         */
        val referenceCalendarStatic: Calendar
            get() = referenceCalendar

        /** Converts degrees to radians. */
        private fun toRadians(degrees: Double): Double = degrees * PI / 180.0

        /** Builds a GMT calendar anchored at the provided local date's midnight. */
        private fun createGmtCalendar(localDate: LocalDate): Calendar =
            Calendar.getInstance(TimeZone.getTimeZone("GMT")).apply {
                // clear() zeroes every time field, including milliseconds, so the result is
                // exactly 00:00 GMT.
                clear()
                set(localDate.year, localDate.monthValue - 1, localDate.dayOfMonth)
            }

        /** Returns local midnight for the provided GMT calendar in the target timezone as a Date (UTC-based). */
        private fun localMidnight(gmtDate: Calendar, timezoneId: String): Date {
            // TimeZone.getTimeZone gives GMT for an unknown ID, so a bad ID yields GMT midnight.
            val tz = TimeZone.getTimeZone(timezoneId)
            // The clone leaves the caller's calendar untouched.
            val local = gmtDate.clone() as Calendar
            local.timeZone = TimeZone.getTimeZone("GMT")
            local.set(Calendar.HOUR_OF_DAY, 0)
            local.set(Calendar.MINUTE, 0)
            local.set(Calendar.SECOND, 0)
            local.set(Calendar.MILLISECOND, 0)
            // The offset is taken at 00:00 GMT of that date and subtracted. For UTC+2 the result
            // is 22:00 GMT of the day before.
            val offset = tz.getOffset(local.timeInMillis)
            return Date(local.time.time - offset)
        }

        /** Fills the day info, and when asked also fills and links the neighboring days. */
        private fun fillDayInfoWithNeighbors(
            gmtDate: Calendar,
            timezoneId: String,
            dayInfo: DayInfo,
            latitude: Double,
            longitude: Double,
            linkNeighbors: Boolean
        ) {
            // The shared calendar moves +1, then -2, then +1, so it ends on its starting date.
            // Neighbors are filled with linkNeighbors false, so recursion stops after one level.
            // They are filled before this day so the level check below can read their angles[3].
            if (linkNeighbors) {
                gmtDate.add(Calendar.DATE, 1)
                dayInfo.previous = DayInfo().also {
                    fillDayInfoWithNeighbors(gmtDate, timezoneId, it, latitude, longitude, false)
                }
                gmtDate.add(Calendar.DATE, -2)
                dayInfo.next = DayInfo().also {
                    fillDayInfoWithNeighbors(gmtDate, timezoneId, it, latitude, longitude, false)
                }
                gmtDate.add(Calendar.DATE, 1)
                // Neighbors get their links back to this day only after their own fill, which
                // cleared them.
                dayInfo.previous!!.next = dayInfo
                dayInfo.next!!.previous = dayInfo
            } else {
                dayInfo.previous = null
                dayInfo.next = null
            }

            val localMidnight = localMidnight(gmtDate, timezoneId)
            val elapsed =
                    (localMidnight.time - referenceCalendarStatic.timeInMillis) / 1000.0
            dayInfo.elapsed = elapsed
            dayInfo.date = localMidnight
            dayInfo.longitude = longitude
            dayInfo.latitude = latitude
            dayInfo.timeZoneId = timezoneId

            dayInfo.loadData(computeDayInfoData(elapsed, latitude, longitude))

            // At -240 the last angle's bell sits far outside 0..24 h; at hour 12 its weight is
            // about 1e-7. If a linked neighbor also has a negative angles[3], this day's value and
            // next's negative value become 24 instead, which puts the bell at the end of the day.
            if (dayInfo.level < 4) {
                dayInfo.angles[3] = -240.0
                if (dayInfo.previous != null && dayInfo.previous!!.angles[3] < 0.0) {
                    dayInfo.angles[3] = 24.0
                }
                if (dayInfo.next != null && dayInfo.next!!.angles[3] < 0.0) {
                    dayInfo.next!!.angles[3] = 24.0
                }
            }

            dayInfo.brightness = phaseWeight(elapsed)

            // Brightness 0 gives 10, and anything from about 0.818 up reaches the cap of 100.
            dayInfo.score = (dayInfo.brightness * 110f + 10f)
            if (dayInfo.score > 100f) {
                dayInfo.score = 100f
            }
        }

        /**
         * Moon phase weight for the given time.
         *
         * @param timeInMillis time in milliseconds
         * @return weight (0..1)
         */
        private fun moonPhaseWeight(timeInMillis: Long): Float {
            // Converts milliseconds to seconds since the reference as a Float before handing them
            // on.
            val days = (timeInMillis - referenceCalendarStatic.timeInMillis) / 1000f
            return phaseWeight(days.toDouble())
        }

        private fun phaseWeight(days: Double): Float {
            val adjusted = days + 3.149052E7
            // Adding 100000 keeps the quotient positive, so toInt truncation acts as floor for
            // inputs above -100000. phase is the fractional part times 4, truncated to 0..3. For
            // example, a quotient of 3.6 gives lunations 100003 and phase 2.
            val lunations = ((adjusted / 2551442.8775904) + 100000.0).toInt()
            var phase = (((adjusted / 2551442.8775904) + 100000.0 - lunations) * 4.0f).toInt()
            if (phase < 0) {
                phase += 4
            }
            val epochAngle = (days + 3.11856E7) / 86400.0
            // The series is evaluated at the whole count plus a quarter for each phase step. Its
            // result is subtracted from a day count.
            val longitudeDelta = epochAngle - moonLongitude(
                lunations - 100000 + phase * 0.25,
                phase
            )
            val radians = longitudeDelta * 0.29f * PI

            // cos + 1 lies in 0..2, so the four branches peak at 0.9, 0.5, 1.0 and 0.8.
            return when (phase) {
                0 -> 0.45f * (cos(radians) + 1f).toFloat()
                1 -> 0.25f * (cos(radians) + 1f).toFloat()
                2 -> 0.5f * (cos(radians) + 1f).toFloat()
                3 -> 0.4f * (cos(radians) + 1f).toFloat()
                else -> 0.0f
            }
        }

        /**
         * Moon phase weight scaled to 0.1..1.
         */
        fun getBrightness(date: Date): Float {
            // A weight of 0 gives 0.1. Weights above about 0.818 reach the clamp of 1.
            val brightness = moonPhaseWeight(date.time) * 1.1f + 0.1f
            return if (brightness > 1f) 1f else brightness
        }

        /** The moon's illuminated fraction (0..1) at [date]. */
        fun calculateIllumination(date: Date): Float {
            // The native day data gives the illumination at the day's midpoint, 12 h after its
            // start; it does not depend on the place.
            val start = (date.time - referenceCalendarStatic.timeInMillis) / 1000.0 - 12 * 3600
            // Index 34 is the entry loadData stores as quality. The place passed is 0, 0.
            return (computeDayInfoData(start, 0.0, 0.0)[34] / 100.0).toFloat()
        }

        /**
         * Fills [dayInfo] and its neighboring days for the given date.
         */
        fun fillDayInfoForDate(
            localDate: LocalDate,
            timeZone: String,
            dayInfo: DayInfo,
            longitude: Double,
            latitude: Double
        ) {
            // Uses a fresh calendar, so the caller has nothing that gets mutated.
            fillDayInfoWithNeighbors(createGmtCalendar(localDate), timeZone, dayInfo, latitude, longitude, true)
        }

        /**
         * Fills [dayInfo] and its neighboring days for the given GMT calendar.
         */
        fun fillDayInfo(
            calendar: Calendar,
            timeZone: String,
            dayInfo: DayInfo,
            longitude: Double,
            latitude: Double
        ) {
            // The caller's calendar is moved during the call and ends back on its starting date.
            fillDayInfoWithNeighbors(calendar, timeZone, dayInfo, latitude, longitude, true)
        }

        /**
         * Raw day data computed by the native library.
         */
        fun computeDayInfoData(days: Double, lat: Double, lon: Double): DoubleArray =
            getDayInfoData(days, lat, lon)

        /**
         * Evaluates the lunar phase series for the given value and phase index 0..3.
         *
         * @return 0.0 for any other index
         */
        fun moonLongitude(days: Double, peakIndex: Int): Double {
            // d, f and h are angles in radians that grow linearly with days and feed every series
            // below.
            val d = toRadians(2.5534) + toRadians(29.1053567) * days
            val f = toRadians(201.5643) + toRadians(385.81693528) * days
            val h = toRadians(160.7108) + toRadians(390.67050284) * days

            // All four branches share the same leading linear term. Branches 1 and 3 differ only
            // in the sign of the 0.00306 constant.
            when (peakIndex) {
                0 -> return 29.530588861 * days + sin(f) * -0.4072 + sin(d) * 0.17241 + sin(f * 2.0) * 0.01608 + sin(h * 2.0) * 0.01039 + sin(f - d) * 0.00739 + sin(f + d) * -0.00514
                1 -> return 29.530588861 * days + 0.00306 + sin(f) * -0.62801 + sin(d) * 0.17172 + 0.00862f * sin(f * 2.0) + sin(h * 2.0) * 0.00804 + sin(f - d) * 0.00454 + sin(f + d) * -0.01183
                2 -> return 29.530588861 * days + sin(f) * -0.40614 + sin(d) * 0.17302 + sin(f * 2.0) * 0.01614 + sin(h * 2.0) * 0.01043 + sin(f - d) * 0.00734 + sin(f + d) * -0.00514
                3 -> return 29.530588861 * days + -0.00306 + sin(f) * -0.62801 + sin(d) * 0.17172 + sin(f * 2.0) * 0.00862 + sin(h * 2.0) * 0.00804 + sin(f - d) * 0.00454 + sin(f + d) * -0.01183
                else -> return 0.0
            }
        }
    }
}
