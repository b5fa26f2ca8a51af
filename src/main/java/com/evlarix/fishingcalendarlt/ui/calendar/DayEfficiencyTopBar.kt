/*
 * Shows one day's figures: the arc progress view, a rounded score and quality percentage, a
 * moon-phase icon, and a weather footer. setData stores the day's base time and hour offset and
 * works out whether that moment falls between rise and set. setWeatherData reads that stored
 * state, so it picks the right weather entry only after setData has run. Text sizes come from the
 * arc's size and are recomputed in init, on a layout change, and after each setter. Taps on the
 * arc and, for non-premium users, on the footer are passed to the listener.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import app.res.AppStringIds
import app.res.ColorRes
import app.res.DrawableRes
import app.ui.binding.DayDetailBinding
import app.util.ResourceUtils
import com.evlarix.astro.AstroCalc
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import com.evlarix.fishingcalendarlt.data.WeatherLocationData
import com.evlarix.fishingcalendarlt.data.WeatherTimeData
import java.util.Locale
import kotlin.math.max
import kotlin.math.roundToInt

class DayEfficiencyTopBar(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    /**
     * onDayClick is wired to the progress arc in init; onWeatherRetry is wired to the footer icon
     * and text only in the non-premium branch of setWeatherData.
     */
    interface DayEfficiencyTopBarListener {
        fun onDayClick();
        fun onWeatherRetry();
    }

    private var listener: DayEfficiencyTopBarListener? = null

    private var accentColor: Int = 0;
    private var defaultColor: Int = 0;

    private var inDayRange: Boolean = true;
    /**
     * Holds dayInfo.epochSeconds, and offsets are added to it in seconds (hours × 3600).
     */
    private var baseTimeMillis: Long  = 0L;
    /**
     * Starts outside the (0, 24) window, so before setData the weather lookup uses the midday
     * target and daytime icons.
     */
    private var hourOffset: Float = -24.0f;

    /**
     * Declared before init, so it is inflated and attached to this frame before init reads its
     * views.
     */
    private val binding : DayDetailBinding = DayDetailBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )


        accentColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.topBarAccent)
        defaultColor = ResourceUtils.resolveThemeAttribute(context, ColorRes.topBarDefault)

        binding.efficiencyProgress.setOnClickListener {
            listener?.onDayClick()
        };

        updateTextSizes();
    }

    /**
     * Before the first layout the width is 0, so getArcHeight is negative and the small text falls
     * back to 6px.
     */
    fun updateTextSizes() {

        val progressWidth = binding.efficiencyProgress.getArcWidth()
        val progressHeight = binding.efficiencyProgress.getArcHeight()

        val centerX: Float = binding.efficiencyProgress.getArcCenterX()
        val centerY: Float = binding.efficiencyProgress.getArcCenterY()


        // For an arc height of 200px: small text is 44px, autosize runs from 8px to 44px in 2px
        // steps, and value text is 136 × 0.7 = 95.2px.
        val textSmallSize: Int = max(6, (0.22f * progressHeight).toInt())

        binding.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSmallSize.toFloat());
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.subtitleText,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.subtitleText,
            ( 0.2f  * textSmallSize).toInt(),
            textSmallSize,
            2,
            TypedValue.COMPLEX_UNIT_PX
        )

        binding.valueText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            (0.68f * progressHeight).toInt() * 0.7f
        );

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Sizes depend on the progress view's width and height, so they are redone only when the
        // bounds change.
        if (changed) {
            updateTextSizes()
        }
    }

    fun setData(
        dayInfo: AstroCalc.DayInfo
    ) {
        baseTimeMillis = dayInfo.epochSeconds;
        hourOffset = dayInfo.elapsedHours();

        // The rise/set check runs only for offsets strictly between 0 and 24. Otherwise inDayRange
        // keeps its previous value. For example, 6.5 gives base + 23400, which must lie strictly
        // between the rise and set times.
        if ((hourOffset > 0) && (hourOffset < 24)) {
            val atTimeMillis: Long = baseTimeMillis + (hourOffset * 60L * 60L).toLong();
            inDayRange = (atTimeMillis > dayInfo.getRiseTime()) && (atTimeMillis < dayInfo.getSetTime());
        }

        // The score is on a 0–100 scale, while the progress view expects a fraction.
        binding.efficiencyProgress.setEfficiency(dayInfo.score / 100.0f);

        val percentageText = "${dayInfo.score.roundToInt()}%"
        val spannableString = SpannableString(percentageText)
        // Only the last character, the "%", is shrunk. For a score of 72.6 the text is "73%" and
        // the span covers index 2 to 3.
        spannableString.setSpan(
            RelativeSizeSpan(0.7f),
            percentageText.length - 1,
            percentageText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.valueText.setText(spannableString);

        // Locale.US keeps ASCII digits, so mode 3 becomes "moon_phase_03" in any locale. A lookup
        // result of 0 or less clears the icon.
        val iconPhaseName: String = String.format(Locale.US, "moon_phase_%02d", dayInfo.mode);
        val iconResourceId: Int =
            ResourceUtils.getResourceIdentifier(context, iconPhaseName, "drawable");
        if (iconResourceId > 0) {
            binding.iconView.setImageResource(iconResourceId);
        } else {
            binding.iconView.setImageBitmap(null);
        }

        val titleText: String = "${dayInfo.quality.roundToInt()}%"
        binding.titleText.setText(titleText);

        updateTextSizes();
    }

    fun setDayEfficiencyTopBarListener(listenerNew: DayEfficiencyTopBarListener) {
        listener = listenerNew
    }

    fun setWeatherData(weatherData: WeatherLocationData?) {
        // The premium branch first removes the retry click listeners and shows the placeholder.
        // That placeholder stays when the data is null or no entry is found.
        if (PurchaseManager.INSTANCE.isPremium()) {


            binding.actionIcon.setOnClickListener(null as? View.OnClickListener);
            binding.footerText.setOnClickListener(null as? View.OnClickListener);
            binding.footerLayout.setVisibility(VISIBLE);

            binding.actionIcon.setImageResource(DrawableRes.weatherPlaceholder)
            binding.footerText.setText(AppStringIds.weatherPlaceholderText);
            ImageViewCompat.setImageTintList(binding.actionIcon, null)
            binding.footerText.setTextColor(defaultColor);

            if (weatherData != null) {
                // The default target is base + 43200 s, half a day. An in-range offset replaces it
                // and also supplies the stored day/night flag.
                var targetTime = baseTimeMillis + 86400 / 2;
                var dayTime: Boolean = true;

                val timeOffset: Float = hourOffset;
                if ((timeOffset > 0) && (timeOffset < 24)) {
                    targetTime = baseTimeMillis + (timeOffset * 60 * 60).toLong();
                    dayTime = inDayRange;

                }

                // The second argument is 12 hours expressed in seconds.
                var weatherItem : WeatherTimeData? = weatherData.getClosestWeatherData(targetTime, 60L * 60 * 12);
                if (weatherItem != null) {
                    binding.footerText.setTextColor(accentColor);
                    binding.footerLayout.setVisibility(VISIBLE);
                    binding.footerText.text = weatherItem.temperatureText;

                    val icon: Int? = weatherItem.getConditionIcon(dayTime);

                    ImageViewCompat.setImageTintList(
                        binding.actionIcon, ColorStateList.valueOf(
                            ResourceUtils.resolveThemeAttribute(
                                context,
                                ColorRes.topBarAccent
                            )
                        )
                    )

                    if (icon != null) {

                        binding.actionIcon.setImageResource(icon);
                    } else {
                        // Resource 0 leaves the icon empty rather than showing a stale condition.
                        binding.actionIcon.setImageResource(0);
                    }
                }


            }

        } else {

            binding.footerLayout.setVisibility(VISIBLE);
            binding.actionIcon.setImageResource(DrawableRes.weatherPlaceholder);
            binding.footerText.setText(AppStringIds.weatherPlaceholderText);
            ImageViewCompat.setImageTintList(binding.actionIcon, null);
            binding.footerText.setTextColor(defaultColor);

            // Both views call onWeatherRetry, which does nothing until a listener is set.
            binding.actionIcon.setOnClickListener { listener?.onWeatherRetry() }
            binding.footerText.setOnClickListener { listener?.onWeatherRetry() }
        }

        updateTextSizes();
    }

    companion object {
        private val TAG = DayEfficiencyTopBar::class.java.simpleName

    }

}
