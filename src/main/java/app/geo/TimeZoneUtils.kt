package app.geo

import kotlin.math.abs
import kotlin.math.roundToInt

/** The time zone of a place. */
object TimeZoneUtils {
    /**
     * No offline map of zone borders is at hand, so this is the nautical zone of the longitude:
     * whole hours from GMT, without daylight saving. Etc/GMT ids count the other way round:
     * 15° east is "Etc/GMT-1".
     */
    @JvmStatic
    fun getTimeZoneId(lat: Double, lon: Double): String {
        val hours = (lon / 15.0).roundToInt().coerceIn(-12, 12)
        return if (hours == 0) "GMT" else "Etc/GMT" + (if (hours > 0) "-" else "+") + abs(hours)
    }
}
