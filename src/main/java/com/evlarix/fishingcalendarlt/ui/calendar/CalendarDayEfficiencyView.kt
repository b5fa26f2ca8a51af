/*
 * Draws a row of five circles and fills some of them with a color chosen from an efficiency value
 * set through setEfficiencyValue. onDraw first paints all five in the empty color, then paints the
 * first count circles again on top in the level color.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import app.util.ResourceUtils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.evlarix.fishingcalendarlt.R
import app.util.UnitConverter

class CalendarDayEfficiencyView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint()

    private var efficiency = 0f

    private var emptyColor: Int
    private var lowColor: Int
    private var mediumColor: Int
    private var highColor: Int

    init {
        paint.isAntiAlias = true

        emptyColor = ResourceUtils.resolveThemeAttribute(context, R.attr.colorDayCircle)
        highColor = ResourceUtils.resolveThemeAttribute(context, R.attr.colorHighValue)
        mediumColor = ResourceUtils.resolveThemeAttribute(context, R.attr.colorMediumValue)
        lowColor = ResourceUtils.resolveThemeAttribute(context, R.attr.colorLowValue)

        emptyColor = UnitConverter.withAlpha(emptyColor, 0.5f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Each circle sits centered in one fifth of the width, with diameter width/7. For example,
        // width 350 gives step 70, radius 25 and centers at 35, 105, 175, 245 and 315, all at
        // mid-height.
        val itemSize = width.toFloat() / 7f
        val horizontalStep = width.toFloat() / 5f

        paint.color = emptyColor
        paint.style = Paint.Style.FILL
        for (i in 0 until 5) {
            val emptyX = (i + 1)*horizontalStep - horizontalStep/2f
            canvas.drawCircle(emptyX, height/2f, itemSize/2f, paint)
        }

        // The value is bucketed in steps of 0.2. For example, 0.65 fills four circles in the
        // medium color and 0.8 or more fills five in the high color. Anything below 0.2, including
        // 0 or negatives, still fills one circle in the low color.
        val count: Int
        if (efficiency >= 0.8f) {
            paint.color = highColor
            count = 5
        }
        else if (efficiency >= 0.6f) {
            paint.color = mediumColor
            count = 4
        }
        else if (efficiency >= 0.4f) {
            paint.color = mediumColor
            count = 3
        }
        else if (efficiency >= 0.2f) {
            paint.color = mediumColor
            count = 2
        }
        else {
            paint.color = lowColor
            count = 1
        }

        for (i in 0 until count) {
            val itemX = (i + 1)*horizontalStep - horizontalStep/2f
            canvas.drawCircle(itemX, height/2f, itemSize/2f, paint)
        }
    }

    /**
     * postInvalidate allows calls from off the UI thread.
     */
    fun setEfficiencyValue(efficiency: Float) {
        this.efficiency = efficiency
        postInvalidate()
    }

}
