/*
 * Holds one timed weather reading and turns it into what the UI shows: a temperature string and a
 * drawable id for the condition. The temperature is treated as Celsius and is converted only for
 * display. The unit is chosen from a shared preference each time the text is read. The icon lookup
 * is case-insensitive and picks a day or night table from the caller's flag.
 */
package com.evlarix.fishingcalendarlt.data

import app.res.DrawableRes
import app.util.UnitConverter
import kotlin.math.roundToInt

/**
 * Equality, hashCode and copy cover only these three values. Text and icon are computed on each
 * access, so a copy with a new temperature or code always yields matching output.
 */
data class WeatherTimeData(
    val dt: Long,
    val conditionCode: String?,
    val temperature: Double?,
) {
    /**
     * Nothing is cached: a change to the unit preference shows on the next read without rebuilding
     * the object.
     */
    val temperatureText: String
        get() {
            // A null temperature gives an empty string rather than a unit with no number, so
            // callers can show it unconditionally.
            return temperature?.let {
                val temp = it.toDouble()
                // True selects Celsius as stored; false converts to Fahrenheit.
                if (AppPreferences.INSTANCE.defaultOnFlagC) {
                    // roundToInt rounds to the nearest whole number with halves going up, so 21.4
                    // gives "21 °C" and 21.5 gives "22 °C". A NaN temperature makes roundToInt
                    // throw instead of producing text.
                    temp.roundToInt().toString() + " °C"
                } else {
                    // The value is converted before it is rounded, so the Fahrenheit figure is not
                    // derived from the already rounded Celsius number.
                    UnitConverter.celsiusToFahrenheit(temp).roundToInt().toString() + " °F"
                }
            } ?: ""
        }

    /**
     * Returns null when the code is null or matches no entry, so callers must handle a missing
     * icon. Any new code has to be added to both tables, or it will resolve in only one of them.
     */
    fun getConditionIcon(daytime: Boolean): Int? =
        if (daytime) {
            // Both sides are lowercased, so "PartlyCloudy", "partlycloudy" and "PARTLYCLOUDY" all
            // match. A null code stays null and falls through to else.
            when (conditionCode?.lowercase()) {
                "BlowingDust".lowercase() -> DrawableRes.icBlowingDust
                "Clear".lowercase() -> DrawableRes.icClearDay
                "Cloudy".lowercase() -> DrawableRes.icCloudy
                "Foggy".lowercase() -> DrawableRes.icFoggy
                "Haze".lowercase() -> DrawableRes.icHazeDay
                "MostlyClear".lowercase() -> DrawableRes.icMostlyClearDay
                "MostlyCloudy".lowercase() -> DrawableRes.icMostlyCloudyDay
                "PartlyCloudy".lowercase() -> DrawableRes.icPartlyCloudyDay
                "Smoky".lowercase() -> DrawableRes.icSmoky

                "Breezy".lowercase() -> DrawableRes.icBreezy
                "Windy".lowercase() -> DrawableRes.icWindy

                "Drizzle".lowercase() -> DrawableRes.icDrizzle
                "HeavyRain".lowercase() -> DrawableRes.icHeavyRain
                "IsolatedThunderstorms".lowercase() -> DrawableRes.icIsolatedThunderstorms
                "Rain".lowercase() -> DrawableRes.icRain
                "SunShowers".lowercase() -> DrawableRes.icSunShowersDay
                "ScatteredThunderstorms".lowercase() -> DrawableRes.icScatteredThunderstormsDay
                "StrongStorms".lowercase() -> DrawableRes.icStrongStorms
                "ThunderStorms".lowercase() -> DrawableRes.icThunderstorms

                "Frigid".lowercase() -> DrawableRes.icFrigid
                "Hail".lowercase() -> DrawableRes.icHail
                "Hot".lowercase() -> DrawableRes.icHot

                "Flurries".lowercase() -> DrawableRes.icFlurries
                "Sleet".lowercase() -> DrawableRes.icSleet
                "Snow".lowercase() -> DrawableRes.icSnow
                "SunFlurries".lowercase() -> DrawableRes.icSunFlurriesDay
                "WintryMix".lowercase() -> DrawableRes.icWintryMix

                "Blizzard".lowercase() -> DrawableRes.icBlizzard
                "BlowingSnow".lowercase() -> DrawableRes.icBlowingSnow
                "FreezingDrizzle".lowercase() -> DrawableRes.icFreezingDrizzle
                "FreezingRain".lowercase() -> DrawableRes.icFreezingRain
                "HeavySnow".lowercase() -> DrawableRes.icHeavySnow
                "Hurricane".lowercase() -> DrawableRes.icHurricane
                "TropicalStorm".lowercase() -> DrawableRes.icTropicalStorm

                else -> null
            }
        } else {
            // Night uses the same codes as day. Only Clear, Haze, MostlyClear, MostlyCloudy,
            // PartlyCloudy, SunShowers, ScatteredThunderstorms and SunFlurries map to night
            // variants; every other code shares its daytime drawable.
            when (conditionCode?.lowercase()) {
                "BlowingDust".lowercase() -> DrawableRes.icBlowingDust
                "Clear".lowercase() -> DrawableRes.icClearNight
                "Cloudy".lowercase() -> DrawableRes.icCloudy
                "Foggy".lowercase() -> DrawableRes.icFoggy
                "Haze".lowercase() -> DrawableRes.icHazeNight
                "MostlyClear".lowercase() -> DrawableRes.icMostlyClearNight
                "MostlyCloudy".lowercase() -> DrawableRes.icMostlyCloudyNight
                "PartlyCloudy".lowercase() -> DrawableRes.icPartlyCloudyNight
                "Smoky".lowercase() -> DrawableRes.icSmoky

                "Breezy".lowercase() -> DrawableRes.icBreezy
                "Windy".lowercase() -> DrawableRes.icWindy

                "Drizzle".lowercase() -> DrawableRes.icDrizzle
                "HeavyRain".lowercase() -> DrawableRes.icHeavyRain
                "IsolatedThunderstorms".lowercase() -> DrawableRes.icIsolatedThunderstorms
                "Rain".lowercase() -> DrawableRes.icRain
                "SunShowers".lowercase() -> DrawableRes.icSunShowersNight
                "ScatteredThunderstorms".lowercase() -> DrawableRes.icScatteredThunderstormsNight
                "StrongStorms".lowercase() -> DrawableRes.icStrongStorms
                "ThunderStorms".lowercase() -> DrawableRes.icThunderstorms

                "Frigid".lowercase() -> DrawableRes.icFrigid
                "Hail".lowercase() -> DrawableRes.icHail
                "Hot".lowercase() -> DrawableRes.icHot

                "Flurries".lowercase() -> DrawableRes.icFlurries
                "Sleet".lowercase() -> DrawableRes.icSleet
                "Snow".lowercase() -> DrawableRes.icSnow
                "SunFlurries".lowercase() -> DrawableRes.icSunFlurriesNight
                "WintryMix".lowercase() -> DrawableRes.icWintryMix

                "Blizzard".lowercase() -> DrawableRes.icBlizzard
                "BlowingSnow".lowercase() -> DrawableRes.icBlowingSnow
                "FreezingDrizzle".lowercase() -> DrawableRes.icFreezingDrizzle
                "FreezingRain".lowercase() -> DrawableRes.icFreezingRain
                "HeavySnow".lowercase() -> DrawableRes.icHeavySnow
                "Hurricane".lowercase() -> DrawableRes.icHurricane
                "TropicalStorm".lowercase() -> DrawableRes.icTropicalStorm

                else -> null
            }
        }
}
