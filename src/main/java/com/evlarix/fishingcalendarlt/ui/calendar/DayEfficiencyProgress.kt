package com.evlarix.fishingcalendarlt.ui.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.res.ColorRes
import app.util.ResourceUtils
import kotlin.math.cos
import kotlin.math.sin

/**
 * Arch-shaped gauge: a background track, a value arc and five step dots, all sized from the view
 * width.
 */
class DayEfficiencyProgress(context: Context, attributeSet: AttributeSet?) :
    View(context, attributeSet) {

    private var paint = Paint()
    private var path = Path()
    private var arcBounds = RectF()

    private var primaryColor: Int = 0
    private var emptyDotColor: Int = 0

    private var highColor: Int = 0
    private var highEndColor: Int = 0

    private var midColor: Int = 0
    private var midEndColor: Int = 0

    private var lowColor: Int = 0
    private var lowEndColor: Int = 0

    private var efficiency: Float = 0.4F

    init {
        primaryColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.efficiencyPrimary)
        emptyDotColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.efficiencyEmptyDot)
        highColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.efficiencyHigh)
        highEndColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.efficiencyHighEnd)
        midColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.efficiencyMid)
        midEndColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.efficiencyMidEnd)
        lowColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.efficiencyLow)
        lowEndColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.efficiencyLowEnd)
        paint.color = Color.RED
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.isDither = true
        paint.strokeJoin = Paint.Join.ROUND // set the join to round you want
        paint.strokeCap = Paint.Cap.ROUND // set the paint cap to round too
    }

    /**
     * Each end of the arch dips this many degrees below the horizontal through its center, giving
     * a 200° sweep that starts at 170°.
     */
    private val arcAngle: Float = 10F

    // Returns the diameter of the arc: the view width minus 12dp of padding on each side
    fun getArcWidth(): Float {
        val padding = ResourceUtils.dpToPx(context, 12f)
        return width - 2 * padding
    }

    // Returns the height of the arc: its radius plus the part below the center reached by its ends
    fun getArcHeight(): Float {
        // For example, radius 100 gives 100 + sin(10°) × 100 ≈ 117.4.
        val radius = getArcWidth() / 2f
        return radius + (sin(Math.toRadians(arcAngle.toDouble())) * radius).toFloat()
    }

    // Returns the x-coordinate of the center of the circle
    fun getArcCenterX(): Float {
        return width / 2f
    }

    // Returns the y-coordinate of the center of the circle
    fun getArcCenterY(): Float {
        // This repeats the geometry of onDraw, and DayEfficiencyTopBar sizes its text from it, so
        // keep the padding, angle and offset in step with onDraw.
        val padding = ResourceUtils.dpToPx(context, 12f)
        val size = width - 2 * padding
        val radius = size / 2f
        // Calculate the height of the circle segment from the bottom of the view
        val segmentHeight = radius + (sin(Math.toRadians(arcAngle.toDouble())) * radius).toFloat()
        // Calculate the height of the empty space from the top of the view
        val emptySpaceHeight = height - segmentHeight
        // Calculate the y-coordinate of the center of the circle
        return height / 2f + emptySpaceHeight / 2f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = Color.RED
        paint.style = Paint.Style.FILL

        // Background arc
        val radius: Float = getArcWidth() / 2f

        // The stroke is 9% of the diameter, e.g. 18px for radius 100.
        val lineWidth  = 0.09f * radius * 2.0f
        paint.color = primaryColor
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.isDither = true
        paint.strokeJoin = Paint.Join.ROUND // set the join to round you want
        paint.strokeCap = Paint.Cap.ROUND // set the paint cap to round too
        paint.strokeWidth = lineWidth

        // Set the bounds of the arc based on the desired angle of the circle
        arcBounds.set(
            (  width  -  radius * 2 ) / 2f,
            (  height -  radius * 2 ) / 2f,
            width  -  (  width  -  radius * 2) / 2f,
            height -  (  height -  radius * 2) / 2f
        )
        val startAngle = 180 -  arcAngle;
        val sweepAngle = arcAngle * 2 + 180
        // Shifts the bounds down by half the height the arch leaves unused; getArcCenterY returns
        // this same center.
        val offset = (height - getArcHeight()) / 2f

        arcBounds.offset(0f, offset)

        // Add the arc to the path and draw it
        path.reset()
        path.addArc(arcBounds, startAngle, sweepAngle)
        canvas.drawPath(path, paint)


        var effColor = highColor
        var effEndColor = highEndColor
        var effSteps: Int = 5;

        // NaN and negative values fail every test and land in the lowest band.
        if (efficiency >= 0.8f) {
            effColor = highColor
            effEndColor = highEndColor
            effSteps = 5;
        } else if (efficiency >= 0.6f) {
            effColor = midColor
            effEndColor = midEndColor
            effSteps = 4;
        } else if (efficiency >= 0.4f) {
            effColor = midColor
            effEndColor = midEndColor
            effSteps = 3;
        } else if (efficiency >= 0.2f) {
            effColor = midColor;
            effEndColor = midEndColor;
            effSteps = 2;
        } else {
            effColor = lowColor
            effEndColor = lowEndColor
            effSteps = 1;
        }
        paint.strokeWidth = lineWidth * 0.6f;
        paint.color = effEndColor;
        path.reset();
        // The end-colour arc reaches the dot of the current step, e.g. 4 steps give 200 × 0.25 × 3
        // = 150°. It is drawn first so the value arc covers it.
        path.addArc(arcBounds, startAngle, sweepAngle  * 0.25f * (effSteps - 1));

        canvas.drawPath(path, paint);

        paint.color = effColor;
        path.reset();
        // The sweep is not clamped, so efficiency is expected in 0..1.
        path.addArc(arcBounds, startAngle, sweepAngle * efficiency);

        canvas.drawPath(path, paint);


        // steps
        val dotRadius = 0.7f * lineWidth
        paint.strokeWidth = 0.33f * dotRadius

        // Dots sit on the arc line at 170°, 220°, 270°, 320° and 370°, 50° apart. The first
        // effSteps dots are filled in the band colour.
        for (i in 0..4) {
            val angle_step = sweepAngle / 4

            val angle_ = startAngle + i * angle_step;

            val centerX = arcBounds.centerX() + (radius *  cos(Math.toRadians(angle_.toDouble()))).toFloat()
            val centerY = arcBounds.centerY() + (radius *  sin(Math.toRadians(angle_.toDouble()))).toFloat()

            if (effSteps <= i) {
                paint.color = emptyDotColor;
                paint.style = Paint.Style.FILL;
            } else {
                paint.color = effColor;
                paint.style  = Paint.Style.FILL;
            }
            canvas.drawCircle(centerX, centerY, dotRadius, paint);

            // The outline is drawn after the fill so the primary ring stays on top.
            paint.color = primaryColor;
            paint.style = Paint.Style.STROKE;
            canvas.drawCircle(centerX, centerY, dotRadius, paint);


        }
    }

    /**
     * Takes a fraction in 0..1; setData passes score / 100. postInvalidate may be called from any
     * thread.
     */
    fun setEfficiency(ef: Float) {
        efficiency = ef
        postInvalidate()
    }

    companion object {
        private val TAG = DayEfficiencyProgress::class.java.simpleName

    }


}
