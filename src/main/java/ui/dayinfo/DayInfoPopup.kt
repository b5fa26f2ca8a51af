/*
 * Shows a popup of day timing details taken from an astro calculation, anchored to a view. The
 * constructor inflates the binding, fixes the window width, writes the label texts and fills every
 * value through bindTimes. Nothing is sized for text until showAtAnchor runs alignColumns.
 * alignColumns shrinks the text so each half of the popup holds a label column and a value column.
 * showAtAnchor then measures the content and places it below or above the anchor inside the
 * visible display frame. Times outside 0..24, and disabled times, show dash placeholders.
 */
package ui.dayinfo

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.TextPaint
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import app.res.AppStringIds
import app.res.DimenRes
import app.ui.binding.InfoPanelBinding
import app.ui.popup.AnchoredPopupWindow
import app.util.formatHours
import app.util.ResourceUtils
import com.evlarix.astro.AstroCalc
import kotlin.math.ceil
import kotlin.math.min

class DayInfoPopup(
    private val context: Context,
    private val dayInfo: AstroCalc.DayInfo,
) : AnchoredPopupWindow(context) {
    private val binding: InfoPanelBinding = InfoPanelBinding.inflate(LayoutInflater.from(context))
    private val labelViews: List<AppCompatTextView>
    private val valueViews: List<AppCompatTextView>
    private val rangeViews: List<AppCompatTextView>

    init {
        // Takes 96% of the screen width, capped by popupMaxWidth. For example, a 1080 px screen
        // gives 1036.8 px before the cap, then truncation to an int.
        val preferredWidth =
            min(
                context.resources.displayMetrics.widthPixels * 0.96f,
                context.resources.getDimension(DimenRes.popupMaxWidth),
            ).toInt()

        setContentView(binding.root)
        // Setting the content's minimumWidth and the window width to the same value matters
        // because alignColumns derives its column widths from width.
        binding.root.minimumWidth = preferredWidth
        width = preferredWidth
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        elevation = ResourceUtils.dpToPx(context, 16f)
        // A transparent drawable means only the inflated layout's own background is visible.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.root.setOnClickListener { dismiss() }

        // Order: primary rise, set and transit, quaternary rise and set, valid hour, then the two
        // range labels. text2 and text1 get a wider limit in alignColumns.
        labelViews =
            listOf(
                binding.text6,
                binding.text7,
                binding.text8,
                binding.text3,
                binding.text4,
                binding.text5,
                binding.text2,
                binding.text1,
            )
        // Matches the first six labels one to one: text12 to text14 hold primary times, and text9
        // to text11 hold quaternary times and the valid hour.
        valueViews = listOf(binding.text12, binding.text13, binding.text14, binding.text9, binding.text10, binding.text11)
        rangeViews = listOf(binding.valueText, binding.captionText, binding.titleText, binding.subtitleText)

        binding.text6.text = "${context.getString(AppStringIds.primaryRiseLabel)}:"
        binding.text7.text = "${context.getString(AppStringIds.primarySetLabel)}:"
        binding.text8.text = "${context.getString(AppStringIds.primaryTransitLabel)}:"
        binding.text3.text = "${context.getString(AppStringIds.quaternaryRiseLabel)}:"
        binding.text4.text = "${context.getString(AppStringIds.quaternarySetLabel)}:"
        binding.text5.text = "${context.getString(AppStringIds.validHourLabel)}:"
        binding.text2.text = "${context.getString(AppStringIds.firstRangeLabel)}:"
        binding.text1.text = "${context.getString(AppStringIds.secondRangeLabel)}:"

        bindTimes()
    }

    /**
     * Lowers a shared size one dp (density px) at a time until every view's text fits its paired
     * width or minSp is reached. It then applies that one size to all views. For example, starting
     * at 42 px with density 3, it tries 42, 39, 36 and so on.
     */
    private fun shrinkTextToFit(
        labels: List<Pair<TextView, Float>>,
        sp: Float,
        minSp: Float,
    ) {
        val density = context.resources.displayMetrics.density
        var newSize = sp
        while (newSize > minSp && labels.any { measureTextWidth(it.first, newSize) > it.second }) {
            newSize -= density
        }
        // The last step can fall below the floor, for example 19 − 3 = 16 when minSp is 18, so the
        // size is raised back to minSp.
        newSize = newSize.coerceAtLeast(minSp)
        labels.forEach {
            // Autosizing is switched off so the fixed pixel size set next is kept.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(it.first, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
            it.first.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize)
        }
    }

    private fun alignColumns() {
        val gapPx = context.resources.getDimension(DimenRes.infoTextSize)
        val minPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6f, context.resources.displayMetrics)
        // Half the popup width, after removing 16 dp margins on each side and a 24 dp gap between
        // halves. At width 1000 and density 2 this is (1000 − 64 − 48) / 2 = 444 px.
        val dateGap = (width - ResourceUtils.dpToPx(context, 16f) * 2 - ResourceUtils.dpToPx(context, 24f)) / 2

        // Every value view is given the width of the widest value text, so the value column lines
        // up.
        val valueWidth =
            valueViews
                .maxOf { ceil(measureTextWidth(it, it.textSize)).toInt() }
                .also { w ->
                    valueViews.forEach { it.layoutParams = it.layoutParams.apply { width = w } }
                }

        // A label shares its half with the value column and a 6 dp spacing.
        val labelWidth = (dateGap - valueWidth - ResourceUtils.dpToPx(context, 6f)).toFloat()
        val labelColumns =
            labelViews.map { label ->
                val maxWidth =
                    if (label == binding.text2 || label == binding.text1) {
                        dateGap - ResourceUtils.dpToPx(context, 16f)
                    } else {
                        labelWidth
                    }
                label to maxWidth
            }
        // The dimension gapPx is already in pixels and serves as the starting size.
        shrinkTextToFit(labels = labelColumns, sp = gapPx, minSp = minPx)

        val peakColumns = rangeViews.map { label -> label to (dateGap - ResourceUtils.dpToPx(context, 16f)).toFloat() }
        shrinkTextToFit(labels = peakColumns, sp = gapPx, minSp = minPx)
    }

    /**
     * Returns the first angle within 0..24 inclusive, or null when none is in range.
     */
    private fun findValidHour(): Double? = dayInfo.angles.firstOrNull { it in 0.0..24.0 }

    private fun formatHourRange(hour: Double?): String {
        // Shows a two-hour window centred on hour. For example, 6.5 is shown as formatHours(5.5) -
        // formatHours(7.5).
        if (hour == null || hour < 0 || hour > 24) return "--:-- - --:--"
        return "${formatHours((hour - 1).toFloat())} - ${formatHours((hour + 1).toFloat())}"
    }

    private fun bindTimes() {
        val mkOne = dayInfo.primaryWindow
        val mkTwo = dayInfo.quaternaryWindow

        // A disabled flag passes null, which formatTime turns into "--:--".
        binding.text12.text = formatTime(if (mkOne.riseEnabled) mkOne.riseOffset else null)
        binding.text13.text = formatTime(if (mkOne.setEnabled) mkOne.setOffset else null)
        binding.text14.text = formatTime(if (mkOne.peakEnabled) mkOne.transitOffset else null)
        binding.text9.text = formatTime(if (mkTwo.riseEnabled) mkTwo.riseOffset else null)
        binding.text10.text = formatTime(if (mkTwo.setEnabled) mkTwo.setOffset else null)
        binding.text11.text = formatTime(findValidHour())

        // swapped decides whether angles 0 and 2 or 1 and 3 fill the title and subtitle. The
        // other pair fills value and caption. A short angle list yields placeholders.
        val (firstOne, firstTwo) =
            if (dayInfo.swapped) {
                (0 to 2) to (1 to 3)
            } else {
                (1 to 3) to (0 to 2)
            }

        binding.titleText.text = formatHourRange(dayInfo.angles.getOrNull(firstOne.first))
        binding.subtitleText.text = formatHourRange(dayInfo.angles.getOrNull(firstOne.second))
        binding.valueText.text = formatHourRange(dayInfo.angles.getOrNull(firstTwo.first))
        binding.captionText.text = formatHourRange(dayInfo.angles.getOrNull(firstTwo.second))
    }

    private fun measureTextWidth(
        view: TextView,
        textSize: Float,
    ): Float =
        TextPaint(view.paint).apply { this.textSize = textSize }.measureText(view.text.toString())

    private fun formatTime(hour: Double?): String = if (hour != null && !(hour < 0) && !(hour > 24)) formatHours(hour.toFloat()) else "--:--"

    fun showAtAnchor(anchor: View) {
        val edge = ResourceUtils.dpToPx(context, 8f).toInt()
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        // With an unspecified height spec, the content reports its natural height at the exact
        // popup width.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        // This must run before measure, because the text sizes it sets change the measured height.
        alignColumns()
        contentView.measure(widthSpec, heightSpec)

        val measuredHeight = contentView.measuredHeight
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val anchorX = location[0]
        val anchorY = location[1]
        val anchorBottom = anchorY + anchor.height

        val frame = Rect().also(anchor::getWindowVisibleDisplayFrame)
        // Centres the popup on the anchor horizontally. A 200 px anchor at x 100 with a 1000 px
        // popup gives 100 + (200 − 1000) / 2 = −300.
        var x = anchorX + (anchor.width - width) / 2
        val maxAnchoredX = frame.right - width - edge
        val minX = frame.left + edge

        // Keeps an 8 dp edge inside the frame. If the popup is too wide for both edges, it is
        // centred in the frame instead.
        x =
            if (maxAnchoredX >= minX) {
                x.coerceIn(minX, maxAnchoredX)
            } else {
                frame.left + (frame.width() - width) / 2
            }

        // Not enough room below the anchor: show the popup above it instead.
        val below = frame.bottom - anchorBottom < measuredHeight + edge
        val y =
            if (below) {
                (anchorY - measuredHeight).coerceAtLeast(frame.top + edge)
            } else {
                anchorBottom
            }

        // With clipping off, the window is not pushed back onscreen, so the computed x and y are
        // used as they are.
        isClippingEnabled = false
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
    }

    companion object {
        private val TAG = DayInfoPopup::class.java.simpleName
    }
}
