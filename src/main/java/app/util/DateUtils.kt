/*
 * Date and time helpers: they turn a LocalDate into the Date at midnight in a named zone, format
 * Dates and fractional hour values as text, parse a UTC timestamp string, and describe elapsed
 * time in words. Each formatter with a clock part reads the shared 24-hour preference at call
 * time, so output follows the current setting. Formatting uses the default locale unless one is
 * passed. The UTC variants pin the formatter's zone, so their result does not depend on the device
 * zone.
 */
@file:JvmName("DateUtils")

package app.util

import android.content.Context
import app.res.AppStringIds
import com.evlarix.fishingcalendarlt.data.AppPreferences
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

fun LocalDate.startOfDayDate(timeZoneId: String): Date {
    // An empty id falls back to GMT; a non-empty id that ZoneId.of cannot resolve throws instead.
    val zoneId = ZoneId.of(timeZoneId.ifEmpty { "GMT" })
    return Date.from(this.atStartOfDay(zoneId).toInstant())
}

fun Date.formatDateWithTime(): String {
    val locale = Locale.getDefault()
    val timePart = if (AppPreferences.INSTANCE.timeFormat24h) "HH:mm" else "h:mm a"
    // The locale's medium date pattern is kept so that date order follows the locale, while the
    // appended clock part follows the preference.
    val baseFormat = (DateFormat.getDateInstance(DateFormat.MEDIUM, locale) as SimpleDateFormat).toPattern()
    val pattern = "$baseFormat $timePart"
    return SimpleDateFormat(pattern, locale).format(this)
}

fun Date.formatShortDate(): String {
    val locale = Locale.getDefault()
    return DateFormat.getDateInstance(DateFormat.SHORT, locale).format(this)
}

/**
 * Whole hours since the epoch, truncated toward zero.
 */
fun currentHours(): Int = (System.currentTimeMillis() / 1000L / 3600L).toInt()

fun currentEpochSeconds(): Long = System.currentTimeMillis() / 1000L

fun Date.formatDateTimeUtc(): String {
    val locale = Locale.getDefault()
    val timePart = if (AppPreferences.INSTANCE.timeFormat24h) "HH:mm" else "h:mm a"
    val baseFormat = (DateFormat.getDateInstance(DateFormat.MEDIUM, locale) as SimpleDateFormat).toPattern()
    val pattern = "$baseFormat $timePart"
    val formatter = SimpleDateFormat(pattern, locale)
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    return formatter.format(this)
}

fun Date.formatMonthYearUtc(): String {
    val formatter = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    return formatter.format(this)
}

fun formatHours(hours: Float, locale: Locale = Locale.getDefault(), omitZeroMinutes: Boolean = false): String {
    // Adds 24 once, so -1.5 becomes 22.5, which is 1350 minutes, giving "22:30" or "10:30 PM";
    // values of 24 or more wrap through % 24.
    val normalized = if (hours < 0) hours + 24 else hours
    val totalMinutes = (normalized * 60).toInt()
    val totalHours = totalMinutes / 60
    val minutes = totalMinutes % 60
    return if (AppPreferences.INSTANCE.timeFormat24h) {
        val hoursPart = totalHours % 24
        String.format(locale, "%02d:%02d", hoursPart, minutes)
    } else {
        val am = totalHours % 24 < 12
        val hourPart = totalHours % 12
        val displayHour = if (hourPart == 0) 12 else hourPart
        if (minutes == 0 && omitZeroMinutes) {
            if (am) "$displayHour AM" else "$displayHour PM"
        } else {
            val amPm = if (am) "AM" else "PM"
            String.format(locale, "%d:%02d %s", displayHour, minutes, amPm)
        }
    }
}

fun String.parseIsoDate(): Date {
    // A parse failure or a null result yields the current time rather than an error, so callers
    // cannot tell bad input from a real timestamp.
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    return try {
        val parsed = formatter.parse(this)
        parsed ?: Date()
    } catch (e: ParseException) {
        e.printStackTrace()
        Date()
    }
}

fun Date.formatRelativeTime(context: Context): String {
    val now = Date()
    // A future date gives a negative difference and so reads as "just now".
    val diffSeconds = TimeUnit.MILLISECONDS.toSeconds(now.time - this.time).toInt()
    return when {
        diffSeconds < 60 -> context.getString(AppStringIds.justNow)
        diffSeconds < 3600 -> String.format(context.getString(AppStringIds.minutesAgo), diffSeconds / 60)
        diffSeconds < 86400 -> String.format(context.getString(AppStringIds.hoursAgo), diffSeconds / 3600)
        diffSeconds < 604800 -> String.format(context.getString(AppStringIds.daysAgo), diffSeconds / 86400)
        // A month is counted as 30 days and a year as 365 days, so 40 days reads as one month.
        diffSeconds < 2592000 -> String.format(context.getString(AppStringIds.weeksAgo), diffSeconds / 604800)
        diffSeconds < 31536000 -> String.format(context.getString(AppStringIds.monthsAgo), diffSeconds / 2592000)
        else -> String.format(context.getString(AppStringIds.yearsAgo), diffSeconds / 31536000)
    }
}
