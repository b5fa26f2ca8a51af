/*
 * Draws a 24-hour chart with a horizon line, sun arcs, one moon arc, an animated sun and moon
 * icon, and time labels at each rise or set point. setData turns an AstroCalc.DayInfo into two
 * sorted lists of RiseSetPoint, stores the current hour and starts a ValueAnimator. Each animator
 * tick writes an hour value and invalidates the view. onDraw maps hours to x using width / 24,
 * draws one quadratic arc per pair of neighbouring points, finds each icon's height with yAtX,
 * then spaces the labels with resolveOverlaps. The point lists and the Paint objects are shared
 * state: onDraw rewrites the label layout fields and paint settings on every frame.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.res.ColorRes
import app.res.DrawableRes
import app.res.FontIds
import app.util.ResourceUtils
import app.util.formatHours
import util.setHeight
import com.evlarix.astro.AstroCalc
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Takes an AttributeSet so the view can be inflated from XML layouts.
 */
class RiseSetGraphView(
    context: Context,
    attrs: AttributeSet?
)
    : View(context, attrs) {

    companion object {
        private val TAG = RiseSetGraphView::class.java.simpleName

        /**
         * Finds y for a given x by bisecting the curve parameter t and stopping when the point's x
         * is within epsilon pixels. It assumes x grows with t. With the control point halfway
         * between the ends, as onDraw builds it, x(t) is linear. Example for x0=0, x2=100, x=30:
         * t=0.5 gives 50, t=0.25 gives 25, t=0.375 gives 37.5, t=0.3125 gives 31.25, t=0.28125
         * gives 28.1, and t=0.296875 gives 29.69, which is within 0.5, so its y is returned.
         */
        fun yAtX(x0: Float, y0: Float, x1: Float, y1: Float, x2: Float, y2: Float, x: Float, epsilon: Float = 0.5f, maxIterations: Int = 30): Float? {
            var t0 = 0f
            var t1 = 1f
            val startX = pointOnCurve(x0, y0, x1, y1, x2, y2, t0).x
            val endX = pointOnCurve(x0, y0, x1, y1, x2, y2, t1).x
            // A null result tells callers to skip drawing the icon for this arc.
            if (x < min(startX, endX) || x > max(startX, endX)) {
                return null // вне диапазона регулировки
            }
            var t = 0f
            for (i in 0 until maxIterations) {
                t = 0.5f * (t0 + t1)
                val p = pointOnCurve(x0, y0, x1, y1, x2, y2, t)
                val dx = p.x - x
                if (abs(dx) <= epsilon) {
                    return p.y
                }
                if (p.x < x) {
                    t0 = t
                } else {
                    t1 = t
                }
            }

            // After maxIterations without meeting epsilon, returns the y of the last midpoint
            // tried.
            val fallback = pointOnCurve(x0, y0, x1, y1, x2, y2, t)
            return fallback.y
        }

        /**
         * Quadratic Bézier B(t) = (1-t)²P0 + 2(1-t)tP1 + t²P2, so t=0 gives P0 and t=1 gives P2.
         * Each call allocates a new PointF, and yAtX makes up to 32 calls.
         */
        fun pointOnCurve(x0: Float, y0: Float, x1: Float, y1: Float, x2: Float, y2: Float, t: Float): PointF {
            val oneMinusT = 1f - t
            return PointF(
                oneMinusT * oneMinusT * x0 + 2f * oneMinusT * t * x1 + t * t * x2,
                oneMinusT * oneMinusT * y0 + 2f * oneMinusT * t * y1 + t * t * y2
            )
        }
    }

    // === Paints & Tools ===
    private val linePaint = Paint()
    private val horizonPaint = Paint()
    private val pointPaint = Paint()
    private val curvePath = Path()
    private var dayInfo: AstroCalc.DayInfo? = null
    /**
     * Kept so resetAnimation can cancel a running animation before a new one starts.
     */
    private var animator: ValueAnimator? = null
    /**
     * Used with horizonPaint inside the saveLayer to erase gaps in the horizon line.
     */
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)


    // === State ===
    private var currentHour = -24f
    /**
     * In hours: animStartHour becomes the moon icon's x (rx) and animEndHour the sun icon's x
     * (currentX). The animator writes the same value to both.
     */
    private var animStartHour = -24f
    private var animEndHour = -24f


    // === Labels ===
    private val textPaint = Paint()
    private val labelPaint = Paint()
    private val labelPath = Path()

    // === Data ===
    private val sunPoints = ArrayList<RiseSetPoint>()
    /**
     * Holds zero to two points, and the moon arc is drawn only when there are exactly two.
     */
    private val moonPoints = ArrayList<RiseSetPoint>()

    /**
     * setData builds direction as 1 for a rise and -1 for a set. In onDraw, a left point with
     * direction 1 bends its arc above the horizon, and any other value bends it below. labelWidth
     * and centerX are mutable layout state, left out of equals and hashCode.
     */
    class RiseSetPoint(val hours: Float, val direction: Int) {
        // Places the label so that its right edge lands on f. Example: labelWidth 40 and f=134
        // give centerX 114 and edges 94..134.
        fun setLeftEdge(f: Float) {
            centerX = f - labelWidth / 2f
        }

        // Places the label so that its left edge lands on f.
        fun setRightEdge(f: Float) {
            centerX = f + labelWidth / 2f
        }

        // Calls the imported top-level formatHours with this point's hours.
        fun formatHours(): String
                = formatHours(hours)

        // Compares hours with Float.compareTo, so NaN equals NaN and 0.0 differs from -0.0.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RiseSetPoint) return false

            if (hours.compareTo(other.hours) != 0) return false
            if (direction != other.direction) return false

            return true
        }

        override fun hashCode(): Int {
            var result = hours.hashCode()
            result = 31 * result + direction.hashCode()
            return result
        }

        override fun toString(): String {
            return "RiseSetPoint(hours=$hours, direction=$direction)"
        }

        var labelWidth = 0f
        var centerX = 0f
        val leftEdge: Float
            get() = centerX - labelWidth / 2f

        val rightEdge: Float
            get() = centerX + labelWidth / 2f
    }

    // === Styling ===
    private var horizonColor = 0
    private var sunCurveShadowColor = 0
    private var sunCurveColor = 0
    private var moonCurveColor = 0
    private var sunPointFillColor = 0
    private var moonPointFillColor = 0
    private var pointStrokeColor = 0
    private var sunLabelBackgroundColor = 0
    private var moonLabelBackgroundColor = 0
    private var labelBorderColor = 0
    private var sunLabelTextColor = 0
    private var moonLabelTextColor = 0


    // === Drawables ===
    private var riseIcon: Drawable? = null
    private var setIcon: Drawable? = null
    private var riseAltIcon: Drawable? = null
    private var setAltIcon: Drawable? = null
    private var moonIcon: Drawable? = null
    private var sunIcon: Drawable? = null

    /**
     * Resolves theme colors and drawables once. mutate() keeps the setTint calls from changing
     * other users of the same drawable resource.
     */
    init {

        horizonColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.horizonColor)
        sunCurveShadowColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.sunCurveShadowColor)
        sunCurveColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.sunCurveColor)
        moonCurveColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.moonCurveColor)
        sunPointFillColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.sunPointFillColor)
        moonPointFillColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.moonPointFillColor)
        pointStrokeColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.pointStrokeColor)
        sunLabelTextColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.sunLabelTextColor)
        moonLabelTextColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.moonLabelTextColor)
        sunLabelBackgroundColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.sunLabelBackgroundColor)
        moonLabelBackgroundColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.moonLabelBackgroundColor)
        labelBorderColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.pointStrokeColor)
        riseIcon = ContextCompat.getDrawable(context, DrawableRes.riseIcon)?.mutate()
        setIcon = ContextCompat.getDrawable(context, DrawableRes.setIcon)?.mutate()
        riseIcon?.setTint(moonLabelBackgroundColor)
        setIcon?.setTint(moonLabelBackgroundColor)
        riseAltIcon = ContextCompat.getDrawable(context, DrawableRes.riseAltIcon)?.mutate()
        setAltIcon = ContextCompat.getDrawable(context, DrawableRes.setAltIcon)?.mutate()
        riseAltIcon?.setTint(sunLabelBackgroundColor)
        setAltIcon?.setTint(sunLabelBackgroundColor)
        moonIcon = ContextCompat.getDrawable(context, DrawableRes.moonIcon)?.mutate()
        sunIcon = ContextCompat.getDrawable(context, DrawableRes.sunIcon)?.mutate()

        linePaint.apply {
            color = sunCurveColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            isDither = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
        horizonPaint.apply {
            color = horizonColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            isDither = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.BUTT
        }
        pointPaint.apply {
            color = sunPointFillColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            isDither = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
        // Center alignment makes the x given to drawText the text's horizontal middle, which
        // drawLabel relies on.
        textPaint.apply {
            textSize = ResourceUtils.dpToPx(context, 10f)
            textAlign = Paint.Align.CENTER
            color = sunLabelTextColor
            alpha = 255
            typeface = ResourcesCompat.getFont(context, FontIds.labelFont)
            textAlign = Paint.Align.CENTER
        }
        // drawLabel switches this paint between FILL and STROKE on each call.
        labelPaint.apply {
            color = moonLabelBackgroundColor
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            isDither = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

    /**
     * Pushes neighbouring labels apart so each pair ends up padding pixels apart. The list must be
     * sorted by position. Three passes are made because moving one pair can create a new overlap
     * with the pair beside it.
     */
    private fun resolveOverlaps(list: ArrayList<RiseSetPoint>) {
        val padding = ResourceUtils.dpToPx(context, 2f)
        repeat(3) {
            for ((i, point) in list.dropLast(1).withIndex()) {
                val next = list[i + 1]
                val right = point.rightEdge + padding
                if (right > next.leftEdge) {
                    // Splits the pair's combined span at its midpoint. Example: edges 100..140 and
                    // 130..170 with padding 2 give center 135, so the first label moves to 94..134
                    // and the second to 136..176.
                    val center = point.leftEdge + (next.rightEdge - point.leftEdge) / 2f
                    point.setLeftEdge(center - padding / 2f)
                    next.setRightEdge(center + padding / 2f)
                }
            }
        }
    }

    /**
     * Returns the pill width for a label of the given height: the text width at 0.8×height plus
     * 0.6×height. drawLabel adds only 0.4×height, so spacing computed from this width leaves a
     * little extra room. Changes textPaint.textSize as a side effect.
     */
    private fun measureLabelWidth(text: String, textRectHeight: Float) : Float {
        textPaint.apply {
            textSize = textRectHeight * 0.8f
        }
        return textPaint.measureText(text) + textRectHeight * 0.6f
    }

    /**
     * Draws a rounded pill centred horizontally on x, with its text and an optional icon. textTop
     * puts the pill above y; otherwise it goes below. The gap from y is 1.5×pointRad, so the pill
     * clears the point's circle.
     */
    private fun drawLabel(
        canvas: Canvas,
        x: Float,
        y: Float,
        text: String,
        textColor: Int,
        backgroundColor: Int,
        borderColor: Int,
        iconAboveText: Drawable?,
        iconHeight: Float,
        textRectHeight: Float,
        pointRad : Float,
        textTop: Boolean) {

        iconAboveText?.setHeight(iconHeight.toInt())
        textPaint.apply {
            textSize = textRectHeight * 0.8f
        }
        val textPadding = textRectHeight * 0.4f
        val textWidth = textPaint.measureText(text) + textPadding
        val cornerRadius = textRectHeight * 0.25f
        val iconY : Float
        val labelCenterY : Float
        if (textTop) {
            labelCenterY = y - (textRectHeight / 2f + 1.5f * pointRad)
            // The icon sits beyond the pill, offset by 70% of its current bounds height.
            iconY = y - (textRectHeight + 1.0f * pointRad + (iconAboveText?.bounds?.height() ?: 0)*0.7f)
        } else {
            labelCenterY = y + (textRectHeight / 2f + 1.5f * pointRad)
            iconY = y + (textRectHeight + 1.0f * pointRad + (iconAboveText?.bounds?.height() ?: 0)*0.7f)
        }

        // Draw label background and border
        labelPath.reset()
        labelPath.addRoundRect(
            x - textWidth / 2f,
            labelCenterY - textRectHeight / 2f,
            x + textWidth / 2f,
            labelCenterY + textRectHeight / 2f,
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
        labelPath.close()

        // Fill first, then the border on top. The paint is left as STROKE, and the next call sets
        // FILL again.
        labelPaint.apply {
            color = backgroundColor
            style = Paint.Style.FILL
            canvas.drawPath(labelPath, this)
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = textRectHeight * 0.08f
            canvas.drawPath(labelPath, this)
        }

        // Draw text
        textPaint.apply {
            color = textColor
            // A baseline of center + 0.28×height (0.35 of the 0.8×height text size) roughly
            // centers the text vertically in the pill.
            canvas.drawText(text, x, labelCenterY + textRectHeight * 0.8f * 0.35f, this)
        }

        // Draw icon above with small gap
        iconAboveText?.bounds?.offset(
            x.toInt() - (iconAboveText.bounds?.width() ?: 0) / 2,
            iconY.toInt() - (iconAboveText.bounds?.height() ?: 0) / 2
        )
        iconAboveText?.draw(canvas)
    }

    /**
     * Sets -4 hours, which puts the icons at x = -width/6, left of the view.
     */
    fun resetAnimation() {
        animator?.cancel()
        animator = null
        animStartHour = -4f
        animEndHour = -4f
    }

    /**
     * Animates the icons from just left of the view to currentHour over 2 s, after a 300 ms delay,
     * slowing down near the end.
     */
    fun startAnimation() {
        resetAnimation()
        val targetHour = currentHour
        // Hours outside 0..24 are not animated, including the initial -24.
        if (targetHour < 0f || targetHour > 24f) return
        val duration = 2000L
        val delay = 300L
        // Starting at -2 hours (x = -width/12) makes the icon slide in from beyond the left edge.
        animator = ValueAnimator.ofFloat(-2f, targetHour).apply {
            this.duration = duration
            startDelay = delay
            interpolator = DecelerateInterpolator()
            // Each tick stores the value and schedules a redraw through postInvalidate, which may
            // be called from any thread.
            addUpdateListener { animation ->
                animStartHour = animation.animatedValue as Float
                animEndHour = animation.animatedValue as Float
                postInvalidate()
            }
        }
        animator?.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val curveLineWidth = width * 0.008f
        pointPaint.strokeWidth = curveLineWidth *1.5f * 0.4f
        // --- Constants & Scaling---
        val iconSize = curveLineWidth * 7f
        val pointRad = curveLineWidth * 1.5f
        val rx = animStartHour / 24f * width
        val currentX = animEndHour / 24f * width
        val centerY = height * 0.5f
        val step = width / 24f
        val labelTextSize = width * 0.04f

        // The horizon goes into an offscreen layer so the CLEAR strokes erase only the horizon,
        // not what lies behind the view. The curves are drawn after restore, so the gaps do not
        // cut them.
        val saveCount: Int = canvas.saveLayer(null, null)

        // --- Horizon Line ---
        horizonPaint.apply {
            strokeWidth = 0.75f * curveLineWidth
            color = horizonColor
            // Must be reset, because the gap loop below leaves clearMode set on this paint from
            // the previous frame.
            xfermode = null
            canvas.drawLine(
                0f,
                height * 0.5f,
                width.toFloat(),
                height * 0.5f,
                this
            )
        }

        // --- Day Lines Background ---

        val canvasWidth = width.toFloat()
        // Gaps of length padding are centred on half-cells, leaving dashes of lineWidth centred on
        // every multiple of cellWidth. Example with width 960, lineSpacing 24 and factor 0.5:
        // cells are 40 wide, gaps clear 10..30 and 50..70, and a dash remains at 30..50.
        val lineWidth = (canvasWidth / DayLinesBackground.lineSpacing) * DayLinesBackground.lineWidthFactor
        val cellWidth = width / DayLinesBackground.lineSpacing
        val padding = cellWidth - lineWidth
        horizonPaint.apply {
            color = Color.TRANSPARENT
            // Runs to lineSpacing+1 so the half-cell gaps also cover both ends of the line.
            for (i in 0..DayLinesBackground.lineSpacing.toInt()+1) {
                xfermode = clearMode
                val halfLine = padding / 2f
                val centerX = i * cellWidth - cellWidth * 0.5f
                canvas.drawLine(
                    centerX - halfLine,
                    height * 0.5f,
                    centerX + halfLine,
                    height * 0.5f,
                    this)
            }
        }
        canvas.restoreToCount(saveCount)

        // --- Sun Curve and Points ---
        var leftSunYEnd: Float? = null
        curvePath.reset()
        // At least two points are needed to form an arc.
        if (sunPoints.size > 1) {
            // Scales each arc's height to its length in hours. A 23-hour arc gets a control offset
            // of height - line width, and a quadratic peaks at half its control offset, so it
            // reaches within half a line width of the edge.
            val ratioY = (23f * step * 0.5f) / (height - curveLineWidth)
            for (i in 0 until sunPoints.size - 1) {
                val pl = sunPoints[i]
                val pr = sunPoints[i + 1]

                val left = pl.hours * step
                val right = pr.hours * step
                // The control point sits halfway between the ends, which gives yAtX a linear x(t).
                val peak = left + (right - left) * 0.5f
                val peakY =
                    if (pl.direction == 1)
                        (centerY - (peak - left) / ratioY)
                    else
                        (centerY + (peak - left) / ratioY)

                // Only the first arc moves the pen; each later quadTo continues from the previous
                // arc's end, which is its left point.
                if (i == 0) curvePath.moveTo(left, centerY)
                curvePath.quadTo(peak, peakY, right, centerY)

                // Each arc is searched in turn, and a later arc containing currentX overrides an
                // earlier result.
                yAtX(left, centerY, peak, peakY, right, centerY, currentX)?.let {
                    leftSunYEnd = it
                }

            }

            // Shadow stroke first, then the main stroke
            linePaint.apply {
                // The wider shadow stroke goes first so the main stroke shows on top of it.
                color = sunCurveShadowColor
                strokeWidth = 2f * curveLineWidth
                canvas.drawPath(curvePath, this)
                color = sunCurveColor
                strokeWidth = curveLineWidth
                canvas.drawPath(curvePath, this)
            }
            // Draw Points

            for (point in sunPoints) {
                val x = point.hours * step
                pointPaint.apply {
                    color = sunPointFillColor
                    style = Paint.Style.FILL
                    canvas.drawCircle(x, centerY, pointRad, this)
                    color = pointStrokeColor
                    style = Paint.Style.STROKE
                    canvas.drawCircle(x, centerY, pointRad, this)
                }
                // Resetting centerX every frame keeps shifts made by resolveOverlaps from building
                // up across redraws.
                point.centerX = x
                point.labelWidth = measureLabelWidth(point.formatHours(), labelTextSize)
            }

            // Draw animated position
            leftSunYEnd?.let {
                // The sun icon is drawn only when currentX falls within some arc's span, centred
                // on the curve there.
                sunIcon?.setBounds(
                    (currentX - iconSize / 2f).toInt(),
                    (it - iconSize / 2f).toInt(),
                    (currentX + iconSize / 2f).toInt(),
                    (it + iconSize / 2f).toInt())
                sunIcon?.draw(canvas)
            }

            // Draw Labels
            resolveOverlaps(sunPoints)
            // Sun labels are drawn below the horizon (textTop false) for both directions.
            for (p in sunPoints) {
                if (p.direction == 1)
                    drawLabel(
                        canvas,
                        p.centerX,
                        centerY,
                        p.formatHours(),
                        sunLabelTextColor,
                        sunLabelBackgroundColor,
                        labelBorderColor,
                        null,
                        labelTextSize,
                        labelTextSize,
                        pointRad,
                        false)
                else
                    drawLabel(
                    canvas,
                    p.centerX,
                    centerY,
                    p.formatHours(),
                    sunLabelTextColor,
                    sunLabelBackgroundColor,
                    labelBorderColor,
                    null,
                    labelTextSize,
                    labelTextSize,
                    pointRad,
                    false)
            }
        }

        // Moon y at the moon icon's x (rx), or null when rx is off the arc.
        var leftMoonYEnd : Float? = null
        // --- Moon Curve and Points ---
        curvePath.reset()
        // The moon is drawn as a single arc, and only when both a rise and a set are known.
        if (moonPoints.size == 2) {
            // With 22 in place of 23, a 22-hour moon arc reaches the same height limit as a
            // 23-hour sun arc.
            val ratioY = (22f * step * 0.5f) / (height - curveLineWidth)
            val pl = moonPoints[0]
            val pr = moonPoints[1]

            val left = pl.hours * step
            val right = pr.hours * step
            val peak = left + (right - left) * 0.5f
            val peakY =
                if (pl.direction == 1)
                    (centerY - (peak - left) / ratioY)
                else
                    (centerY + (peak - left) / ratioY)

            curvePath.moveTo(left, centerY)
            curvePath.quadTo(peak, peakY, right, centerY)

            yAtX(left, centerY, peak, peakY, right, centerY, rx)?.let {
                leftMoonYEnd = it
            }

            // Shadow stroke first, then the main stroke
            linePaint.apply {
                // The moon reuses the sun's shadow color under its own curve color.
                color = sunCurveShadowColor
                strokeWidth = 2f * curveLineWidth
                canvas.drawPath(curvePath, this)
                color = moonCurveColor
                strokeWidth = curveLineWidth
                canvas.drawPath(curvePath, this)
            }

            for (point in moonPoints) {
                val x = point.hours * step
                pointPaint.apply {
                    color = moonPointFillColor
                    style = Paint.Style.FILL
                    canvas.drawCircle(x, centerY, pointRad, this)
                    color = pointStrokeColor
                    style = Paint.Style.STROKE
                    canvas.drawCircle(x, centerY, pointRad, this)
                }
                point.centerX = x
                point.labelWidth = measureLabelWidth(point.formatHours(), labelTextSize)
            }

            // Draw animated position
            leftMoonYEnd?.let {
                moonIcon?.setBounds(
                    (rx - iconSize / 2f).toInt(),
                    (it - iconSize / 2f).toInt(),
                    (rx + iconSize / 2f).toInt(),
                    (it + iconSize / 2f).toInt())
                moonIcon?.draw(canvas)
            }

            // Draw Labels
            resolveOverlaps(moonPoints)
            // Moon labels are drawn above the horizon (textTop true) for both directions.
            for (p in moonPoints) {
                if (p.direction == 1)
                    drawLabel(
                        canvas,
                        p.centerX,
                        centerY,
                        p.formatHours(),
                        moonLabelTextColor,
                        moonLabelBackgroundColor,
                        labelBorderColor,
                        null,
                        labelTextSize,
                        labelTextSize,
                        pointRad,
                        true)
                else
                    drawLabel(
                    canvas,
                    p.centerX,
                    centerY,
                    p.formatHours(),
                    moonLabelTextColor,
                    moonLabelBackgroundColor,
                    labelBorderColor,
                    null,
                    labelTextSize,
                    labelTextSize,
                    pointRad,
                    true)
            }
        }

    }

    /**
     * Rebuilds both point lists from di and restarts the animation. Offsets are in hours from the
     * start of di's day, and the chart shows hours 0..24.
     */
    fun setData(di: AstroCalc.DayInfo) {
        dayInfo = di

        currentHour = di.elapsedHours()
        animStartHour = -12f
        animEndHour = -12f
        // The animator's first update comes after its 300 ms delay, so it runs after the lists
        // below have been rebuilt.
        startAnimation()

        sunPoints.clear()
        // next's times are shifted by -24 hours. A disabled or missing value becomes exactly -24,
        // a placeholder that removeIf drops.
        val next = di.next
        if (next != null) {
            val r1 = next.quaternaryWindow.riseOffset.toFloat()
            val s1 = next.quaternaryWindow.setOffset.toFloat()
            sunPoints.add(RiseSetPoint((if (next.quaternaryWindow.riseEnabled) r1 else 0f) - 24f, 1))
            sunPoints.add(RiseSetPoint((if (next.quaternaryWindow.setEnabled) s1 else 0f) - 24f, -1))
        } else {
            sunPoints.add(RiseSetPoint(-24f, 1))
            sunPoints.add(RiseSetPoint(-24f, -1))
        }
        // A disabled value for the current day becomes 48, which removeIf drops.
        sunPoints.add(RiseSetPoint(if (di.quaternaryWindow.riseEnabled) di.quaternaryWindow.riseOffset.toFloat() else 48f, 1))
        sunPoints.add(RiseSetPoint(if (di.quaternaryWindow.setEnabled) di.quaternaryWindow.setOffset.toFloat() else 48f, -1))
        val prev = di.previous
        if (prev != null) {
            val r2 = prev.quaternaryWindow.riseOffset.toFloat()
            val s2 = prev.quaternaryWindow.setOffset.toFloat()
            // prev's times are shifted by +24 hours. A disabled or missing value becomes 48, which
            // removeIf drops.
            sunPoints.add(RiseSetPoint((if (prev.quaternaryWindow.riseEnabled) r2 else 24f) + 24f, 1))
            sunPoints.add(RiseSetPoint((if (prev.quaternaryWindow.setEnabled) s2 else 24f) + 24f, -1))
        } else {
            sunPoints.add(RiseSetPoint(48f, 1))
            sunPoints.add(RiseSetPoint(48f, -1))
        }

        // Keeps only points strictly between -24 and 48. Example: next 5.5/20, current 5.6/20.1
        // and prev 5.7/20.2 become -18.5, -4, 5.6, 20.1, 29.7 and 44.2, giving arcs that alternate
        // above and below the horizon.
        sunPoints.removeIf { it.hours >= 48f || it.hours <= -24f }
        // Arcs and overlap spacing both depend on ascending order.
        sunPoints.sortBy { it.hours }

        moonPoints.clear()
        // If the current day has no rise, next's rise is used shifted by -24 hours, but only when
        // next has a rise and no set.
        if (di.primaryWindow.riseEnabled) {
            moonPoints.add(RiseSetPoint(di.primaryWindow.riseOffset.toFloat(), 1))
        } else if (next != null && next.primaryWindow.riseEnabled && !next.primaryWindow.setEnabled) {
            // для moonRise — он не успел подняться в текущем окне, он стартует из "прошлых суток"
            moonPoints.add(RiseSetPoint(next.primaryWindow.riseOffset.toFloat() - 24f, 1))
        }

        // If the current day has no set, prev's set is used shifted by +24 hours, but only when
        // prev has a set and no rise.
        if (di.primaryWindow.setEnabled) {
            moonPoints.add(RiseSetPoint(di.primaryWindow.setOffset.toFloat(), -1))
        } else if (prev != null && !prev.primaryWindow.riseEnabled && prev.primaryWindow.setEnabled) {
            // для moonSet — он не успел зайти в текущем окне, он "проникнет" в текущее окно в будущем
            moonPoints.add(RiseSetPoint(prev.primaryWindow.setOffset.toFloat() + 24f, -1))
        }

        // Sorting puts the earlier time first, so it becomes the arc's left end and its direction
        // picks the arc's side.
        moonPoints.sortBy { it.hours }

        postInvalidate()
    }

}
