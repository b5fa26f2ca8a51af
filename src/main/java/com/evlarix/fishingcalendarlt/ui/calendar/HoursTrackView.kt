/*
 * Draws an hours axis for a 24-hour day: a thick axis line with half-hour ticks, nine pointer
 * markers and a label every three hours. Labels and track sections are recoloured for low and high
 * peaks. setPeaks supplies the peak intervals as flat start/end hour pairs, and onDraw maps them
 * to x with EfficiencyGraphView.hourToX, so the axis lines up with that graph when both share a
 * width. onDraw draws the whole track in the label colour, then redraws it clipped to each
 * low-peak and then each high-peak span, so the high-peak colour wins where spans overlap.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import app.util.ResourceUtils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat

import app.res.ColorRes
import app.res.FontIds
import app.util.formatHours

class HoursTrackView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * When true, labels go near the top and the track near the bottom, with markers pointing up;
     * otherwise the reverse.
     */
    private var textTop = false

    private lateinit var labelPaint: Paint
    private lateinit var tickPaint: Paint
    private lateinit var axisPaint: Paint
    private lateinit var markerPath: Path

    /**
     * Flat start/end pairs in hours, replaced whole by setPeaks.
     */
    private var lowPeaks: FloatArray = FloatArray(0)
    private var highPeaks: FloatArray = FloatArray(0)

    private var labelColor = 0
    private var axisColor = 0
    private var highPeakColor = 0
    private var lowPeakColor = 0

    init {
        labelPaint = Paint()
        tickPaint = Paint()
        axisPaint = Paint()
        markerPath = Path()
        labelColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.hoursTrackLabelColor)
        axisColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.hoursTrackAxisColor)
        highPeakColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.hoursTrackHighPeakColor)
        lowPeakColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.hoursTrackLowPeakColor)
        // The textSize set here is overridden by drawLabels, which sets it to half the view height
        // on every draw.
        labelPaint.apply {
            textSize = ResourceUtils.dpToPx(context, 10f)
            textAlign = Paint.Align.CENTER
            color = labelColor
            alpha = 255
            typeface = ResourcesCompat.getFont(context, FontIds.hoursTrackFont)
            textAlign = Paint.Align.CENTER
        }

        tickPaint.apply {
            color = labelColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            isDither = true
            strokeJoin = Paint.Join.BEVEL
            strokeCap = Paint.Cap.BUTT
        }

        axisPaint.apply {
            color = axisColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            isDither = true
            strokeJoin = Paint.Join.MITER
            strokeCap = Paint.Cap.BUTT
        }
    }

    private fun drawLabels(canvas: Canvas) {
        val typefaceHeight = height * 0.5f
        labelPaint.textSize = typefaceHeight

        // Baseline position: with height 40 it is 40 × 0.28 + 10 = 21.2 when textTop is true, and
        // 40 × 0.62 + 10 = 34.8 otherwise.
        val pt = height.toFloat() * (if (textTop) 0.28f else 0.62f) + typefaceHeight / 2f
        // Nine labels for hours 0, 3, ..., 24 at x = i × width / 8. The first and last are centred
        // on the view edges, so half of each lies outside.
        for (i in 0..8) {
            labelPaint.color = labelColor
            val hour = i * 3f
            if (isHighPeak(hour)) {
                labelPaint.color = highPeakColor
            } else if (isLowPeak(hour)) {
                // Only when not a high-peak hour, so a label in both takes the high-peak colour.
                labelPaint.color = lowPeakColor
            }
            canvas.drawText(formatHours(hour, omitZeroMinutes = true), i * width / 8f, pt, labelPaint)
        }
    }

    /**
     * Called once per peak interval under a clip, so it resets every paint property it relies on.
     * That includes tickPaint's style, which marker drawing leaves as FILL.
     */
    private fun drawTrack(canvas: Canvas, color: Int) {
        // Track thickness is 10% of the height. trackY places the track 1.5 thicknesses from the
        // edge opposite the labels.
        val trW = 0.1f * height
        var trackY: Float = if (textTop)
            height - 1.5f * trW
        else
            1.5f * trW

        // Variables for track
        val cellHeight = width / 48f
        val cellWidth = DayLinesBackground.lineWidthFactor * cellHeight
        val cellX = cellHeight - cellWidth

        tickPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = trW
            this.color = color
        }

        axisPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 3f * trW
            this.color = axisColor
        }

        canvas.drawLine(0f, trackY, width.toFloat(), trackY, axisPaint)

        // Tick i runs from i × cellHeight - cellWidth / 2 to i × cellHeight + cellWidth / 2, so it
        // is centred on half-hour i. With width 480 that puts ticks at x = 0, 10, ..., 490, the
        // last past the edge.
        for (i in 0..49) {
            canvas.drawLine(i * cellHeight + cellX / 2f - cellHeight / 2f, trackY,
                i * cellHeight + cellWidth + cellX / 2f - cellHeight / 2f, trackY, tickPaint)
        }

        tickPaint.style = Paint.Style.FILL


        // A cellWidth-wide pointer shape, 2.5 track thicknesses tall, pointing toward the labels
        // and centred on x = 0. The reset is needed because the loop below shifts the path in
        // place.
        markerPath.apply {
            reset()
            if (textTop) {
                moveTo(0f, 0f)
                lineTo(cellWidth, 0f)
                lineTo(cellWidth, -trW)
                lineTo(cellWidth / 2, 2.5f * (-trW))
                lineTo(0f, -trW)
                close()
                offset(-cellWidth / 2, trackY + trW / 2)
            }
            else {
                moveTo(0f, 0f)
                lineTo(cellWidth, 0f)
                lineTo(cellWidth, trW)
                lineTo(cellWidth / 2, 2.5f * trW)
                lineTo(0f, trW)
                close()
                offset(-cellWidth / 2, trackY - trW / 2)
            }
        }

        // Each pass moves the marker by width / 8, placing the nine markers under the nine labels.
        for (i in 0..8) {

            canvas.drawPath(markerPath, tickPaint)
            markerPath.offset(width / 8f, 0f)
        }
    }

    private fun isHighPeak(hour: Float): Boolean {
        for (i in 0..<highPeaks.size / 2) {
            val start = highPeaks[i * 2]
            val end = highPeaks[i * 2 + 1]
            // Inclusive bounds, so a label exactly on an interval end takes that interval's
            // colour.
            if (hour >= start && hour <= end) {
                return true
            }
        }
        return false
    }

    private fun isLowPeak(hour: Float): Boolean {
        for (i in 0..<lowPeaks.size / 2) {
            val start = lowPeaks[i * 2]
            val end = lowPeaks[i * 2 + 1]
            if (hour >= start && hour <= end) {
                return true
            }
        }
        return false
    }

    /**
     * The arrays are kept, not copied, and are read only in onDraw.
     */
    fun setPeaks(lowPeaks: FloatArray, highPeaks: FloatArray) {
        this.lowPeaks = lowPeaks
        this.highPeaks = highPeaks
        this.postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTrack(canvas, labelColor)
        drawLabels(canvas)
        // A span is recoloured by redrawing the whole track clipped to that span's x range, rather
        // than by drawing partial shapes.
        for (i in 0..<lowPeaks.size / 2) {
            val start = EfficiencyGraphView.hourToX(lowPeaks[i * 2].toFloat(), width.toFloat())
            val end = EfficiencyGraphView.hourToX(lowPeaks[i * 2 + 1].toFloat(), width.toFloat())
            canvas.save()
            canvas.clipRect(start, 0f, end, height.toFloat())
            drawTrack(canvas, lowPeakColor)
            canvas.restore()
        }
        for (i in 0..<highPeaks.size / 2) {
            val start = EfficiencyGraphView.hourToX(highPeaks[i * 2].toFloat(), width.toFloat())
            val end = EfficiencyGraphView.hourToX(highPeaks[i * 2 + 1].toFloat(), width.toFloat())
            canvas.save()
            canvas.clipRect(start, 0f, end, height.toFloat())
            drawTrack(canvas, highPeakColor)
            canvas.restore()
        }

        tickPaint.strokeWidth = 2f
        tickPaint.style = Paint.Style.STROKE
        tickPaint.color = Color.RED


    }

    /**
     * Triggers a redraw; drawLabels and drawTrack both read textTop at draw time.
     */
    fun setTextTop(isTop: Boolean) {
        this.textTop = isTop
        this.postInvalidate()
    }

    companion object
}
