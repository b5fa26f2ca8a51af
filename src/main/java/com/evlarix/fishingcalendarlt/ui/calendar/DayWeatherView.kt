/*
 * Shows four weather samples for one day, using day bounds from an AstroCalc.DayInfo and forecasts
 * from a WeatherLocationData. setDayData and setWeatherData each store their input and call
 * updateViews, so the two may arrive in either order. updateViews picks one forecast per slot, and
 * bindWeatherItem shows or hides each item and chooses a day or night icon.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.res.ColorRes
import app.ui.binding.WeatherItemBinding
import app.ui.binding.QuadrantBinding
import app.util.ResourceUtils
import com.evlarix.astro.AstroCalc
import com.evlarix.fishingcalendarlt.data.WeatherLocationData
import com.evlarix.fishingcalendarlt.data.WeatherTimeData

class DayWeatherView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = QuadrantBinding.inflate(LayoutInflater.from(context), this, true)

    private var dayStart: Long = 0
    /**
     * Until setDayData runs, the window is 0 to Long.MAX_VALUE, so every positive sample time
     * counts as day.
     */
    private var windowStart: Long = 0
    private var windowEnd: Long = Long.MAX_VALUE
    private var weatherData: WeatherLocationData? = null
    /**
     * Both bounds are exclusive, so a sample exactly at rise or set gets the night icon.
     */
    private fun isInWindow(dt: Long) = dt > windowStart && dt < windowEnd

    init {
        this.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        val primaryTextColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.weatherPrimaryColor)
        val secondaryTextColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.weatherSecondaryColor)

        // The first and last slots use the secondary colour and the two middle slots the primary
        // colour, for both icon and label.
        binding.itemOne.imageView.setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_ATOP)
        binding.itemOne.labelView.setTextColor(secondaryTextColor)
        binding.itemTwo.imageView.setColorFilter(primaryTextColor, PorterDuff.Mode.SRC_ATOP)
        binding.itemTwo.labelView.setTextColor(primaryTextColor)
        binding.itemThree.imageView.setColorFilter(primaryTextColor, PorterDuff.Mode.SRC_ATOP)
        binding.itemThree.labelView.setTextColor(primaryTextColor)
        binding.itemFour.imageView.setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_ATOP)
        binding.itemFour.labelView.setTextColor(secondaryTextColor)

        // weatherData is still null here, so this hides all four items until data arrives.
        updateViews()

    }

    private fun updateViews() {
        // Set weather info
        weatherData?.let {
            // Slots sit 3, 9, 15 and 21 hours after dayStart. For dayStart 0 they are 10800,
            // 32400, 54000 and 75600, and with rise 21600 and set 64800 only the middle two are
            // drawn as day.
            val wdStart = 3*3600L + dayStart

            val wdNoonStart = 9*3600L + dayStart
            val wdEveningStart = 15*3600L + dayStart
            val wdMidnightStart = 21*3600L + dayStart


            // A null result from this lookup hides only this slot.
            val wdFirstColumn = it.getClosestWeatherData(wdStart, 7200L)
            bindWeatherItem(binding.itemOne, wdFirstColumn, isInWindow(wdStart))

            val wdSecondColumn = it.getClosestWeatherData(wdNoonStart, 7200L)
            bindWeatherItem(binding.itemTwo, wdSecondColumn, isInWindow(wdNoonStart))

            val wdThirdColumn = it.getClosestWeatherData(wdEveningStart, 7200L)
            bindWeatherItem(binding.itemThree, wdThirdColumn, isInWindow(wdEveningStart))

            val wdFourthColumn = it.getClosestWeatherData(wdMidnightStart, 7200L)
            bindWeatherItem(binding.itemFour, wdFourthColumn, isInWindow(wdMidnightStart))
        } // no weather data yet
            ?: run {
                bindWeatherItem(binding.itemOne, null, true)
                bindWeatherItem(binding.itemTwo, null, true)
                bindWeatherItem(binding.itemThree, null, true)
                bindWeatherItem(binding.itemFour, null, true)
            }
    }

    private fun bindWeatherItem(item: WeatherItemBinding, wd: WeatherTimeData?, isDay: Boolean) {
        if (wd == null) {
            // INVISIBLE rather than GONE keeps the item's space, so the other slots do not shift.
            item.imageView.visibility = View.INVISIBLE
            item.labelView.visibility = View.INVISIBLE
            return
        }

        item.imageView.visibility = View.VISIBLE
        item.labelView.visibility = View.VISIBLE

        val iconRes = wd.getConditionIcon(isDay)
        if (iconRes == null) {
            // An unmapped condition code clears the icon with resource 0, but the temperature
            // label is still shown.
            Log.e(TAG, "unknown weather condition ${wd.conditionCode}")
            item.imageView.setImageResource(0)
        }
        else {
            item.imageView.setImageResource(iconRes)
        }
        item.labelView.text = wd.temperatureText
    }

    fun setDayData(dayInfo: AstroCalc.DayInfo) {
        this.dayStart = dayInfo.epochSeconds
        windowStart = dayInfo.getRiseTime()
        windowEnd = dayInfo.getSetTime()

        updateViews()
    }

    fun setWeatherData(weatherData: WeatherLocationData?) {
        this.weatherData = weatherData
        updateViews()
    }

    companion object {
        private val TAG = DayWeatherView::class.java.simpleName
    }

}
