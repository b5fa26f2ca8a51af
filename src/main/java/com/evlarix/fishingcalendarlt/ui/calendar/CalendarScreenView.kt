/*
 * Hosts a calendar screen that switches between a one-row week calendar and a six-row month
 * calendar, keeps one selected date in step across both calendars and an efficiency pager, and
 * offers share, today and location actions in its header. The constructor wires clicks, day
 * binders and scroll listeners, sets up both calendars over the same wide range, and defers the
 * first sizing until a layout has happened. onLayout derives the day-cell size from the available
 * width and decides whether month mode fits the remaining height, forcing week mode when it does
 * not. A mode toggle animates the content height while crossfading the two calendars. A date
 * selection goes through setSelectedDateToCalendar, which notifies the listener, redraws the old
 * and new cells and scrolls both calendars; setSelectedDate then also re-centers the pager.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import app.util.ResourceUtils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import com.kizitonwose.calendar.view.CalendarView
import com.kizitonwose.calendar.view.MarginValues
import com.kizitonwose.calendar.view.WeekCalendarView
import com.evlarix.fishingcalendarlt.data.LocationRepository
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.ui.location.LocationSelectionView
import app.ui.binding.CalendarScreenBinding
import app.auth.DeviceUtils
import dialogs.DialogHelper
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.core.Week
import com.kizitonwose.calendar.core.atStartOfMonth
import com.kizitonwose.calendar.core.daysOfWeek
import com.kizitonwose.calendar.core.firstDayOfWeekFromLocale
import com.kizitonwose.calendar.core.yearMonth
import java.time.LocalDate
import java.time.Month
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min
import app.res.AppStringIds
import app.res.DimenRes
import app.res.DrawableRes
import app.util.formatHours

class CalendarScreenView : FrameLayout {

    /**
     * onDateSelected fires on every selection change, including the initial one in the
     * constructor, which happens before any listener can be set. onImageReady receives the chosen
     * share option index (1 or 2) unchanged, and onDaySummary receives the assembled text summary.
     */
    interface CalendarScreenViewListener {
        fun onDateSelected(newDate: LocalDate)
        fun onImageReady(image: Bitmap, action: Int)
        fun onDaySummary(date: Date, text: String)
        fun onPremiumRequired()
    }

    companion object {
        private val TAG = CalendarScreenView::class.java.simpleName

        // The handler classes (MonthDayCellBinder, DayPagerEventForwarder ...) reach the screen through these.
        @JvmStatic fun getCalendarListener(view: CalendarScreenView): CalendarScreenViewListener? = view.listener
        @JvmStatic fun getDayDetailsView(view: CalendarScreenView): DayDetailsView? = view.dayDetailsView
        @JvmStatic fun getSelectedDate(view: CalendarScreenView): LocalDate = view.selectedDate
        @JvmStatic fun getLocation(view: CalendarScreenView): LocationItem = view.selectedLocation
        /**
         * weekHeight equals the computed side length of one square day cell, so it doubles as the
         * cell size.
         */
        @JvmStatic fun getDayCellSize(view: CalendarScreenView): Float = view.weekHeight
        /**
         * Also re-centers the efficiency pager; the pager variant below only updates the calendars
         * and leaves the pager where it is.
         */
        @JvmStatic fun selectDate(view: CalendarScreenView, date: LocalDate) = view.setSelectedDate(date)
        @JvmStatic fun selectDateFromPager(view: CalendarScreenView, date: LocalDate) = view.setSelectedDateToCalendar(date)
    }

    private val binding: CalendarScreenBinding

    private var listener: CalendarScreenViewListener? = null
    private var dayDetailsView: DayDetailsView? = null
    private var locationSelectionView: LocationSelectionView? = null

    /**
     * False means week mode; onLayout and setMonthModeData force it back to false while month mode
     * does not fit.
     */
    private var isMonthMode = false
    /**
     * Both heights stay 0 until onLayout runs with changed=true; monthHeight is six cell rows and
     * weekHeight is one.
     */
    private var monthHeight = 0f
    private var weekHeight = 0f
    /**
     * Starts true and is recomputed on every layout pass from the space left below a full month
     * grid.
     */
    private var canSwitchToMonth = true
    /**
     * Kept so that a new mode switch can cancel a running one, so that two animators never write
     * the content height at once.
     */
    private var heightAnimator: ValueAnimator? = null
    private var selectedDate: LocalDate = LocalDate.now()
    /**
     * A snapshot of the repository's choice; only onLocationChanged reads it again.
     */
    private var selectedLocation: LocationItem = LocationRepository.INSTANCE.selectedLocation

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = CalendarScreenBinding.inflate(LayoutInflater.from(getContext()), this, true)

        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        binding.secondIcon.setOnClickListener { onModeToggle(it) }
        binding.firstIcon.setOnClickListener { onTodayClick(it) }
        binding.thirdIcon.setOnClickListener { onShareClick(it) }
        binding.summaryIcon.setOnClickListener { onLocationClick(it) }
        binding.prevIcon.setOnClickListener { onPrevClick(it) }
        binding.nextIcon.setOnClickListener { onNextClick(it) }

        binding.monthCalendar.dayBinder = MonthDayCellBinder(this)
        binding.weekCalendar.dayBinder = WeekDayCellBinder(this)

        // Both calendars span 10000 months on either side of the current month, which is
        // effectively unbounded scrolling.
        val today = YearMonth.now()
        val firstDayOfWeek = firstDayOfWeekFromLocale()
        val startMonth = today.minusMonths(10000)

        val endMonth = today.plusMonths(10000)

        binding.monthCalendar.monthScrollListener = { onMonthScroll(it) }
        binding.monthCalendar.setup(startMonth, endMonth, firstDayOfWeek)
        binding.monthCalendar.scrollToMonth(today)

        // Placeholder margins in pixels; onLayout replaces them with values centred on the real
        // cell size.
        binding.monthCalendar.monthMargins = MarginValues(100, 0, 100, 0)

        binding.weekCalendar.weekScrollListener = { onWeekScroll(it) }
        // The week calendar covers exactly the same days as the month calendar, from the first day
        // of startMonth to the last day of endMonth, so a date reachable in one is reachable in
        // the other.
        binding.weekCalendar.setup(
            startMonth.atStartOfMonth(),
            endMonth.atEndOfMonth(),
            firstDayOfWeek
        )
        val currentDate = LocalDate.now()
        binding.weekCalendar.scrollToWeek(currentDate)

        binding.weekCalendar.weekMargins = MarginValues(100, 0, 100, 0)

        binding.bottomLayout.setOnClickListener { onBottomLayoutClick(it) }
        binding.actionButton.setOnClickListener { onLocationPermissionClick(it) }

        // Fill the day-of-week headers dynamically
        val daysOfWeek = daysOfWeek()
        // Expects the panel's children in weekday order, matching the locale-based first day used
        // in setup. A child that is not a text view is skipped by the safe cast, but a child index
        // beyond the seven days would fail the lookup.
        binding.includedBottomPanel.root.children.map { it }.forEachIndexed { index, view ->
            // Set the day of week name (e.g., Mon, Tue, Wed)
            val dayName = daysOfWeek[index].getDisplayName(TextStyle.SHORT, Locale.getDefault())
            (view as? AppCompatTextView)?.text = dayName
        }

        binding.efficiencyPager.setDayEfficiencyViewsPagerListener(DayPagerEventForwarder(this))

        // Sizing needs real view heights, so when no layout has happened yet a one-shot listener
        // removes itself and runs updateLayoutForMode after the first layout.
        if (isLaidOut && !isLayoutRequested) {
            updateLayoutForMode()
        } else {
            // Add a temporary listener to handle the first layout
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    updateLayoutForMode()
                }
            })
        }

        // Routes today through the normal selection path so that the cells, the calendar scroll
        // position and the pager all start out consistent.
        setSelectedDate(selectedDate)
        updateTitle()
        updateHeader()
    }

    /**
     * The target and starting heights are passed in by the callers, so a switch interrupted midway
     * resumes from the current height instead of jumping.
     */
    private fun animateHeight(
        from: Float,
        to: Float,
        fromCalView: View,
        toCalView: View,
    ) {
        heightAnimator?.cancel()

        heightAnimator = ValueAnimator.ofFloat(from, to).apply {
            addUpdateListener { anim: ValueAnimator ->
                onHeightAnimationUpdate(fromCalView, toCalView, anim)
            }
            addListener(CrossfadeEndListener(fromCalView, toCalView))
            addListener(ModeSwitchAnimatorListener(fromCalView, toCalView, this@CalendarScreenView))
            // Height change and crossfade share this 250 ms timeline.
            duration = 250L
            start()
        }
    }

    /**
     * Each frame writes the truncated animated height into the content layout's params and ties
     * the alpha to the same fraction; for example, at fraction 0.4 the outgoing calendar is at 0.6
     * alpha and the incoming one at 0.4.
     */
    private fun onHeightAnimationUpdate(
        fromCalView: View,
        toCalView: View,
        anim: ValueAnimator
    ) {
        val calendarLayout : View = binding.contentLayout
        val params = calendarLayout.layoutParams
        val h = anim.animatedValue as Float
        params.height = h.toInt()
        calendarLayout.layoutParams = params

        val fraction = anim.animatedFraction
        fromCalView.alpha = 1f - fraction
        toCalView.alpha = fraction

        // Month rows re-measure each frame so that their cells follow the changing height.
        for (child in binding.monthCalendar.children) {
            child.requestLayout()
        }
    }

    private fun expandToMonth() {
        // Full expanded height is the six-row grid plus the title and the weekday header panel;
        // with a 150 px cell that is 900 plus both header heights.
        val to = monthHeight + binding.monthTitleText.height + binding.includedBottomPanel.root.height
        animateHeight(
            from = binding.contentLayout.height.toFloat(),
            to = to,
            fromCalView = binding.weekCalendar,
            toCalView = binding.monthCalendar,
        )
    }

    private fun collapseToWeek() {
        val to = weekHeight + binding.monthTitleText.height + binding.includedBottomPanel.root.height
        animateHeight(
            from = binding.contentLayout.height.toFloat(),
            to =  to,
            fromCalView = binding.monthCalendar,
            toCalView = binding.weekCalendar
        )
    }

    /**
     * With startInclusive both ends are inclusive; otherwise both are exclusive. For example, a
     * date equal to start gives true in the first case and false in the second.
     */
    private fun isDateInRange(date: LocalDate, start: LocalDate, end: LocalDate, startInclusive: Boolean): Boolean {
        return if (startInclusive) {
            (date.isEqual(start) || date.isAfter(start)) &&
            (date.isEqual(end) || date.isBefore(end))
        } else {
            date.isAfter(start) && date.isBefore(end)
        }
    }

    /**
     * Applies the current mode instantly with no animation. It is used for the first layout, for a
     * forced fallback to week, and by setMonthModeData. The height is the header parts plus the
     * active grid's height.
     */
    private fun updateLayoutForMode() {
        val newHeight: Float
        val inactiveHeight = binding.monthTitleText.height + binding.includedBottomPanel.root.height

        if (isMonthMode) {
            binding.monthCalendar.visibility = View.VISIBLE
            binding.weekCalendar.visibility = View.INVISIBLE
            binding.monthCalendar.alpha = 1f
            newHeight = monthHeight
        } else {
            binding.monthCalendar.visibility = View.INVISIBLE
            binding.weekCalendar.visibility = View.VISIBLE
            binding.weekCalendar.alpha = 1f
            newHeight = weekHeight
        }

        // Mutates the existing params in place; the requestLayout below is what makes the new
        // height take effect.
        binding.contentLayout.layoutParams.height = inactiveHeight + newHeight.toInt()

        for (child in binding.monthCalendar.children) {
            child.requestLayout()
        }
        for (child in binding.weekCalendar.children) {
            child.requestLayout()
        }

        requestLayout()

        updateTitle()
        updateHeader()
    }

    /**
     * Does nothing until attach has supplied a picker.
     */
    private fun hideLocationSelection() {
        locationSelectionView?.toggle()
    }

    /**
     * Leaves the old title in place when no month or week is visible yet, for example before the
     * first layout.
     */
    private fun updateTitle() {
        val month: String
        val year: String

        if (isMonthMode) {
            // MONTH MODE
            val monthState = binding.monthCalendar.findFirstVisibleMonth() ?: return
            val visibleMonth = monthState.yearMonth

            month = visibleMonth.month.formatName(false)
            year = visibleMonth.year.toString()

        } else {
            // WEEK MODE
            val weekState = binding.weekCalendar.findFirstVisibleWeek() ?: return

            val firstDate = weekState.days.first().date
            val lastDate = weekState.days.last().date

            // Are we fully inside one month?
            val firstMonth = firstDate.yearMonth
            val lastMonth = lastDate.yearMonth

            // A week crossing a month boundary shows both months, and both years when needed; for
            // example, Dec 29 to Jan 4 gives "December - January 2024 - 2025".
            if (firstMonth == lastMonth) {
                month = firstDate.month.formatName(false)
                year = firstDate.year.toString()
            } else {
                // Displays e.g. "November - December"
                month = "${firstDate.month.formatName(false)} - ${lastDate.month.formatName(false)}"
                year = if (firstDate.year == lastDate.year) {
                    firstDate.year.toString()
                } else {
                    "${firstDate.year} - ${lastDate.year}"
                }
            }
        }

        binding.monthTitleText.text = "$month $year"
    }

    private fun updateHeader() {
        // second icon
        if (isMonthMode) {
            binding.secondIcon.setImageResource(DrawableRes.monthModeIcon)
        } else {
            binding.secondIcon.setImageResource(DrawableRes.weekModeIcon)
        }

        // INVISIBLE rather than GONE keeps the header layout stable while month mode is
        // disallowed.
        binding.secondIcon.visibility = if (canSwitchToMonth) View.VISIBLE else View.INVISIBLE

        // title
        val today = LocalDate.now()
        // The header shows today's day of month, not the selected date.
        binding.titleText.text = today.dayOfMonth.toString()

        // summary
        if (selectedLocation.isCurrentLocationType) {
            binding.summaryText.setText(AppStringIds.currentLocation)

            // Show/hide bottom layout based on permissions
            val context = context
            val permissions = DeviceUtils.INSTANCE.locationPermissions

            if (DeviceUtils.INSTANCE.hasAllPermissions(context, permissions)) {
                binding.bottomLayout.visibility = View.GONE
            } else {
                binding.bottomLayout.visibility = View.VISIBLE
            }
        } else {
            binding.summaryText.text = selectedLocation.name
            binding.bottomLayout.visibility = View.GONE
        }
    }

    private fun onModeToggle(view: View) {
        // Day details close on every tap, even when the switch itself is refused.
        dayDetailsView?.hide()
        if (!canSwitchToMonth) return

        val wasMonth = isMonthMode
        isMonthMode = !isMonthMode

        // switching TO month
        if (!wasMonth) {
            // The animation starts before the scroll target is chosen; the target month is the
            // selected date's month when that date is in the visible week, otherwise the month of
            // the week's last visible day. For example, a visible week Mar 30 to Apr 5 with Mar 10
            // selected opens April.
            expandToMonth()
            // ---- CALCULATE TARGET MONTH FROM CURRENT WEEK ----
            val currentWeekStart: LocalDate? = binding.weekCalendar.findFirstVisibleDay()?.date
            val currentWeekEnd: LocalDate? = binding.weekCalendar.findLastVisibleDay()?.date

            val targetMonth: YearMonth? = binding.weekCalendar.findLastVisibleDay()
                ?.date
                ?.let { it.yearMonth }

            if (targetMonth != null && currentWeekStart != null && currentWeekEnd != null) {
                if (isDateInRange(selectedDate, currentWeekStart, currentWeekEnd, true)) {
                    binding.monthCalendar.scrollToMonth(selectedDate.yearMonth)
                } else binding.monthCalendar.scrollToMonth(targetMonth)
            } else {
                binding.monthCalendar.scrollToMonth(selectedDate.yearMonth)
            }

        } else {
            // switching TO week
            collapseToWeek()
            // ---- CALCULATE TARGET WEEK FROM CURRENT MONTH ----
            val currentMonthStart: LocalDate? = binding.monthCalendar.findFirstVisibleDay()?.date
            val currentMonthEnd: LocalDate? = binding.monthCalendar.findLastVisibleDay()?.date

            // The visible range may include leading and trailing days of neighbouring months; when
            // the selected date falls inside it, that date's week is shown, otherwise the week of
            // the first visible day is shown.
            if (currentMonthStart != null && currentMonthEnd != null) {
                if (isDateInRange(selectedDate, currentMonthStart, currentMonthEnd, true)) {
                    binding.weekCalendar.scrollToWeek(selectedDate)
                } else binding.weekCalendar.scrollToWeek(currentMonthStart)
            } else {
                binding.weekCalendar.scrollToWeek(selectedDate)
            }
        }

        updateTitle()
        updateHeader()
    }

    private fun onTodayClick(view: View) {
        selectToday()
    }

    /**
     * The option order here defines the indices 0, 1 and 2 that handleShareAction switches on.
     */
    private fun onShareClick(view: View) {
        val context = context

        val actions = arrayOf(
            context.getString(AppStringIds.shareTextOption),
            context.getString(AppStringIds.shareImageOption),
            context.getString(AppStringIds.shareImageVariantOption)
        )

        DialogHelper.showOptions(context, null, actions) { action ->
            handleShareAction(action)
        }
    }

    /**
     * Option 0 builds a text summary; options 1 and 2 share the pager's current image and pass the
     * index on unchanged.
     */
    private fun handleShareAction(action: Int) {
        when (action) {
            0 -> {
                val percentData =
                    binding.efficiencyPager.currentDateEfficiencyPercentsText
                var message = ""
                if (percentData != null) message =
                    context.getString(AppStringIds.efficiency) + ": " + percentData + "\n"


                val lowHighPeakData = binding.efficiencyPager.currentDateLowHighPeakTimes
                // The selected date is converted at midnight in the system zone for the listener's
                // Date parameter.
                val date = Date.from(selectedDate.atStartOfDay(ZoneId.systemDefault()).toInstant())
                // Without peak data the message is just the efficiency line, or empty when that
                // line is also missing.
                if (lowHighPeakData == null) listener?.onDaySummary(date, message)
                else {
                    message += context.getString(AppStringIds.peakTimes) + ":\n"
                    // The pair holds high peaks in first and low peaks in second. Each array is
                    // read as consecutive start/end hours; a trailing odd value is ignored because
                    // the loop stops at size-1.
                    val lowData = lowHighPeakData.second
                    val highData = lowHighPeakData.first
                    var lowDataStr = ""
                    var highDataStr = ""
                    for (i in 0 until lowData.size - 1 step 2) {
                        val lowTime = lowData[i]
                        val highTime = lowData[i+1]
                        // Only an interval lying wholly before 0 or wholly after 24 is dropped;
                        // one that straddles the day is kept. For example, the pair (-2, 1) is
                        // listed, while (25, 26) is skipped.
                        if ((lowTime < 0f &&  highTime < 0f) || (lowTime > 24f && highTime > 24f)) continue
                        lowDataStr += formatHours(lowTime) + " - " + formatHours(highTime) + "\n"
                    }
                    if (lowDataStr.isNotEmpty()) message += context.getString(AppStringIds.lowPeakTimes) + ":\n" + lowDataStr
                    for (i in 0 until highData.size - 1 step 2) {
                        val lowTime = highData[i]
                        val highTime = highData[i+1]
                        if ((lowTime < 0f &&  highTime < 0f) || (lowTime > 24f && highTime > 24f)) continue
                        highDataStr += formatHours(lowTime) + " - " + formatHours(highTime) + "\n"
                    }
                    if (highDataStr.isNotEmpty()) message += context.getString(AppStringIds.highPeakTimes) + ":\n" + highDataStr

                    listener?.onDaySummary(date, message)
                }
            }

            1, 2 -> {
                // Sharing stops silently when the pager has no image for the current date.
                val currentDateImage = binding.efficiencyPager.currentDateImage ?: return
                listener?.onImageReady(currentDateImage, action)
            }
        }
    }

    /**
     * Month names follow the device locale, so titles are localized.
     */
    fun Month.formatName(short: Boolean): String =
        this.getDisplayName(if (short) TextStyle.SHORT else TextStyle.FULL, Locale.getDefault())

    private fun onLocationClick(view: View) = hideLocationSelection()

    /**
     * Opens the system app settings; the prompt's visibility is only re-evaluated the next time
     * updateHeader runs, for example through refresh or onLocationChanged.
     */
    private fun onLocationPermissionClick(view: View) {
        val context = context
        DeviceUtils.INSTANCE.openAppSettings(context)
    }

    /**
     * Steps back from the first visible month or week with a smooth scroll; the selected date does
     * not change.
     */
    private fun onPrevClick(view: View) {
        if (isMonthMode) {
            binding.monthCalendar.findFirstVisibleMonth()?.yearMonth?.let {
                binding.monthCalendar.smoothScrollToMonth(it.minusMonths(1))
            }
        } else {
            binding.weekCalendar.findFirstVisibleWeek()?.let {
                val firstDate = it.days.first().date
                binding.weekCalendar.smoothScrollToWeek(firstDate.minusWeeks(1))
            }
        }
    }

    private fun onNextClick(view: View) {
        if (isMonthMode) {
            binding.monthCalendar.findFirstVisibleMonth()?.yearMonth?.let {
                binding.monthCalendar.smoothScrollToMonth(it.plusMonths(1))
            }
        } else {
            binding.weekCalendar.findFirstVisibleWeek()?.let {
                val firstDate = it.days.first().date
                binding.weekCalendar.smoothScrollToWeek(firstDate.plusWeeks(1))
            }
        }
    }

    /**
     * Scrolling only retitles the header; the selection stays where it was.
     */
    private fun onMonthScroll(monthState: CalendarMonth) {
        updateTitle()
    }

    private fun onWeekScroll(weekState: Week) {
        updateTitle()
    }

    /**
     * Registering a listener makes the layout clickable, so taps on its empty area are consumed;
     * only actionButton acts.
     */
    private fun onBottomLayoutClick(view: View) {
        // Do nothing
    }

    /**
     * Re-applying the same date makes the cells and the pager recompute for the new location.
     */
    fun onLocationChanged() {
        selectedLocation = LocationRepository.INSTANCE.selectedLocation
        locationSelectionView?.refresh()
        setSelectedDate(selectedDate)
        updateHeader()
    }

    /**
     * Returns false when no picker has been attached.
     */
    fun isLocationPickerShown(): Boolean = locationSelectionView?.isOpen() ?: false

    fun refresh() {
        setSelectedDate(selectedDate)
        updateHeader()
    }

    fun refreshEfficiency() {
        binding.efficiencyPager.refreshPages()
    }

    /**
     * Until this is called, hiding the day details and toggling the location picker are no-ops.
     */
    fun attach(dd: DayDetailsView, lsv: LocationSelectionView) {
        dayDetailsView = dd
        locationSelectionView = lsv
    }

    fun selectToday() {
        val today = LocalDate.now()
        setSelectedDate(today)
    }

    /**
     * setSelectedDateToCalendar already assigns selectedDate and notifies the listener; the pager
     * is centred only afterwards, on the final value.
     */
    private fun setSelectedDate(newSelectedDate: LocalDate) {
        setSelectedDateToCalendar(newSelectedDate)
        selectedDate = newSelectedDate
        binding.efficiencyPager.setCenterDate(selectedDate)
    }

    private fun setSelectedDateToCalendar(newSelectedDate: LocalDate) {
        // The previous date is captured before it is overwritten so that its cell can be redrawn
        // as unselected.
        val oldDate = selectedDate
        selectedDate = newSelectedDate
        listener?.onDateSelected(selectedDate)

        val (startDate, endDate) = if (isMonthMode) {
            val monthState = binding.monthCalendar.findFirstVisibleMonth()
            val visibleMonth = monthState?.yearMonth
            if (visibleMonth != null) {
                val start = visibleMonth.atStartOfMonth()
                val end = visibleMonth.atEndOfMonth()
                Pair(start, end)
            } else Pair(null, null)
        } else {
            val weekState = binding.weekCalendar.findFirstVisibleWeek()
            if (weekState != null) {
                // Assumes seven days per week row.
                val start = weekState.days[0].date
                val end = weekState.days[6].date
                Pair(start, end)
            } else Pair(null, null)
        }

        // Distance is to the nearer edge of the visible span. For example, with Jun 2 to 8 visible
        // and Jun 20 selected, the distances are 18 and 12, so the distance is 12 and the scroll
        // is smooth. With nothing visible the distance is Long.MAX_VALUE, which forces a jump.
        val distanceFromEdge = if (startDate != null && endDate != null) {
            min(
                abs(ChronoUnit.DAYS.between(startDate, selectedDate)),
                abs(ChronoUnit.DAYS.between(endDate, selectedDate))
            )
        } else Long.MAX_VALUE
        // Closer dates are scrolled to smoothly, farther ones are jumped to
        val smoothScrollDays = 60L
        val isNearEdge = distanceFromEdge < smoothScrollDays

        val inDate = DayPosition.InDate
        val outDate = DayPosition.OutDate

        // A date can also appear as a leading or trailing cell of a neighbouring month, so each
        // position is refreshed for both dates.
        binding.monthCalendar.notifyDateChanged(selectedDate)
        binding.monthCalendar.notifyDateChanged(selectedDate, inDate)
        binding.monthCalendar.notifyDateChanged(selectedDate, outDate)

        binding.monthCalendar.notifyDateChanged(oldDate)
        binding.monthCalendar.notifyDateChanged(oldDate, inDate)
        binding.monthCalendar.notifyDateChanged(oldDate, outDate)

        binding.weekCalendar.notifyDateChanged(selectedDate)
        binding.weekCalendar.notifyDateChanged(oldDate)

        if (isNearEdge) {
            binding.monthCalendar.smoothScrollToDate(selectedDate)
            binding.weekCalendar.smoothScrollToDate(selectedDate)
        } else {
            binding.monthCalendar.scrollToDate(selectedDate)
            binding.weekCalendar.scrollToDate(selectedDate)
        }
    }

    /**
     * On a size change the cell side is the width divided by seven, minus 2 dp. For example, 1080
     * px at 2.75 density gives 154.29 - 5.5 = 148.79, a month height of 892.7, and margins of
     * (1080 - 1041.5) / 2, or about 19 px per side, centring the grid.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val inactiveHeight = binding.monthTitleText.height + binding.includedBottomPanel.root.height
        if (changed) {
            val dayW = binding.calendarContent.width / 7f - ResourceUtils.dpToPx(context, 2f)
            monthHeight = dayW * 6
            weekHeight = dayW

            val widthDiff = (binding.calendarContent.width - dayW * 7f) * 0.5f
            binding.monthCalendar.monthMargins = MarginValues(widthDiff.toInt(), 0, widthDiff.toInt(), 0)
            binding.weekCalendar.weekMargins = MarginValues(widthDiff.toInt(), 0, widthDiff.toInt(), 0)

            val lp = binding.includedBottomPanel.root.layoutParams as MarginLayoutParams
            lp.setMargins(widthDiff.toInt(), 0, widthDiff.toInt(), 0)
            binding.includedBottomPanel.root.layoutParams = lp
        }

        // Height left for the pager under each mode after the title, panel, grid and bottom
        // offset; this runs on every layout pass, not only on size changes.
        val weekSpace = (binding.calendarContent.height) - inactiveHeight - weekHeight - resources.getDimension(DimenRes.calendarBottomOffset)
        val monthSpace = (binding.calendarContent.height) - inactiveHeight - monthHeight - resources.getDimension(DimenRes.calendarBottomOffset)
        binding.efficiencyPager.setScaleRange(monthSpace, weekSpace)
        // Month mode stays allowed while the leftover space exceeds 0.55 of a month grid; for
        // example, 807 px left under an 893 px grid gives 0.90.
        val availableForRows = monthSpace / monthHeight
        if (availableForRows > 0.55f) {
            if (!canSwitchToMonth) {
                canSwitchToMonth = true
                updateHeader()
            }
            return
        }

        // When month mode no longer fits, an active month view is collapsed instantly; otherwise
        // the header is refreshed only when permission actually flipped.
        val wasAllowed = canSwitchToMonth
        canSwitchToMonth = false
        if (isMonthMode) {
            isMonthMode = false
            updateLayoutForMode()
        } else if (wasAllowed) {
            updateHeader()
        }
    }

    fun setCalendarScreenViewListener(l: CalendarScreenViewListener?) {
        listener = l
    }

    /**
     * The requested mode is overridden to week when month mode does not fit, and it is applied
     * instantly; before the first layout canSwitchToMonth is still true, so a later layout may
     * revert it.
     */
    fun setMonthModeData(isMonthMode: Boolean) {
        this.isMonthMode = isMonthMode
        if (!canSwitchToMonth) this.isMonthMode = false
        updateLayoutForMode()
    }

    /**
     * Public entry that goes through the full selection path, including the pager.
     */
    fun setSelectedDateToDate(date: LocalDate) {
        setSelectedDate(date)
    }

}
