/*
 * Draws a day page's background: evenly spaced vertical lines across the width, shaded by a
 * horizontal gradient from the day's primary and secondary windows, plus a two-layer marker at the
 * current hour. setData stores the DayInfo, takes its elapsed hours for the marker, rebuilds the
 * gradient and schedules a redraw. onLayout rebuilds the gradient too, because the gradient's end
 * point is the view width.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import app.util.ResourceUtils

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.evlarix.fishingcalendarlt.R

import com.evlarix.astro.AstroCalc

class DayLinesBackground(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val linePaint = Paint()
    private val nowPaint = Paint()
    private var data: AstroCalc.DayInfo = AstroCalc.DayInfo()
    /**
     * -24 keeps the now marker hidden until setData supplies a real hour, since onDraw draws it
     * only between -1 and 25.
     */
    private var currentHour: Float = -24f
    private var lineColor: Int = ResourceUtils.resolveThemeAttribute(getContext(),
        R.attr.dayinfoForegroundTransparent
    )
    private var edgeColor: Int = ResourceUtils.resolveThemeAttribute(getContext(),
        R.attr.dayinfoForegroundLessTransparent
    )
    private var nowColor: Int = ResourceUtils.resolveThemeAttribute(getContext(),
        R.attr.dayinfoLowBuoyTextElapsedColor
    )
    private var nowHaloColor: Int = ResourceUtils.resolveThemeAttribute(getContext(),
        R.attr.dayinfoNowLineColor
    )
    /**
     * Built while width is still 0; onLayout replaces it once the width is known.
     */
    private var gradient: LinearGradient = LinearGradient(
        0f, 0f,
        width.toFloat(),
        0f,
        intArrayOf(this.lineColor, this.lineColor),
        floatArrayOf(0f, 1f),
        Shader.TileMode.CLAMP
    )

    companion object {
        // This is the number of line intervals across the width, not a pixel distance. Example: at
        // a width of 960 px the lines are 20 px apart and, with lineWidthFactor 0.8, 16 px thick.
        var lineSpacing = 48f
            private set
        var lineWidthFactor = 0.8f
            private set
        // The now marker's core width as a fraction of the day line width; its halo is 1.75 times
        // that.
        var nowWidthFactor = 0.4f
            private set
    }

    init {
        linePaint.apply {
            color = lineColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            isDither = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
        nowPaint.apply {
            color = nowColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            isDither = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.BUTT
        }
    }

    /**
     * Offsets are hours, so dividing by 24 turns them into fractions of the width. Example: with
     * rise 6 and set 18 and no secondary window, the stops are 0, 5/24, 6/24, 18/24, 19/24 and 1.
     * That gives edgeColor at both ends, lineColor from rise to set, and one-hour blends between
     * them. If either primary event is disabled, the lines get a single uniform color.
     */
    private fun updateGradient() {

        if (data.primaryWindow.riseEnabled && data.primaryWindow.setEnabled) {

            val preStart: Double = if (data.secondaryWindow.riseEnabled)
                data.secondaryWindow.riseOffset
            else
                data.primaryWindow.riseOffset - 1

            val postEnd: Double = if (data.secondaryWindow.setEnabled)
                data.secondaryWindow.setOffset
            else
                data.primaryWindow.setOffset + 1

            gradient = LinearGradient(
                0f, 0f,
                width.toFloat(),
                0f,
                intArrayOf(edgeColor, edgeColor, lineColor, lineColor, edgeColor, edgeColor),
                floatArrayOf(
                    0f,
                    (preStart / 24.0).toFloat(),
                    (data.primaryWindow.riseOffset / 24.0).toFloat(),
                    (data.primaryWindow.setOffset / 24.0).toFloat(),
                    (postEnd / 24.0).toFloat(),
                    1f
                ),
                Shader.TileMode.CLAMP
            )
        } else
            gradient = LinearGradient(
                0f, 0f,
                width.toFloat(),
                0f,
                intArrayOf(lineColor, lineColor),
                floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
            )
    }

    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)
        val currentLineWidth = width / lineSpacing * lineWidthFactor
        linePaint.strokeWidth = currentLineWidth
        // The clip covers the whole view, so lines drawn past the right edge are cut off.
        canvas.clipRect(0, 0f.toInt(), width, (height - 0f).toInt())
        linePaint.apply {
            style = Paint.Style.STROKE
            color = lineColor
            shader = gradient
        }
        val dayWidth = (width / lineSpacing)
        // The loop is inclusive, so 50 lines are drawn at i = 0 through 49; those beyond the width
        // fall outside the clip.
        val lines = lineSpacing.toInt() + 1
        for (i in 0..lines)
            canvas.drawLine(
                i * dayWidth,
                height.toFloat(),
                i * dayWidth,
                0f,
                linePaint
            )
        // Hours slightly outside 0–24 are still drawn. x is hour × width / 24, so hour 12 lands at
        // the center. The wider halo is drawn first so the core line sits on top of it.
        if (currentHour > -1f && currentHour < 25f) {

            val hourWidth = width / 24f
            val nowX = currentHour * hourWidth
            val nowLineWidth = currentLineWidth * nowWidthFactor

            nowPaint.strokeWidth = nowLineWidth * 1.75f
            nowPaint.color = nowHaloColor
            canvas.drawLine(nowX, 0f, nowX, height.toFloat(), nowPaint)

            nowPaint.strokeWidth = nowLineWidth
            nowPaint.color = nowColor
            canvas.drawLine(nowX, 0f, nowX, height.toFloat(), nowPaint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        super.onLayout(changed, left, top, right, bottom)
        updateGradient()
    }

    fun setData(di: AstroCalc.DayInfo) {

        this.data = di
        // elapsedHours gives the position of the now marker, and postInvalidate schedules the
        // redraw that shows the new data.
        this.currentHour = di.elapsedHours()
        updateGradient()
        postInvalidate()
    }

}
