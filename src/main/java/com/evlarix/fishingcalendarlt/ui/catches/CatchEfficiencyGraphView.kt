/*
 * Paints a striped background behind a one-day efficiency graph and fills that graph, its hour
 * track and its labels from one catch. setCatchData uses the catch's date, location and time zone
 * to compute an AstroCalc.DayInfo. It shows the score and quality as rounded percentages and picks
 * a moon-phase drawable by dayScore.mode. The same DayInfo goes to the graph, and the hour track
 * then gets the graph's low and high peak intervals. calculatedEfficiency holds the last rounded
 * score, or null when the catch had no valid location.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.res.ColorRes
import app.ui.binding.CalendarEfficiencyBinding
import app.util.ResourceUtils
import com.evlarix.astro.AstroCalc
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.ui.calendar.DayLinesBackground
import app.geo.TimeZoneUtils
import java.util.Locale
import kotlin.math.roundToInt

class CatchEfficiencyGraphView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Public read, but only setCatchData writes it. It matches the percentage shown in
     * efficiencyLabel.
     */
    var calculatedEfficiency: Int? = null
        private set
    private val paint = Paint()
    private var barColor: Int = 0
    private var backgroundColor: Int = 0
    private var currentTimeColor: Int = 0

    private val binding = CalendarEfficiencyBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )

        // A FrameLayout skips onDraw by default. Without this call the background stripes would
        // never be painted.
        setWillNotDraw(false)
        barColor =
            ResourceUtils.resolveThemeAttribute(
                context,
                ColorRes.graphBarColor,
            )
        backgroundColor =
            ResourceUtils.resolveThemeAttribute(
                context,
                ColorRes.graphBackgroundColor,
            )
        currentTimeColor =
            ResourceUtils.resolveThemeAttribute(
                context,
                ColorRes.graphCurrentTimeColor,
            )
        binding.hoursTrack.setTextTop(true)
        binding.efficiencyGraph.setCustomCurrentTimeColor(currentTimeColor)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.shader = null
        paint.style = Paint.Style.FILL
        val lineSpacing = DayLinesBackground.lineSpacing
        // The gap between bars scales with the column width. For example, with width 720 and
        // lineSpacing 24, each column is 30px wide and the gap is lineWidthFactor times 30.
        val lineWidth = DayLinesBackground.lineWidthFactor * (width / lineSpacing)
        paint.color = backgroundColor
        canvas.drawRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            paint,
        )

        val step = width / lineSpacing

        // r is the bar width, which is the column width less the gap.
        val r = step - lineWidth

        paint.color = barColor
        paint.shader = null
        // Bar centres fall at (i − 0.5) × step, so i = 0 is centred half a column left of the view
        // and later bars reach past the right edge. The inclusive range up to lineSpacing + 1
        // makes sure both edges are covered.
        for (i in 0..lineSpacing.toInt() + 1) {
            val cx = i * step - step * 0.5f
            canvas.drawRect(cx - r / 2, 0f, cx + r / 2, height.toFloat(), paint)
        }
    }

    fun setCatchData(item: CatchItem?) {
        // Stays −24 when there is no valid location and is passed to the graph unchanged.
        var currentTime = -24f

        // A fresh DayInfo is passed to the graph in both branches. With no valid location the
        // graph gets this default object instead of keeping the previous catch's data.
        val dayScore = AstroCalc.DayInfo()

        if (item != null && item.isLocationValid()) {
            val lt = item.locationLatitude ?: 0.0
            val lng = item.locationLongitude ?: 0.0
            val tz = TimeZoneUtils.getTimeZoneId(lt, lng)
            // The calendar is in UTC, so the hour and minute read below are UTC fields of
            // item.date, while tz is passed separately to fillDayInfo.
            val c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"))
            c.time = item.date
            AstroCalc.fillDayInfo(c, tz, dayScore, item.locationLongitude ?: 0.0, item.locationLatitude ?: 0.0)
            // Minutes become a fraction of an hour. For example, 14:45 gives 14.75.
            currentTime = c.get(java.util.Calendar.HOUR_OF_DAY) + c.get(java.util.Calendar.MINUTE)/60f

            binding.efficiencyLabel.text = "${dayScore.score.roundToInt()}%"
            binding.hoursLabel.text = "${dayScore.quality.roundToInt()}%"
            val context = context
            val moonPhaseResId =
                ResourceUtils.getResourceIdentifier(
                    context,
                    String.format(
                        Locale.US,
                        "moon_phase_%02d",
                        dayScore.mode,
                    ),
                    "drawable",
                )

            // An id of 0 or less is treated as not found, and the icon is cleared instead.
            if (moonPhaseResId > 0) {
                binding.statusIcon.setImageResource(moonPhaseResId)
            } else {
                binding.statusIcon.setImageBitmap(null)
            }
            calculatedEfficiency = dayScore.score.roundToInt()
        } else {
            binding.efficiencyLabel.text = ""
            binding.hoursLabel.text = ""
            binding.statusIcon.setImageBitmap(null)
            calculatedEfficiency = null
        }

        binding.efficiencyGraph.setData(dayScore)

        // Peaks are read after setData so they come from the new DayInfo.
        binding.hoursTrack.setPeaks(
            binding.efficiencyGraph.getLowPeaksIntervals(),
            binding.efficiencyGraph.getHighPeaksIntervals(),
        )

        binding.efficiencyGraph.setCustomCurrentTime(currentTime)
    }
}
