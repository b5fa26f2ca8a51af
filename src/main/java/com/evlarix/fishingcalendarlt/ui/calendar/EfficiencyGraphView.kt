/*
 * Draws a day's score curve from AstroCalc.DayInfo as a filled, outlined graph with a banded
 * background, peak highlights, day lines and a current-time marker. setData samples the score into
 * a padded array that covers 12 hours before and after the day. From it, setData derives high-peak
 * intervals (runs above a threshold) and low-peak windows (around the best hours), rebuilds the
 * fill gradient from the day's windows and requests a redraw. onDraw reads only this cached state
 * and maps hours to x with hourToX, so hours 0–24 span the view width. The gradient depends on
 * width, so onLayout rebuilds it, and the peak arrays are exposed as flat start/end hour pairs.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import app.util.ResourceUtils

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import app.res.ColorRes


import com.evlarix.astro.AstroCalc

class EfficiencyGraphView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Flat start/end hour pairs: element 2k is a start and 2k+1 is its end. computePeakIntervals
     * replaces both arrays as a whole rather than editing them.
     */
    private var lowPeaks: FloatArray = FloatArray(0)
    private var highPeaks: FloatArray = FloatArray(0)

    /**
     * Shared by every filled shape in onDraw. Its colour, style and shader are reset before each
     * use, so any new drawing must set all three.
     */
    private var fillPaint = Paint()
    private var linePaint = Paint()

    private lateinit var gradient: LinearGradient

    /**
     * curvePath outlines the score curve and is closed far below the view so it can act as a fill
     * clip. peakPath holds only the curve pieces that lie inside low-peak windows.
     */
    private var curvePath = Path()
    private var peakPath = Path()

    /**
     * Score sampled every 24/samplesPerDay hours, starting at -padHours. With the companion values
     * it holds 2000 entries covering hours -12 to 36, and index 500 is hour 0.
     */
    private lateinit var samples: FloatArray

    /**
     * Replaced by setData; updateGradient reads this default instance until data arrives.
     */
    private var astroData: AstroCalc.DayInfo = AstroCalc.DayInfo()

    /**
     * Hours around which the low-peak windows are built; setData replaces it with the result of
     * computePeaks.
     */
    private var bestHours = FloatArray(4)
    /**
     * Hour of the marker line. onDraw draws it only for values strictly between -1 and 25, so the
     * initial -24 keeps it hidden.
     */
    private var currentTime = -24f

    private lateinit var timePaint: Paint

    private var dayColor = 0
    private var baseColor = 0
    private var peakEdgeColor = 0
    private var highPeakColor = 0
    private var lowPeakColor = 0
    private var highPeakEdgeColor = 0
    private var stripeColorA = 0
    private var stripeColorB = 0
    private var outlineOuterColor = 0
    private var outlineInnerColor = 0
    private var clippedLineColor = 0
    private var peakLineColor = 0
    private var currentTimeColor = 0
    private var currentTimeEdgeColor = 0

    /**
     * Buduje gradient wypełnienia wykresu na podstawie okien dnia
     */
    private fun updateGradient() {
        // If either end of the primary window is disabled there is nothing to highlight, so the
        // fill is a flat baseColor.
        if (!astroData.primaryWindow.riseEnabled || !astroData.primaryWindow.setEnabled) {
            gradient =  LinearGradient(0f, 0f, width.toFloat(), 0f,  intArrayOf(baseColor, baseColor), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
            return;
        }

        val peakStart1 = astroData.primaryWindow.riseOffset.toFloat()
        val peakEnd1 = astroData.primaryWindow.setOffset.toFloat()
        // A missing secondary edge becomes a one-hour ramp just outside the primary edge.
        val peakStart0 = if (astroData.secondaryWindow.riseEnabled) astroData.secondaryWindow.riseOffset.toFloat() else (peakStart1 - 1f)
        val peakEnd0 = if (astroData.secondaryWindow.setEnabled) astroData.secondaryWindow.setOffset.toFloat() else (peakEnd1 + 1f)
        // Stops are hours divided by 24. Example: primary 6 to 18 with no secondary gives stops 0,
        // 5/24, 6/24, 18/24, 19/24, 1. So peakEdgeColor holds to hour 5, fades to baseColor by
        // hour 6, stays flat until 18 and fades back by 19. The gradient spans the width at build
        // time.
        gradient =  LinearGradient(0f, 0f, width.toFloat(), 0f, intArrayOf(peakEdgeColor, peakEdgeColor, baseColor, baseColor, peakEdgeColor, peakEdgeColor), floatArrayOf(0f, (peakStart0 / 24), (peakStart1 / 24), (peakEnd1 / 24), (peakEnd0 / 24), 1f),
            Shader.TileMode.CLAMP)
    }

    /**
     * Builds highPeaks from the sampled curve and lowPeaks from bestHours, so samples and
     * bestHours must be filled first, as setData does.
     */
    private fun computePeakIntervals() {
        // 1) Wylicz przedziały “wysokiego szczytu”
        // 2) Wyrzuć co za wąsko
        // 3) Znajdź okna low peak
        // 4) Wyrzuć te, które nachodzą na highPeak
        val intervalEdges = ArrayList<Float>()
        var inInterval = false
        // If the curve is already above the threshold at the first sample, an interval opens at
        // the left edge of the sampled range.
        if (samples[0] > 0.7f) {
            inInterval = true;
            intervalEdges.add(-padHours)
        }
        var i = 0
        for (v in samples) {
            // Hour of sample i. With 1000 samples per day, i = 600 gives -12 + 0.024 × 600 = 2.4.
            val t = -padHours + 24f / samplesPerDay * i.toFloat()
            if (inInterval) {
                if (v < 0.7f) {
                    inInterval = false
                    intervalEdges.add(t)
                }
            } else if (v >= 0.7f) {
                inInterval = true
                intervalEdges.add(t)
            }
            i++
        }
        // An interval still open after the last sample is closed at 24 + padHours, so the edges
        // always come in start/end pairs.
        if (inInterval) {
            intervalEdges.add(24f + padHours)
        }
        // Wyrzuć przedziały, które są za wąskie
        val redundantValues = ArrayList<Float>()
        for (j in 0..<intervalEdges.size / 2) {
            val start = intervalEdges[j * 2]
            val end = intervalEdges[j * 2 + 1]
            // Example: a run from 5.0 to 5.5 hours is 0.5 wide and is dropped, while a run from
            // 5.0 to 6.0 is kept.
            if (end - start < 0.67f) {
                redundantValues.add(start)
                redundantValues.add(end)
            }
        }
        // Wyrzuć przedziały wysokiego szczytu, które są za krótkie
        intervalEdges.removeAll(redundantValues)
        this.highPeaks = intervalEdges.toFloatArray()
        // Znajdź okna low peak
        val lowPeakEdges = ArrayList<Float>()
        // Each best hour yields a window one hour either side; for example, 7.5 becomes 6.5 to
        // 8.5.
        for (pitt in this.bestHours) {
            lowPeakEdges.add(pitt - 1f)
            lowPeakEdges.add(pitt + 1f)
        }
        // Wyrzuć przedziały low peak nachodzące na przedziały wysokiego szczytu
        val redundantLowPeeks = ArrayList<Float>()
        for (k in 0..<lowPeakEdges.size / 2) {
            val iStart = lowPeakEdges[k * 2]
            val iEnd = lowPeakEdges[k * 2 + 1]
            // Low windows that touch or overlap a high-peak interval are dropped, so the two kinds
            // never share a span.
            if (this.overlapsHighPeak(iStart, iEnd)) {
                redundantLowPeeks.add(iStart)
                redundantLowPeeks.add(iEnd)
            }
        }
        lowPeakEdges.removeAll(redundantLowPeeks)
        this.lowPeaks = lowPeakEdges.toFloatArray()
    }

    private fun sampleAt(hour: Float): Float {
        // Maps an hour to its sample index: hour 0 gives (0 + 12) × 1000 / 24 = 500. Hours outside
        // the sampled range read as 0 instead of throwing.
        val x = ((hour + padHours) * samplesPerDay / 24).toInt()
        return if (x < 0 || x >= samples.size) 0f else samples[x]
    }

    /**
     * Sprawdza, czy dany przedział nachodzi na któryś z przedziałów wysokiego szczytu
     * @param iStart Początek przedziału
     * @param iEnd Koniec przedziału
     * @return Czy nachodzi na któryś z przedziałów wysokiego szczytu
     */
    private fun overlapsHighPeak(iStart: Float, iEnd: Float): Boolean {
        for (i in 0..<highPeaks.size / 2) {
            val hStart = highPeaks[i * 2]
            // Closed-interval test, so intervals that only share an endpoint still count as
            // overlapping.
            if (iStart <= highPeaks[i * 2 + 1] && hStart <= iEnd) {
                return true
            }
        }
        return false
    }

    init {
        // Kolory nie są jeszcze wczytane; właściwy gradient powstaje w onLayout
        gradient = LinearGradient(0f, 0f, width.toFloat(), 0f,  intArrayOf(baseColor, baseColor), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)

        // 1000 + 12 × 2 / 24 × 1000 = 2000 samples: the day plus padHours on each side.
        samples = FloatArray((samplesPerDay + padHours * 2f / 24f * samplesPerDay).toInt())

        // Colours are resolved once from the theme at construction. Only the current-time colour
        // can be changed afterwards.
        dayColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphDayLineColor)
        baseColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphBaseColor)
        peakEdgeColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphPeakEdgeColor)
        highPeakColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphHighPeakColor)
        lowPeakColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphLowPeakColor)
        highPeakEdgeColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphHighPeakEdgeColor)
        stripeColorA = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphStripeColorA)
        stripeColorB = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphStripeColorB)
        outlineOuterColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphOutlineOuterColor)
        outlineInnerColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphOutlineInnerColor)
        clippedLineColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphClippedLineColor)
        peakLineColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.graphPeakLineColor)
        currentTimeColor =  ResourceUtils.resolveThemeAttribute(context, ColorRes.graphCurrentTimeColor)
        currentTimeEdgeColor =  ResourceUtils.resolveThemeAttribute(context, ColorRes.graphCurrentTimeEdgeColor)

        fillPaint.apply {
            color = baseColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            isDither = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.BUTT
        }

        linePaint.apply {
            color = outlineOuterColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            isDither = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }

        timePaint = Paint().apply {
            color = currentTimeColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            isDither = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.BUTT
        }
    }

    /**
     * Uses the same padding as the other layout code: 1% of the width. The second value is the
     * curve's y at the given hour in view coordinates, where a score of 1 maps to padding and a
     * score of 0 to the bottom edge.
     */
    fun pointAt(hour: Float) : Pair<Float, Float> {
        val padding = width * 0.01f
        val availableHeight = height - padding
        val fx = sampleAt(hour)
        val fy = (padding + availableHeight - sampleAt(hour) * availableHeight).toFloat()
        return Pair(fx, fy)
    }

    /**
     * Window y of the 0.85 score level. With height 100 and width 200, padding is 2 and the level
     * sits at 2 + 98 × 0.15 = 16.7 in the view; getLocationInWindow then adds the view's own
     * offset. Meaningful only after layout.
     */
    val graphBestLineYAbsPosition: Float
        get() {
            val padding = width * 0.01f
            val availableHeight = height - padding
            val absoluteY = padding + availableHeight * (1f - 0.85f)
            val location = IntArray(2)
            getLocationInWindow(location)
            return absoluteY + location[1]
        }

    /**
     * Returns the array held by the view, not a copy. Its contents stay stable because
     * computePeakIntervals assigns new arrays.
     */
    fun getHighPeaksIntervals(): FloatArray {
        return highPeaks
    }

    fun getLowPeaksIntervals(): FloatArray {
        return lowPeaks
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Sizes scale with width: padding is 1% of it and s, the base line thickness, is 0.8%.
        val padding = width * 0.01f
        val realHeight = height - padding
        val s = width * 0.008f

        // pasy
        val centerY = (realHeight * 0.3f + padding)
        val peakHeightFactor =  0.6f

        fillPaint.shader = null
        fillPaint.style = Paint.Style.FILL

        val dayLine = DayLinesBackground.lineSpacing
        val dayLineWidth = DayLinesBackground.lineWidthFactor
        // Spacing of the vertical day lines; the current-time marker width also derives from it.
        val spaceBetweenDayLines = width / dayLine
        val dayLineApparentWidth = spaceBetweenDayLines * dayLineWidth
        // Background: stripeColorA everywhere, stripeColorB above centerY (30% down the drawable
        // height), then a divider of thickness s with a thinner 0.6s core.
        fillPaint.color = this.stripeColorA
        canvas.drawRect(0f, 0f, this.width.toFloat(), this.height.toFloat(), fillPaint)

        fillPaint.color = this.stripeColorB
        canvas.drawRect(0f, 0f, this.width.toFloat(), centerY, fillPaint)

        fillPaint.color = this.stripeColorA
        canvas.drawRect(0f, centerY - s / 2f, this.width.toFloat(), centerY + s / 2f, fillPaint)

        fillPaint.color = this.stripeColorB
        canvas.drawRect(0f, centerY - (s * 0.6f) / 2f, this.width.toFloat(), centerY + (s * 0.6f) / 2f, fillPaint)

        // The curve starts and ends beyond both sides and below the bottom, so the closed path
        // encloses the whole area under the curve.
        val startChartX = -width * 0.5f
        val endChartX = width * 1.5f
        val highestY = height * 1.5f

        // The curve has pxScale segments across the width and hDiv points per hour. With 200
        // segments, i = 100 is hour 12, drawn at x = 100.5 × width / 200. Five extra points on
        // each side keep the outline from ending inside the view.
        val pxDiv = pxScale
        val hWidth = width / pxDiv
        val hDiv = pxDiv / 24
        curvePath.reset()
        curvePath.moveTo(startChartX, highestY)
        var prevLowPeak = false

        peakPath.reset()
        for (i in -5..(pxDiv.toInt() + 5)) {
            val hourF = i.toFloat() / hDiv
            val hX = i * hWidth + hWidth / 2
            val hY = realHeight + padding - sampleAt(hourF) * realHeight
            curvePath.lineTo(hX, hY)
            // peakPath starts a new sub-path each time the curve enters a low-peak window, so
            // separate windows are not joined.
            if (inLowPeak(hourF)) {
                if (!prevLowPeak) {
                    peakPath.moveTo(hX, hY)
                }
                else peakPath.lineTo(hX, hY)
                prevLowPeak = true
            }
            else{
                prevLowPeak = false

            }
        }
        curvePath.lineTo(endChartX, highestY)

        // Rysuj kształt
        fillPaint.apply {
            style = Paint.Style.FILL
            color = baseColor
            shader = gradient
        }
        // Clips to the area under the curve so the gradient and the low-peak columns fill only
        // that area.
        canvas.save()
        canvas.clipPath(curvePath)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fillPaint)

        fillPaint.apply {
            this.color = lowPeakColor
            shader = null
        }
        for (i in 0..<lowPeaks.size / 2) {
            canvas.drawRect(hourToX((lowPeaks[i * 2]), width.toFloat()), 0f,
                hourToX((lowPeaks[i * 2 + 1]), width.toFloat()), height.toFloat(), fillPaint)
        }
        canvas.restore()

        // High peaks are drawn outside the clip, as bars in the top band above centerY with their
        // own divider.
        for (i in 0..<highPeaks.size / 2) {
            val hStart = hourToX((highPeaks[i*2]), width.toFloat())
            val hEnd = hourToX((highPeaks[i*2 + 1]), width.toFloat())
            fillPaint.color = this.highPeakColor
            canvas.drawRect(hStart, 0f, hEnd, centerY, fillPaint)
            fillPaint.color = this.stripeColorA
            canvas.drawRect(hStart, centerY - s / 2f, hEnd, centerY + s / 2f, fillPaint)
            fillPaint.color = this.highPeakEdgeColor
            canvas.drawRect(hStart, centerY - (s * peakHeightFactor) / 2f, hEnd,
                centerY + (s * peakHeightFactor) / 2f, fillPaint)
        }

        // Each day line is a bar difBetweenDayLines wide, centred on (i - 0.5) × spacing. The
        // centres run from half a spacing left of the view to half a spacing past its right edge.
        val spaceBetweenDayLines_Post = width / dayLine
        val difBetweenDayLines = spaceBetweenDayLines_Post - dayLineApparentWidth
        fillPaint.color = this.dayColor
        fillPaint.shader = null
        for (i in 0..dayLine.toInt() + 1)
            canvas.drawRect(
                i * spaceBetweenDayLines_Post - spaceBetweenDayLines_Post * 0.5f - difBetweenDayLines / 2f, 0f,
                i * spaceBetweenDayLines_Post - spaceBetweenDayLines_Post * 0.5f + difBetweenDayLines / 2f,
                this.height.toFloat(), fillPaint)

        // Rysuj zewnętrzną obwódkę
        linePaint.apply {
            color = outlineOuterColor
            strokeWidth = s * 2f
        }
        canvas.drawPath(curvePath, linePaint)

        // Rysuj wewnętrzną obwódkę
        linePaint.apply {
            color = outlineInnerColor
            strokeWidth = s
        }
        canvas.drawPath(curvePath, linePaint)

        canvas.save()
        // Redraws the inner line in clippedLineColor, but only where it lies above centerY.
        canvas.clipRect(0f, 0f, width.toFloat(), centerY)
        linePaint.apply {
            color = clippedLineColor
            strokeWidth = s
        }
        canvas.drawPath(curvePath, linePaint)


        canvas.restore()

        linePaint.apply {
            color = peakLineColor
            strokeWidth = s
        }

        // Drawn last so the low-peak stretches of the curve show over the outlines.
        canvas.drawPath(peakPath, linePaint)

        if (currentTime > -1 && currentTime < 25) {
            val xx = (width / 24f * currentTime)

            timePaint.apply {
                strokeWidth = 1.75f * (dayLineApparentWidth * DayLinesBackground.nowWidthFactor)
                color = currentTimeEdgeColor
            }
            canvas.drawLine(xx,0f, xx, height.toFloat(), timePaint )

            timePaint.apply {
                strokeWidth = dayLineApparentWidth * DayLinesBackground.nowWidthFactor
                color = currentTimeColor
            }

            canvas.drawLine(xx,0f, xx, height.toFloat(), timePaint )
        }
    }

    /**
     * The gradient uses width, so it is rebuilt here once the size is known.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateGradient()
    }

    /**
     * Overrides the hour set by setData until the next setData call. postInvalidate allows this to
     * be called off the UI thread.
     */
    fun setCustomCurrentTime(ct: Float) {
        this.currentTime = ct
        this.postInvalidate()
    }

    /**
     * Only stores the colour. onDraw reads currentTimeColor into timePaint, so the change shows at
     * the next redraw.
     */
    fun setCustomCurrentTimeColor(c: Int) {
        this.currentTimeColor = c
    }

    /**
     * Order matters here: samples are filled first, then bestHours and currentTime are set. Peaks
     * are derived next, and the gradient is rebuilt from the new windows.
     */
    fun setData(di: AstroCalc.DayInfo) {
        this.astroData = di
        var v = -padHours
        for (i in samples.indices) {
            // Sample i is scored at hour -12 + i × 0.024, the same grid that sampleAt and
            // computePeakIntervals assume.
            samples[i] = di.scoreAt(v, 1000f)
            v += 24f / samplesPerDay
        }
        System.currentTimeMillis()
        this.bestHours = di.computePeaks(1000)
        this.currentTime = di.elapsedHours()
        computePeakIntervals()
        updateGradient()
        this.postInvalidate()
    }

    /**
     * Inclusive at both ends, matching overlapsHighPeak.
     */
    private fun inLowPeak(t: Float) : Boolean {
        for (i in 0..<lowPeaks.size / 2) {
            val start = lowPeaks[i * 2]
            val end = lowPeaks[i * 2 + 1]
            if (t in start..end) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Shared sampling constants: samplesPerDay samples per 24 hours, pxScale curve segments
         * across the width, and padHours sampled on each side of the day.
         */
        private var samplesPerDay = 1000f

        private var pxScale = 200f

        private var padHours = 12f

        /**
         * Linear mapping with hour 0 at x = 0 and hour 24 at the right edge. Hours outside 0–24
         * fall off-screen; for example, hour 6 on width 480 gives 120.
         */
        fun hourToX(hour: Float, width: Float) : Float {
            return hour / 24f * width
        }
    }
}
