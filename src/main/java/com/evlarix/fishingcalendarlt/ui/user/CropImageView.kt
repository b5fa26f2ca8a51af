/*
 * Shares two pieces of state: the frame cropRect, and the mapping view = bitmap * scale + offset.
 * onSizeChanged and setBitmap both end in resetPosition, so the picture is fitted whichever of
 * them comes last. Pinch and drag each change the mapping, then call clampOffsets and redraw.
 * getCroppedBitmap inverts the mapping to turn the frame back into bitmap pixels.
 */
package com.evlarix.fishingcalendarlt.ui.user

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * Shows a bitmap under a centred square frame. The user drags the picture and pinches to zoom it;
 * the picture always covers the frame, and getCroppedBitmap cuts out what lies inside the frame.
 */
class CropImageView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var bitmap: Bitmap? = null
    private var scale = 1f
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * The pointer position at the previous touch event, so a move adds only the distance since
     * then.
     */
    private var lastX = 0f
    private var lastY = 0f
    private val cropRect = RectF()
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val shadePaint = Paint().apply { color = Color.argb(140, 0, 0, 0) }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
    }
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamps the zoom between the cover-the-frame scale and eight times it; with a minimum
            // of 0.45 the zoom stays within 0.45 to 3.6.
            val newScale = max(minScale(), min(scale * detector.scaleFactor, minScale() * 8f))
            // Zooms around the fingers' focus point.
            offsetX = detector.focusX - (detector.focusX - offsetX) * newScale / scale
            // Both offsets are computed from the old scale, so scale may change only after them.
            offsetY = detector.focusY - (detector.focusY - offsetY) * newScale / scale
            scale = newScale
            clampOffsets()
            invalidate()
            return true
        }
    })

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        // Does nothing before the first layout, while cropRect is still empty; onSizeChanged then
        // places the picture.
        resetPosition()
        invalidate()
    }

    /**
     * Returns the part of the bitmap inside the frame, or null when there is no bitmap or the frame
     * is empty.
     */
    fun getCroppedBitmap(): Bitmap? {
        val bmp = bitmap ?: return null
        if (cropRect.isEmpty) return null
        // Inverts the mapping: with offsetX -175 and scale 0.45, a frame left edge at 50 is bitmap
        // column (50 + 175) / 0.45 = 500.
        val left = ((cropRect.left - offsetX) / scale).toInt().coerceIn(0, bmp.width - 1)
        val top = ((cropRect.top - offsetY) / scale).toInt().coerceIn(0, bmp.height - 1)
        // The side is also cut to what remains of the bitmap right of left and below top, so
        // createBitmap stays within the bitmap's bounds.
        val size = min((cropRect.width() / scale).toInt(), min(bmp.width - left, bmp.height - top))
        if (size <= 0) return null
        return Bitmap.createBitmap(bmp, left, top, size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The frame is 90% of the shorter side: a 1000 by 2000 view gets a 900 square from (50,
        // 550) to (950, 1450).
        val side = min(w, h) * 0.9f
        cropRect.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f)
        resetPosition()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        matrix.postTranslate(offsetX, offsetY)
        canvas.drawBitmap(bmp, matrix, bitmapPaint)
        // Shades everything outside the frame.
        canvas.drawRect(0f, 0f, width.toFloat(), cropRect.top, shadePaint)
        canvas.drawRect(0f, cropRect.bottom, width.toFloat(), height.toFloat(), shadePaint)
        canvas.drawRect(0f, cropRect.top, cropRect.left, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect.right, cropRect.top, width.toFloat(), cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect, framePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        // Every event reaches the pinch detector first, so isInProgress below already reflects
        // this event.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                    offsetX += event.x - lastX
                    offsetY += event.y - lastY
                    clampOffsets()
                    invalidate()
                }
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Continues the drag from the finger that stays down.
                val index = if (event.actionIndex == 0) 1 else 0
                // Picks a pointer other than the lifted one, so the next move measures from a
                // finger that is still down.
                lastX = event.getX(index)
                lastY = event.getY(index)
            }
        }
        return true
    }

    /** The smallest scale at which the bitmap still covers the frame. */
    private fun minScale(): Float {
        val bmp = bitmap ?: return 1f
        // The larger ratio wins so both sides are covered: a 3000 by 2000 bitmap under a 900 frame
        // gives max(0.3, 0.45) = 0.45.
        return max(cropRect.width() / bmp.width, cropRect.height() / bmp.height)
    }

    /** Fits the bitmap to the frame and centres it. */
    private fun resetPosition() {
        val bmp = bitmap ?: return
        if (cropRect.isEmpty) return
        scale = minScale()
        // Centres the scaled bitmap on the frame: 500 - 3000 * 0.45 / 2 gives offsetX -175.
        offsetX = cropRect.centerX() - bmp.width * scale / 2f
        offsetY = cropRect.centerY() - bmp.height * scale / 2f
    }

    /** Keeps the frame inside the bitmap. */
    private fun clampOffsets() {
        val bmp = bitmap ?: return
        // Holds the bitmap's left edge at or left of the frame and its right edge at or right of
        // it; in the example, offsetX stays within -400 to 50.
        offsetX = min(cropRect.left, max(cropRect.right - bmp.width * scale, offsetX))
        offsetY = min(cropRect.top, max(cropRect.bottom - bmp.height * scale, offsetY))
    }
}
