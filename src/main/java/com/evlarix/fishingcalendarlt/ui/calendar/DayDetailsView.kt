/*
 * Overlays a popup for a chosen calendar day: a rounded bubble with efficiency text, a percent and
 * a weather line, joined by a pointer strip to a marker circle. showDetails takes window
 * coordinates and converts them into this view's space. It then places the inflated content, fills
 * its texts and requests a redraw. onDraw paints the bubble, pointer and marker with a blurred
 * shadow behind the child content. pointerX also serves as the visibility flag, and hide sets it
 * negative.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import app.util.ResourceUtils

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ui.binding.ItemDetailBinding
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import kotlin.math.max
import kotlin.math.min

class DayDetailsView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private val binding: ItemDetailBinding

    private val paint = Paint()

    private val arrowPath = Path()
    private val bubblePath = Path()

    /**
     * -1000 means nothing is shown. onDraw draws only when pointerX is 0 or more, so a pointer
     * left of this view's origin is also skipped.
     */
    private var pointerX = -1000f
    private var infoCenterY = 0f
    private var bottomY = 0f
    private var efficiencyY = 0f

    private var fillColor: Int = 0
    private var strokeColor: Int = 0

    private var blurFilter = BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL)

    private var listener: DayDetailsViewListener? = null

    init {
        // A FrameLayout skips onDraw by default, so without this the bubble and pointer would not
        // be painted.
        setWillNotDraw(false)
        binding = ItemDetailBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        binding.root.visibility = INVISIBLE

        fillColor = ResourceUtils.resolveThemeAttribute(context, R.attr.colorWidgetsBackground)
        strokeColor = ResourceUtils.resolveThemeAttribute(context, R.attr.colorWidgetsStroke)

        paint.color = fillColor
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.isDither = true
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.SQUARE
        paint.strokeWidth = ResourceUtils.dpToPx(context, 1f)

        // Shadow blur radius of 8dp, used by the black pass drawn under each shape in onDraw.
        blurFilter = BlurMaskFilter(ResourceUtils.dpToPx(context, 8f), BlurMaskFilter.Blur.NORMAL)
    }

    fun hide() {
        binding.root.visibility = INVISIBLE
        pointerX = -1000f
    }

    fun showDetails(pointerX: Float, pointerY: Float, efficiencyDetailsText: String, weatherIconResource: Int,
                    weatherText: String, efficiencyPercent: Int, efficiencyPointY: Float, infoCenterY: Float, bottomY: Float) {

        // An empty text or a negative percent counts as no data, so the popup is hidden instead.
        if (efficiencyDetailsText.isEmpty() || efficiencyPercent < 0) {
            hide()
            return
        }

        binding.root.visibility = VISIBLE

        // Subtracting this view's window position turns the caller's window coordinates into local
        // ones for onDraw and the child's x/y.
        val locations = IntArray(2)
        this.getLocationInWindow(locations)

        val newPointerX = pointerX - locations[0]
        val newInfoCenterY = infoCenterY - locations[1]

        this.infoCenterY = newInfoCenterY
        this.bottomY = bottomY - locations[1]
        this.efficiencyY = efficiencyPointY - locations[1]
        this.pointerX = newPointerX

        // Centers the bubble on the pointer, clamped inside the view. With view width 1000 and
        // bubble width 400, pointer 100 gives 0, 500 gives 300 and 900 gives 600.
        binding.root.x = min(max(newPointerX - binding.root.width / 2f, 0f), this.width - binding.root.width.toFloat())
        binding.root.y = newInfoCenterY - binding.root.height / 2f

        binding.titleText.text = efficiencyDetailsText

        // Only the trailing % is drawn at 70% size, as in "85%".
        val efficiencyText = "$efficiencyPercent%"
        val spannableText = SpannableString(efficiencyText)
        spannableText.setSpan(
            RelativeSizeSpan(0.7f),
            efficiencyText.length - 1, efficiencyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.subtitleText.text = spannableText
        // For premium users the weather line has no click action: it shows the forecast when the
        // resource id is above 0, otherwise a dimmed prompt. Everyone else sees the dimmed prompt
        // wired to onWeatherPromptClicked.
        if (PurchaseManager.INSTANCE.isPremium()) {
            binding.actionIcon.setOnClickListener(null)
            binding.actionText.setOnClickListener(null)

            binding.actionIcon.isClickable = false
            binding.actionText.isClickable = false

            if (weatherIconResource > 0) {
                binding.actionIcon.alpha = 1f
                binding.actionText.alpha = 1f
                binding.actionIcon.setImageResource(weatherIconResource)
                binding.actionText.text = weatherText
            }
            else {
                binding.actionIcon.alpha = 0.5f
                binding.actionText.alpha = 0.5f
                binding.actionIcon.setImageResource(R.drawable.ic_two_dots)
                binding.actionText.setText(R.string.click_to_factor_in_weather_forecast)
            }
        }
        else {
            binding.actionIcon.alpha = 0.5f
            binding.actionText.alpha = 0.5f

            binding.actionIcon.setImageResource(R.drawable.ic_two_dots)
            binding.actionText.setText(R.string.click_to_factor_in_weather_forecast)

            binding.actionIcon.setOnClickListener(this::onWeatherIconClicked)
            binding.actionText.setOnClickListener(this::onWeatherTextClicked)
        }

        postInvalidate()
    }

    private fun onWeatherIconClicked(view: View) {
        listener?.onWeatherPromptClicked()
    }

    private fun onWeatherTextClicked(view: View) {
        listener?.onWeatherPromptClicked()
    }

    /**
     * Each shape is drawn first in blurred black as a shadow, then in fillColor on top; the marker
     * also gets a stroke outline last. onDraw runs before the children draw, so the bubble lies
     * behind the inflated content.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (pointerX >= 0) {

            // space sets the strip width, the depth of its tip below bottomY and the marker
            // radius; for example, width 960 gives 10px.
            val space = width.toFloat() / 96f
            val corners = ResourceUtils.dpToPx(context, 16f)

            // The paint is left on STROKE by init and by the previous draw, so it must be reset to
            // FILL here.
            paint.style = Paint.Style.FILL
            // The strip starts at the bubble's center; the bubble is drawn after it and so covers
            // its top.
            arrowPath.reset()
            arrowPath.moveTo(pointerX - space / 2f, infoCenterY)
            arrowPath.lineTo(pointerX - space / 2f, bottomY)
            arrowPath.lineTo(pointerX, bottomY + space)
            arrowPath.lineTo(pointerX + space / 2f, bottomY)
            arrowPath.lineTo(pointerX + space / 2f, infoCenterY)

            bubblePath.reset()
            bubblePath.addRoundRect(
                binding.root.x,
                binding.root.y,
                binding.root.x + binding.root.width,
                binding.root.y + binding.root.height,
                corners,
                corners,
                Path.Direction.CW
            )

            paint.maskFilter = blurFilter
            paint.color = Color.BLACK
            canvas.drawPath(arrowPath, paint)
            canvas.drawPath(bubblePath, paint)

            paint.maskFilter = null

            paint.color = fillColor
            canvas.drawPath(arrowPath, paint)
            canvas.drawPath(bubblePath, paint)

            paint.maskFilter = blurFilter
            paint.color = Color.BLACK
            canvas.drawCircle(pointerX, efficiencyY, space, paint)
            paint.maskFilter = null

            paint.color = fillColor
            canvas.drawCircle(pointerX, efficiencyY, space, paint)

            paint.style = Paint.Style.STROKE
            paint.color = strokeColor
            canvas.drawCircle(pointerX, efficiencyY, space, paint)

        }
    }

    fun setDayDetailsViewListener(listener: DayDetailsViewListener?) {
        this.listener = listener
    }

    interface DayDetailsViewListener {
        fun onWeatherPromptClicked()
    }

}
