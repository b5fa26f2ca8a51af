package com.evlarix.fishingcalendarlt.ui.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.res.ColorRes
import app.util.ResourceUtils
import com.evlarix.astro.AstroCalc.DayInfo
import com.evlarix.fishingcalendarlt.data.TidesRange

/**
 * The day's tide heights as a curve over 0..24 h, on the hour scale of the other day graphs
 * (one hour is width/24); the lowest height of the range sits at the bottom, the highest at the top.
 */
class TideGraphView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var dayStartSeconds = 0L
    private var tidesData: TidesRange? = null
    private val curvePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphDayLineColor)
    }

    fun setDayData(day: DayInfo) {
        dayStartSeconds = day.epochSeconds
        invalidate()
    }

    /** Null clears the curve. */
    fun setTidesData(data: TidesRange?) {
        tidesData = data
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val data = tidesData ?: return
        val span = data.maxTideHeight - data.minTideHeight
        if (data.tideHeights.isEmpty() || span <= 0.0) return
        curvePaint.strokeWidth = width * 0.008f
        val path = Path()
        data.tideHeights.forEachIndexed { index, tide ->
            val x = (tide.dt - dayStartSeconds) / 3600f / 24f * width
            val y = height - ((tide.h - data.minTideHeight) / span * height).toFloat()
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, curvePaint)
    }
}
