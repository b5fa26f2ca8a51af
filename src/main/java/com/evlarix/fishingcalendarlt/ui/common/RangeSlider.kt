/*
 * A custom Android view that lets the user pick a lower and an upper value inside a numeric range
 * by dragging two thumbs along a horizontal track, with optional value bubbles above them.
 * valueToX and xToValue convert between values and pixels, leaving half a thumb at each end, and
 * snapValue clamps values to the range and rounds them to step. onMeasure reserves height for the
 * bubbles, and onDraw paints the track, the selected segment, the thumbs and then the bubbles.
 * onTouchEvent picks a thumb on ACTION_DOWN, moves it on ACTION_MOVE and reports the result
 * through onValuesChanged.
 */
package com.evlarix.fishingcalendarlt.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import androidx.core.graphics.ColorUtils

import app.res.ColorRes

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Draws a track with a selected-range segment, two draggable thumbs, and optional floating
 * "bubble" labels that show the current min/max values (formatted via [formatter]).
 */
class RangeSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Backing store for minimumValue. Changing either bound only redraws; lowerValue and
     * upperValue are clamped again only on the next setValues call or drag.
     */
    private var minimumValueField: Double = 0.0

    var minimumValue: Double
        get() = minimumValueField
        set(value) {
            minimumValueField = value
            invalidate()
        }

    var maximumValue: Double = 1.0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Changed only by setValues or a drag, so callers read these values and set them together
     * through setValues.
     */
    var lowerValue: Double = 0.0
        private set

    var upperValue: Double = 1.0
        private set

    /**
     * A null or non-positive step disables rounding, so values are only clamped.
     */
    var step: Double? = null

    /**
     * Minimum allowed gap between the lower and upper thumb. `0` (the default) lets them meet on
     * the same value; a positive value keeps them at least that far apart while dragging.
     */
    var minimumSpan: Double = 0.0

    /** Colors blended along the selected range (and tinting the thumbs and bubbles), left to right. */
    var gradientColors: IntArray? = null
        set(value) {
            field = value
            invalidate()
        }

    /** Fill color used for both thumbs when fewer than two [gradientColors] are set (defaults to white). */
    var thumbColor: Int? = null
        set(value) {
            field = value
            invalidate()
        }

    var showsBubbles: Boolean = false
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * Formats a bare numeric value for the bubble (e.g. `{ "$it°" }`). This view never appends a
     * unit by itself — the caller's format should include any suffix it wants. Without a
     * formatter the value's plain string form is shown.
     */
    var formatter: ((Double) -> String)? = null

    /**
     * Invoked with (lower, upper) after every ACTION_MOVE, even when nothing changed. setValues
     * never invokes it.
     */
    var onValuesChanged: ((Double, Double) -> Unit)? = null

    private val density = resources.displayMetrics.density
    private val thumbSize = 28f * density
    private val trackHeight = 6f * density
    /**
     * Used as the minimum bubble diameter in drawBubble and as the bubble height budget in
     * onMeasure.
     */
    private val bubbleRadius = 30f * density
    private val bubbleTailHeight = 6f * density
    private val bubbleTailWidth = 14f * density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedTrackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2.5f * density
    }
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val bubbleTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        // scaledDensity makes the bubble text follow the user's font scale.
        textSize = 14f * resources.displayMetrics.scaledDensity
    }
    private val trackRect = RectF()
    private val bubblePath = Path()
    private val bubbleTailPath = Path()

    private val selectedColor: Int = resolveThemeColor(ColorRes.sliderSelectedColor, Color.parseColor("#3399CC"))
    /**
     * Keeps the RGB of the theme color and forces its alpha to 0x99, so the unselected track is
     * partly transparent.
     */
    private val trackColor: Int =
        (resolveThemeColor(ColorRes.sliderTrackColor, Color.LTGRAY) and 0x00FFFFFF) or 0x99000000.toInt()

    /**
     * Null while no drag is in progress; true means the lower thumb is held and false the upper
     * one.
     */
    private var draggingLowerThumb: Boolean? = null

    init {
        // Shadow layers on the thumbs and bubbles are drawn with a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        thumbShadowPaint.setShadowLayer(3f * density, 0f, 1f * density, Color.argb(64, 0, 0, 0))
        bubblePaint.setShadowLayer(4f * density, 0f, 2f * density, Color.argb(46, 0, 0, 0))
    }

    /**
     * Accepts its arguments in either order: setValues(8.0, 3.0) stores lower 3.0 and upper 8.0.
     * minimumSpan is not enforced here.
     */
    fun setValues(lower: Double, upper: Double) {
        lowerValue = snapValue(min(lower, upper))
        upperValue = snapValue(max(lower, upper))
        invalidate()
    }

    private fun snapValue(value: Double): Double {
        val clamped = value.coerceIn(minimumValue, maximumValue)
        val step = step
        // Rounds to multiples of step counted from zero, not from minimumValue: with step 0.5, the
        // value 1.3 gives round(2.6) = 3, so 1.5.
        return if (step != null && step > 0) Math.round(clamped / step) * step else clamped
    }

    private fun colorForValue(value: Double): Int {
        val colors = gradientColors
        if (colors == null || colors.isEmpty()) return selectedColor
        if (colors.size == 1) return colors[0]
        // Maps the value's fraction of the range onto the color list. With three colors over
        // 0..10, the value 7.5 gives position 1.5, so colors[1] and colors[2] are blended half and
        // half. A zero range uses the first color.
        val range = maximumValue - minimumValue
        val fraction = if (range > 0) {
            ((value - minimumValue) / range).coerceIn(0.0, 1.0)
        } else 0.0
        val position = fraction.toFloat() * (colors.size - 1)
        // Capping at size - 2 keeps index + 1 in bounds: at the maximum, position 2.0 gives index
        // 1 with ratio 1, which is the last color.
        val index = min(position.toInt(), colors.size - 2)
        return ColorUtils.blendARGB(colors[index], colors[index + 1], position - index)
    }

    private fun drawBubble(canvas: Canvas, thumbCenterX: Float, value: Double, gap: Float) {
        // The caller's formatter supplies any unit suffix; otherwise the raw value is shown.
        val text = formatter?.invoke(value) ?: value.toString()
        // The bubble is the text width plus 12dp, but never narrower than bubbleRadius.
        val width = max(bubbleRadius, bubbleTextPaint.measureText(text) + 12f * density)
        val radius = width / 2f
        val minCenter = radius
        // Keeps the whole circle inside the view horizontally. The max stops the range from
        // inverting when the view is narrower than the bubble.
        val maxCenter = max(minCenter, this.width - radius)
        val centerX = thumbCenterX.coerceIn(minCenter, maxCenter)
        // Places the circle above the thumb top with room for the gap and the tail. centerY is
        // kept at least radius from the top, so a short view makes the bubble overlap the thumb
        // rather than clip.
        val maxCenterY = getTrackCenterY() - thumbSize / 2f - gap - bubbleTailHeight - radius
        val centerY = max(radius, maxCenterY)
        // Distance below the center at which the circle's chord equals the tail width, so the
        // tail's base sits on the circle edge. For example, radius 15 and tail width 14 give
        // sqrt(225 - 49), about 13.3.
        val verticalDelta = kotlin.math.sqrt(
            (radius * radius - bubbleTailWidth * bubbleTailWidth / 4f).coerceAtLeast(0f).toDouble()
        ).toFloat()
        val connectorY = centerY + verticalDelta

        bubblePath.reset()
        bubblePath.addCircle(centerX, centerY, radius, Path.Direction.CW)

        bubbleTailPath.reset()
        bubbleTailPath.moveTo(centerX - bubbleTailWidth / 2f, connectorY)
        // The tip aims at the real thumb x, not the clamped center, so near an edge the tail leans
        // toward its thumb.
        bubbleTailPath.lineTo(thumbCenterX, centerY + radius + bubbleTailHeight)
        bubbleTailPath.lineTo(centerX + bubbleTailWidth / 2f, connectorY)
        bubbleTailPath.close()
        // Merging the tail into the circle lets the fill and its shadow draw as one shape.
        bubblePath.op(bubbleTailPath, Path.Op.UNION)

        val fillColor = colorForValue(value)
        bubblePaint.color = fillColor
        canvas.drawPath(bubblePath, bubblePaint)

        bubbleTextPaint.color = if (isLightColor(fillColor)) Color.BLACK else Color.WHITE
        val fontMetrics = bubbleTextPaint.fontMetrics
        // Shifts the baseline by half of ascent plus descent so the text is vertically centered on
        // centerY.
        val textY = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2f
        canvas.drawText(text, centerX, textY, bubbleTextPaint)
    }

    private fun drawBubbles(canvas: Canvas, lowerCenterX: Float, upperCenterX: Float) {
        val gap = 8f * density
        drawBubble(canvas, lowerCenterX, lowerValue, gap)
        // When the values are equal, the two bubbles would coincide, so only one is drawn.
        if (lowerValue != upperValue) {
            drawBubble(canvas, upperCenterX, upperValue, gap)
        }
    }

    private fun drawThumb(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        radius: Float,
        value: Double,
        hasGradient: Boolean,
    ) {
        // This paint carries the shadow layer set in init and also serves as the thumb fill.
        thumbShadowPaint.color = if (hasGradient) colorForValue(value) else (thumbColor ?: Color.WHITE)
        canvas.drawCircle(cx, cy, radius, thumbShadowPaint)
        canvas.drawCircle(cx, cy, radius, thumbStrokePaint)
    }

    private fun isLightColor(color: Int): Boolean {
        // Weighted brightness from 0 to 1; fills above 0.6 get black text and darker fills get
        // white.
        val luminance = Color.red(color) / 255f * 0.299f +
            Color.green(color) / 255f * 0.587f +
            Color.blue(color) / 255f * 0.114f
        return luminance > 0.6f
    }

    /**
     * Sets draggingLowerThumb for a new gesture. Normally the thumb nearer to x wins, and ties go
     * to the lower one.
     */
    private fun chooseActiveThumb(x: Float) {
        val lowerX = valueToX(lowerValue)
        val upperX = valueToX(upperValue)
        // When the thumbs are less than a thumb width apart, the touch cannot tell them apart. If
        // they sit in the right half of the track, the lower thumb is chosen so it can move left;
        // otherwise the upper thumb is chosen so it can move right.
        if (abs(lowerX - upperX) < thumbSize) {
            val relative = (lowerX - thumbSize / 2f) / max(getUsableWidth(), 1f)
            draggingLowerThumb = relative > 0.5f
            return
        }
        draggingLowerThumb = abs(x - lowerX) <= abs(x - upperX)
    }

    /**
     * The distance thumb centers can travel, from thumbSize / 2 to width - thumbSize / 2.
     */
    private fun getUsableWidth(): Float = width.toFloat() - thumbSize

    /**
     * With bubbles, the track sits near the bottom so the bubbles have room above; otherwise it is
     * centered.
     */
    private fun getTrackCenterY(): Float =
        if (showsBubbles) height - thumbSize / 2f - 2f * density else height / 2f

    private fun valueToX(value: Double): Float {
        val range = maximumValue - minimumValue
        // For an empty or inverted range, every value maps to the left end.
        if (range <= 0) return thumbSize / 2f
        val progress = ((value - minimumValue) / range).coerceIn(0.0, 1.0)
        return thumbSize / 2f + progress.toFloat() * getUsableWidth()
    }

    private fun xToValue(x: Float): Double {
        val usableWidth = getUsableWidth()
        // Inverse of valueToX, with the result snapped so dragged values follow step.
        if (usableWidth <= 0) return minimumValue
        val progress = ((x - thumbSize / 2f) / usableWidth).coerceIn(0f, 1f).toDouble()
        return snapValue(minimumValue + ((maximumValue - minimumValue) * progress))
    }

    private fun resolveThemeColor(attr: Int, fallback: Int): Int {
        val typedValue = TypedValue()
        // Returns the fallback when the theme does not define the attribute.
        return if (context.theme.resolveAttribute(attr, typedValue, true)) {
            typedValue.data
        } else fallback
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is taken from the spec whatever its mode; only the height is computed.
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val bubbleHeight = if (showsBubbles) bubbleRadius + bubbleTailHeight + 8f * density else 0f
        val padding = if (showsBubbles) 2f * density else 8f * density
        // At density 1 this gives 36px without bubbles (0 + 28 + 8) and 74px with them (44 + 28 +
        // 2).
        val desiredHeight = (bubbleHeight + thumbSize + padding).toInt()
        val height = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            MeasureSpec.AT_MOST -> min(desiredHeight, MeasureSpec.getSize(heightMeasureSpec))
            else -> desiredHeight
        }
        setMeasuredDimension(desiredWidth, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = getTrackCenterY()
        val startX = thumbSize / 2f
        val endX = width.toFloat() - thumbSize / 2f
        val trackRadius = trackHeight / 2f

        trackPaint.color = trackColor
        trackRect.set(startX, centerY - trackRadius, endX, centerY + trackRadius)
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, trackPaint)

        val lowerX = valueToX(lowerValue)
        val upperX = valueToX(upperValue)
        val colors = gradientColors
        val hasGradient = colors != null && colors.size >= 2
        if (hasGradient) {
            // The gradient spans the whole track, not just the selection, so the segment shows the
            // colors under it, matching what colorForValue gives the thumbs and bubbles.
            selectedTrackPaint.shader = LinearGradient(
                startX, 0f, endX, 0f, colors!!, null, Shader.TileMode.CLAMP
            )
        } else {
            selectedTrackPaint.shader = null
            selectedTrackPaint.color = selectedColor
        }
        // max keeps the rectangle from inverting if upperX is ever left of lowerX.
        trackRect.set(lowerX, centerY - trackRadius, max(lowerX, upperX), centerY + trackRadius)
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, selectedTrackPaint)

        // The radius is 2dp less than half the thumb size, leaving room for the stroke and shadow
        // within thumbSize.
        val thumbRadius = thumbSize / 2f - 2f * density
        drawThumb(canvas, lowerX, centerY, thumbRadius, lowerValue, hasGradient)
        drawThumb(canvas, upperX, centerY, thumbRadius, upperValue, hasGradient)

        // Bubbles are drawn last so they cover the thumbs and the track.
        if (showsBubbles) drawBubbles(canvas, lowerX, upperX)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking over the gesture once a drag starts.
                parent?.requestDisallowInterceptTouchEvent(true)
                chooseActiveThumb(event.x)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // A move with no thumb chosen, such as one without a preceding down, is not
                // handled.
                val draggingLower = draggingLowerThumb ?: return false
                val value = xToValue(event.x)
                if (draggingLower) {
                    // Keeps the lower thumb at least minimumSpan below the upper one. With upper 5
                    // and span 1, a drag to 4.7 stores 4.0.
                    lowerValue = min(value, upperValue - minimumSpan).coerceIn(
                        minimumValue,
                        maximumValue,
                    )
                } else {
                    // Mirrors the lower-thumb case: the upper value cannot drop below lowerValue +
                    // minimumSpan.
                    upperValue = max(value, lowerValue + minimumSpan).coerceIn(
                        minimumValue,
                        maximumValue,
                    )
                }
                invalidate()
                onValuesChanged?.invoke(lowerValue, upperValue)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Clearing the active thumb makes later moves ignored until the next down.
                draggingLowerThumb = null
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
