/*
 * Draws a rounded bubble holding an uppercased string resource, centred on a Y position given in
 * window coordinates, and slides it sideways over time. The init block starts the animation. Each
 * animator tick stores progress and requests a redraw, and onDraw turns progress into a horizontal
 * offset through clampProgress and an anticipate-overshoot curve.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.res.ResourcesCompat
import app.res.AppStringIds
import app.res.ColorRes
import app.res.FontIds
import app.util.ResourceUtils
import kotlin.math.max

class EfficiencyBestMessageOverlayView(context: Context, attrs: AttributeSet?) : android.view.View(context, attrs) {

    /**
     * This is the bubble's vertical centre in local coordinates and stays 0 until
     * setGraphLineYAbsPosition is called.
     */
    private var graphLineY: Float = 0f

    private val textPaint = Paint()
    private val bubblePaint = Paint()
    private val bubblePath = Path()
    private val interpolator = AnticipateOvershootInterpolator()
    private var fillColor: Int
    private var accentColor: Int
    private var textColor: Int
    private var strokeColor: Int
    private var progress: Float = 0f

    init {
        fillColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.bestMessageFillColor)
        accentColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.bestMessageAccentColor)
        textColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.bestMessageTextColor)
        strokeColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.bestMessageStrokeColor)
        textPaint.apply {
            textSize = ResourceUtils.dpToPx(context, 10f)
            textAlign = Paint.Align.CENTER
            color = textColor
            alpha = 0xFF
            typeface = ResourcesCompat.getFont(context, FontIds.messageFont)
            textAlign = Paint.Align.CENTER
        }
        startAnimation()
    }

    /**
     * Maps absProgress into 0..1 within the range, so with 0 and 1, -0.4 gives 0 and 1.0 gives 1.
     * The range length is a divisor, so it must not be zero.
     */
    private fun clampProgress(absProgress: Float, startProgress: Float, endProgress: Float) : Float {
        val totalLength = endProgress - startProgress
        val localNormProgress = max(0f, absProgress - startProgress).coerceAtMost(totalLength)
        return localNormProgress / totalLength
    }

    private fun drawMessage(canvas: Canvas) {
        val tNorm = clampProgress(progress, 0.0f, 1.0f)
        val arrowY = graphLineY
        // At width 800 this gives font 20px, padding 10, bubble height 26, stroke 2 and corner
        // radius 5.2.
        val fontSize = width * 0.025f
        val progressEffl = resources.getString(AppStringIds.bestMessage).uppercase()
        textPaint.textSize = fontSize
        val textWidth = textPaint.measureText(progressEffl)*1.4f
        val textHeight = fontSize*1.3f
        val padding = fontSize * 0.5f
        bubblePaint.strokeWidth = fontSize * 0.1f
        // At tNorm 1 the bubble is shifted left by twice its width, which puts its right edge at
        // padding minus textWidth. At tNorm 0 it sits at padding.
        val tMovedNorm = -textWidth * 2
        val tX = 0f + tMovedNorm*interpolator.getInterpolation(tNorm)

        bubblePaint.color = fillColor
        textPaint.color = textColor
        buildRoundRect(bubblePath, padding + tX, arrowY - textHeight /2f, padding + textWidth + tX, arrowY + textHeight /2f, textHeight *.2f)
        // The path is filled first and then stroked, so the outline is drawn over the fill.
        bubblePaint.style = Paint.Style.FILL
        canvas.drawPath(bubblePath, bubblePaint)
        bubblePaint.style = Paint.Style.STROKE
        bubblePaint.color = strokeColor
        canvas.drawPath(bubblePath, bubblePaint)
        canvas.drawText(progressEffl, padding + textWidth*.5f + tX, arrowY + textHeight*0.3f, textPaint)
    }

    private fun buildRoundRect(path: Path, left: Float, top: Float, right: Float, bottom: Float, cornerRad: Float) {
        path.reset()
        path.addRoundRect(left, top, right, bottom, cornerRad, cornerRad, Path.Direction.CW)
        path.close()
    }

    private fun onAnimationUpdate(view: EfficiencyBestMessageOverlayView, animation: ValueAnimator) {
        val d = animation.animatedValue as Float
        view.progress = d
        view.postInvalidate()
    }

    fun startAnimation() {
        // Starting at 1.0 keeps the bubble shifted off to the left during the start delay.
        progress = 1.0f
        // On the 3000 ms pass, progress reaches 0 after 1200 ms, so the bubble slides in. It then
        // holds for 1800 ms plus the first 1800 ms of the reversed pass, and slides out in the
        // last 1200 ms.
        val animator = ValueAnimator.ofFloat(1.0f, -1.5f)
        animator.duration = 3000L
        animator.startDelay = 3000L
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = 1
        animator.interpolator = LinearInterpolator()

        val view = this
        animator.addUpdateListener {
                animation -> onAnimationUpdate(view, animation)
        }
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawMessage(canvas)
    }

    fun setGraphLineYAbsPosition(arrowYPosition: Float) {
        val loc = IntArray(2)
        getLocationInWindow(loc)
        // Subtracting this view's top in the window gives a local Y. No redraw is requested, so
        // the change appears on the next draw.
        graphLineY = arrowYPosition - loc[1]


    }

    companion object {
        private val TAG = EfficiencyBestMessageOverlayView::class.java.simpleName
    }

}
