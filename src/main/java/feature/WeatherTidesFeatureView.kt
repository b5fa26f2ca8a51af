package feature

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import app.res.DrawableRes
import com.evlarix.fishingcalendarlt.ui.onboarding.FeatureMediaView

/**
 * The weather and tides feature of the new-features screen: its picture slides up and fades in
 * when shown, by itself once attached unless auto show is off.
 */
class WeatherTidesFeatureView(context: Context) : FrameLayout(context), FeatureMediaView {

    private var autoShowEnabled = true
    private var shown = false
    private val image = ImageView(context).apply {
        setImageResource(DrawableRes.weatherPlaceholder)
        scaleType = ImageView.ScaleType.FIT_CENTER
        alpha = 0f
    }

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun show() {
        if (shown) return
        shown = true
        image.translationY = height * 0.1f
        image.animate().alpha(1f).translationY(0f).setDuration(500L).start()
    }

    override fun setAutoShowEnabled(enabled: Boolean) {
        autoShowEnabled = enabled
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoShowEnabled) post { show() }
    }
}
