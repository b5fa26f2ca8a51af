/*
 * Draws a list of letters top to bottom in equal cells and maps a touch's y position to a cell
 * index. onMeasure asks for one font line per letter, but onDraw and onTouchEvent split the height
 * actually given, so the cells shrink or grow with the layout. lastLetter holds the letter last
 * reported in the current gesture and is cleared when the gesture ends.
 */
package com.evlarix.fishingcalendarlt.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * A vertical strip of index letters. Touching or dragging along it reports the letter under the
 * finger through [onLetterSelected], once per change of letter.
 */
class AlphabetIndexBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var onLetterSelected: ((String) -> Unit)? = null

    private var letters: List<String> = emptyList()
    private var lastLetter: String? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        // 11 sp converted to pixels for this display.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
        color = TypedValue().let {
            context.theme.resolveAttribute(android.R.attr.textColorSecondary, it, true)
            // A color resource reference is loaded through getColor; otherwise data holds the
            // color value itself.
            if (it.resourceId != 0) context.getColor(it.resourceId) else it.data
        }
    }

    fun setLetters(letters: List<String>) {
        this.letters = letters
        // The measured height depends on the letter count, so a new list needs a new layout as
        // well as a redraw.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val cell = paint.fontSpacing
        val width = (paint.textSize * 2).toInt() + paddingLeft + paddingRight
        // Example: 26 letters with a font spacing of 15 px ask for 390 px plus padding;
        // resolveSize may cut this to fit the parent.
        val height = (cell * letters.size).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty()) return
        val cell = (height - paddingTop - paddingBottom).toFloat() / letters.size
        val x = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        letters.forEachIndexed { index, letter ->
            // Each letter is centred vertically in its cell.
            val y = paddingTop + cell * index + cell / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(letter, x, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val cell = (height - paddingTop - paddingBottom).toFloat() / letters.size
                // Truncate, then clamp: with a 400 px inner height and 20 letters a cell is 20 px,
                // y = 45 gives index 2, and drags past either end report the first or last letter.
                val index = ((event.y - paddingTop) / cell).toInt().coerceIn(0, letters.size - 1)
                val letter = letters[index]
                if (letter != lastLetter) {
                    lastLetter = letter
                    onLetterSelected?.invoke(letter)
                }
            }
            // Clearing lets the next touch report the same letter again.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> lastLetter = null
        }
        // Consuming the down event keeps the later MOVE events coming; with no letters, false lets
        // touches pass through.
        return true
    }
}
