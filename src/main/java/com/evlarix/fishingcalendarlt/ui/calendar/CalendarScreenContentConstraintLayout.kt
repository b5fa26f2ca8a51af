package com.evlarix.fishingcalendarlt.ui.calendar

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.roundToInt

/**
 * Keeps the content no wider than 0.7 of its height.
 */
class CalendarScreenContentConstraintLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val aspectRatio = 0.7f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec) // Invoke super class's onMeasure() to get the estimated Width & Height.
        val measuredWidth = getMeasuredWidth() // The estimated Width calculated by super class's onMeasure() method.
        val measuredHeight = getMeasuredHeight() // The estimated Height calculated by super class's onMeasure() method.

        // When height is zero this is Infinity or NaN, so the check below tests the height first.
        val actualRatio = measuredWidth.toFloat() / measuredHeight.toFloat()

        // Narrow the content to the target width/height ratio when it is too wide.
        if (measuredHeight > 0 && actualRatio > aspectRatio) {
            // For example, height 1000 and width 800 give a ratio of 0.8, which is above 0.7, so
            // the width is re-measured as exactly 700. Content that is already narrow is left as
            // first measured.
            val targetWidth = (measuredHeight.toFloat() * aspectRatio).roundToInt()
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY)
            val heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
