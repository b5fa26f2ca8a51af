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
import i7.b_2
import i7.c_2
import i7.d_2
import i7.f_2
import i7.g_2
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

    interface CalendarScreenViewListener {
        fun onDateSelected(newDate: LocalDate)
        fun onImageReady(image: Bitmap, action: Int)
        fun onDaySummary(date: Date, text: String)
        fun onPagerNavigated()
    }

    companion object {
        private val TAG = CalendarScreenView::class.java.simpleName
    }

    private val binding: CalendarScreenBinding

    private var listener: CalendarScreenViewListener? = null
    private var dayDetailsView: DayDetailsView? = null
    private var locationSelectionView: LocationSelectionView? = null

    private var isMonthMode = false
    private var monthHeight = 0f
    private var weekHeight = 0f
    private var canSwitchToMonth = true
    private var heightAnimator: ValueAnimator? = null
    private var selectedDate: LocalDate = LocalDate.now()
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

        binding.calendarViewMonth.dayBinder = MonthDayCellBinder(this)
        binding.calendarViewWeek.dayBinder = WeekDayCellBinder(this)

        val today = YearMonth.now()
        val firstDayOfWeek = d_2.e()
        // Ten thousand months each way (about 833 years) lets both calendars scroll in practice
        // without hitting a bound.
        val startMonth = today.minusMonths(10000)

        val endMonth = today.plusMonths(10000)

        binding.calendarViewMonth.monthScrollListener = { onMonthScroll(it) }
        binding.calendarViewMonth.c2(startMonth, endMonth, firstDayOfWeek)
        binding.calendarViewMonth.b2(today)

        // Placeholder pixel margins; onLayout replaces them once the content width is known.
        binding.calendarViewMonth.monthMargins = MarginValues(100, 0, 100, 0)

        binding.calendarViewWeek.weekScrollListener = { onWeekScroll(it) }
        binding.calendarViewWeek.V1(
            d_2.a(startMonth),
            endMonth.atEndOfMonth(),
            firstDayOfWeek
        )
        val currentDate = LocalDate.now()
        binding.calendarViewWeek.U1(currentDate)

        binding.calendarViewWeek.weekMargins = MarginValues(100, 0, 100, 0)

        binding.bottomLayout.setOnClickListener { onBottomLayoutClick(it) }
        binding.actionButton.setOnClickListener { onLocationPermissionClick(it) }

        // Fill the day-of-week headers dynamically
        val daysOfWeek = d_2.c()
        // Children are matched to days by index, so the panel must not have more children than
        // there are days; a child that is not a text view still uses up a day.
        binding.includedBottomPanel.root.children.map { it }.forEachIndexed { index, view ->
            // Set the day of week name (e.g., Mon, Tue, Wed)
            val dayName = daysOfWeek[index].getDisplayName(TextStyle.SHORT, Locale.getDefault())
            (view as? AppCompatTextView)?.text = dayName
        }

        binding.efficiencyPager.setDayEfficiencyViewsPagerListener(object : DayEfficiencyViewsPager.DayEfficiencyViewsPagerListener {
            override fun onCurrentDateChange(newDate: LocalDate) {
                // Only the calendars follow the pager here; setCenterDate is not called, so the
                // pager that reported the change is not re-centered.
                setSelectedDateToCalendar(newDate)
            }

            override fun onPagerNextPageSelected() {
                this@CalendarScreenView.listener?.onPagerNavigated()
            }

            override fun onPagerPrevPageSelected() {
                this@CalendarScreenView.listener?.onPagerNavigated()
            }
        })

        // Heights of the title and the day-name panel are needed, so the mode layout waits for the
        // first layout pass when none has happened yet.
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
                    // Removed first so the relayout requested by updateLayoutForMode does not run
                    // it again.
                    v.removeOnLayoutChangeListener(this)
                    updateLayoutForMode()
                }
            })
        }

        // The listener is still null here, so onDateSelected during construction reaches no one.
        setSelectedDate(selectedDate)
        updateTitle()
        updateHeader()
    }

    private fun animateHeight(
        from: Float,
        to: Float,
        fromCalView: View,
        toCalView: View,
    ) {
        // A toggle during a running animation cancels it first, so two animators never write the
        // height and alpha at once. Cancelling still delivers the end callback to the old
        // animator's listeners.
        heightAnimator?.cancel()

        heightAnimator = ValueAnimator.ofFloat(from, to).apply {
            addUpdateListener { anim: ValueAnimator ->
                onHeightAnimationUpdate(fromCalView, toCalView, anim)
            }
            addListener(CrossfadeEndListener(fromCalView, toCalView))
            addListener(ModeSwitchAnimatorListener(fromCalView, toCalView, this@CalendarScreenView))
            duration = 250L
            start()
        }
    }

    private fun onHeightAnimationUpdate(
        fromCalView: View,
        toCalView: View,
        anim: ValueAnimator
    ) {
        val calendarLayout : View = binding.calendarLayout
        val params = calendarLayout.layoutParams
        val h = anim.animatedValue as Float
        params.height = h.toInt()
        calendarLayout.layoutParams = params

        val fraction = anim.animatedFraction
        fromCalView.alpha = 1f - fraction
        toCalView.alpha = fraction

        for (child in binding.calendarViewMonth.children) {
            child.requestLayout()
        }
    }

    private fun expandToMonth() {
        // Same sum that updateLayoutForMode uses, so the animation ends at the height the static
        // layout would set.
        val to = monthHeight + binding.monthTitleText.height + binding.includedBottomPanel.root.height
        animateHeight(
            from = binding.calendarLayout.height.toFloat(),
            to = to,
            fromCalView = binding.calendarViewWeek,
            toCalView = binding.calendarViewMonth,
        )
    }

    private fun collapseToWeek() {
        val to = weekHeight + binding.monthTitleText.height + binding.includedBottomPanel.root.height
        animateHeight(
            from = binding.calendarLayout.height.toFloat(),
            to =  to,
            fromCalView = binding.calendarViewMonth,
            toCalView = binding.calendarViewWeek
        )
    }

    /**
     * Despite its name, the flag applies to both bounds: true includes start and end, false
     * excludes both.
     */
    private fun isDateInRange(date: LocalDate, start: LocalDate, end: LocalDate, startInclusive: Boolean): Boolean {
        return if (startInclusive) {
            (date.isEqual(start) || date.isAfter(start)) &&
            (date.isEqual(end) || date.isBefore(end))
        } else {
            date.isAfter(start) && date.isBefore(end)
        }
    }

    private fun updateLayoutForMode() {
        val newHeight: Float
        val inactiveHeight = binding.monthTitleText.height + binding.includedBottomPanel.root.height

        if (isMonthMode) {
            binding.calendarViewMonth.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the hidden calendar laid out, so the crossfade can
            // bring it back.
            binding.calendarViewWeek.visibility = View.INVISIBLE
            binding.calendarViewMonth.alpha = 1f
            newHeight = monthHeight
        } else {
            binding.calendarViewMonth.visibility = View.INVISIBLE
            binding.calendarViewWeek.visibility = View.VISIBLE
            binding.calendarViewWeek.alpha = 1f
            newHeight = weekHeight
        }

        // The params object is changed in place; the requestLayout below makes the new height take
        // effect.
        binding.calendarLayout.layoutParams.height = inactiveHeight + newHeight.toInt()

        for (child in binding.calendarViewMonth.children) {
            child.requestLayout()
        }
        for (child in binding.calendarViewWeek.children) {
            child.requestLayout()
        }

        requestLayout()

        updateTitle()
        updateHeader()
    }

    private fun hideLocationSelection() {
        // Toggles the picker, so the same call opens it when it is closed.
        locationSelectionView?.toggle()
    }

    private fun updateTitle() {
        val month: String
        val year: String

        if (isMonthMode) {
            // MONTH MODE
            val monthState = binding.calendarViewMonth.N1() ?: return
            val visibleMonth = monthState.b() ?: return

            month = visibleMonth.month.formatName(false)
            year = visibleMonth.year.toString()

        } else {
            // WEEK MODE
            val weekState = binding.calendarViewWeek.N1() ?: return

            val firstDate = (weekState.a().first() as g_2).a()
            val lastDate = (weekState.a().last() as g_2).a()

            // Are we fully inside one month?
            val firstMonth = d_2.h(firstDate)
            val lastMonth = d_2.h(lastDate)

            // A week crossing months shows both names, e.g. "December - January", and both years
            // when the year also changes.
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

        // INVISIBLE keeps the header's spacing when month mode is unavailable.
        binding.secondIcon.visibility = if (canSwitchToMonth) View.VISIBLE else View.INVISIBLE

        // title
        val today = LocalDate.now()
        binding.titleText.text = today.dayOfMonth.toString()

        // summary
        if (selectedLocation.isCurrentLocationType) {
            binding.summaryText.setText(AppStringIds.currentLocation)

            // Show/hide bottom layout based on permissions
            val context = context
            val permissions = DeviceUtils.INSTANCE.locationPermissions

            // The permission prompt shows only for the current-location type while location
            // permissions are missing.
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
        // Day details are hidden even when the toggle is blocked.
        dayDetailsView?.hide()
        if (!canSwitchToMonth) return

        val wasMonth = isMonthMode
        isMonthMode = !isMonthMode

        // switching TO month
        if (!wasMonth) {
            expandToMonth()
            // ---- CALCULATE TARGET MONTH FROM CURRENT WEEK ----
            val currentWeekStart: LocalDate? = binding.calendarViewWeek.M1()?.a()
            val currentWeekEnd: LocalDate? = binding.calendarViewWeek.O1()?.a()

            val targetMonth: YearMonth? = binding.calendarViewWeek.O1()
                ?.a()
                ?.let { d_2.h(it) }

            // The month of the selected date is used when that date lies in the visible week
            // (bounds inclusive); otherwise targetMonth is used. If any bound is unavailable, the
            // selected date's month is used.
            if (targetMonth != null && currentWeekStart != null && currentWeekEnd != null) {
                if (isDateInRange(selectedDate, currentWeekStart, currentWeekEnd, true)) {
                    binding.calendarViewMonth.b2(d_2.h(selectedDate))
                } else binding.calendarViewMonth.b2(targetMonth)
            } else {
                binding.calendarViewMonth.b2(d_2.h(selectedDate))
            }

        } else {
            // switching TO week
            collapseToWeek()
            // ---- CALCULATE TARGET WEEK FROM CURRENT MONTH ----
            val currentMonthStart: LocalDate? = binding.calendarViewMonth.M1()?.a()
            val currentMonthEnd: LocalDate? = binding.calendarViewMonth.O1()?.a()

            // The selected date is kept when it lies in the visible month range; otherwise the
            // week moves to that range's start.
            if (currentMonthStart != null && currentMonthEnd != null) {
                if (isDateInRange(selectedDate, currentMonthStart, currentMonthEnd, true)) {
                    binding.calendarViewWeek.U1(selectedDate)
                } else binding.calendarViewWeek.U1(currentMonthStart)
            } else {
                binding.calendarViewWeek.U1(selectedDate)
            }
        }

        updateTitle()
        updateHeader()
    }

    private fun onTodayClick(view: View) {
        selectToday()
    }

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
     * Action indexes follow the order of the dialog items: 0 is the text summary, 1 and 2 are
     * image variants passed on unchanged.
     */
    private fun handleShareAction(action: Int) {
        when (action) {
            0 -> {
                val percentData =
                    binding.efficiencyPager.getCurrentDateEfficiencyPercentsText()
                // Without percent data the message starts empty, and with no peak data an empty
                // summary is still sent.
                var message = ""
                if (percentData != null) message =
                    context.getString(AppStringIds.efficiency) + ": " + percentData + "\n"


                val lowHighPeakData = binding.efficiencyPager.getCurrentDateLowHighPeakTimes()
                // Midnight of the selected day in the system default zone.
                val date = Date.from(selectedDate.atStartOfDay(ZoneId.systemDefault()).toInstant())
                if (lowHighPeakData == null) listener?.onDaySummary(date, message)
                else {
                    message += context.getString(AppStringIds.peakTimes) + ":\n"
                    val lowData = lowHighPeakData.d()
                    val highData = lowHighPeakData.c()
                    var lowDataStr = ""
                    var highDataStr = ""
                    // Values are read as start/end pairs; an odd trailing value is ignored.
                    // Example: five values give pairs at 0 and 2, and index 4 is skipped; zero or
                    // one value gives no pairs.
                    for (i in 0 until lowData.size - 1 step 2) {
                        val lowTime = lowData[i]
                        val highTime = lowData[i+1]
                        // A pair is dropped only when both ends lie before 0 or both lie after 24;
                        // a pair partly inside the day is printed unchanged.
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
                // Image shares do nothing when the pager has no image for the current date.
                val currentDateImage = binding.efficiencyPager.getCurrentDateImage() ?: return
                listener?.onImageReady(currentDateImage, action)
            }
        }
    }

    /**
     * Uses the default locale, FULL or SHORT style.
     */
    fun Month.formatName(short: Boolean): String =
        this.getDisplayName(if (short) TextStyle.SHORT else TextStyle.FULL, Locale.getDefault())

    private fun onLocationClick(view: View) = hideLocationSelection()

    private fun onLocationPermissionClick(view: View) {
        val context = context
        DeviceUtils.INSTANCE.openAppSettings(context)
    }

    private fun onPrevClick(view: View) {
        if (isMonthMode) {
            binding.calendarViewMonth.N1()?.b()?.let {
                binding.calendarViewMonth.g2(it.minusMonths(1))
            }
        } else {
            binding.calendarViewWeek.N1()?.let {
                val firstDate = (it.a().first() as g_2).a()
                binding.calendarViewWeek.X1(firstDate.minusWeeks(1))
            }
        }
    }

    private fun onNextClick(view: View) {
        if (isMonthMode) {
            binding.calendarViewMonth.N1()?.b()?.let {
                binding.calendarViewMonth.g2(it.plusMonths(1))
            }
        } else {
            binding.calendarViewWeek.N1()?.let {
                val firstDate = (it.a().first() as g_2).a()
                binding.calendarViewWeek.X1(firstDate.plusWeeks(1))
            }
        }
    }

    private fun onMonthScroll(monthState: b_2) {
        updateTitle()
    }

    private fun onWeekScroll(weekState: f_2) {
        updateTitle()
    }

    private fun onBottomLayoutClick(view: View) {
        // Do nothing
    }

    fun onLocationChanged() {
        selectedLocation = LocationRepository.INSTANCE.selectedLocation
        locationSelectionView?.refresh()
        setSelectedDate(selectedDate)
        updateHeader()
    }

    /**
     * False until attach has supplied a picker.
     */
    fun isLocationPickerShown(): Boolean = locationSelectionView?.isOpen() ?: false

    fun refresh() {
        setSelectedDate(selectedDate)
        updateHeader()
    }

    fun refreshEfficiency() {
        binding.efficiencyPager.refresh()
    }

    fun attach(dd: DayDetailsView, lsv: LocationSelectionView) {
        dayDetailsView = dd
        locationSelectionView = lsv
    }

    fun selectToday() {
        val today = LocalDate.now()
        setSelectedDate(today)
    }

    /**
     * setSelectedDateToCalendar already stores the date; the pager is re-centered only after both
     * calendars have the new date.
     */
    private fun setSelectedDate(newSelectedDate: LocalDate) {
        setSelectedDateToCalendar(newSelectedDate)
        selectedDate = newSelectedDate
        binding.efficiencyPager.setCenterDate(selectedDate)
    }

    private fun setSelectedDateToCalendar(newSelectedDate: LocalDate) {
        // The previous date is read before it is overwritten, so both the new and the old date are
        // passed to the same calls on each calendar.
        val oldDate = selectedDate
        selectedDate = newSelectedDate
        // Fires before the calendars are updated, and also when the same date is set again by
        // refresh or a location change.
        listener?.onDateSelected(selectedDate)

        val (startDate, endDate) = if (isMonthMode) {
            val monthState = binding.calendarViewMonth.N1()
            val visibleMonth = monthState?.b()
            if (visibleMonth != null) {
                val start = d_2.a(visibleMonth)
                val end = visibleMonth.atEndOfMonth()
                Pair(start, end)
            } else Pair(null, null)
        } else {
            val weekState = binding.calendarViewWeek.N1()
            if (weekState != null) {
                // Indexes 0 and 6 assume the week holds exactly seven days.
                val start = (weekState.a()[0] as g_2).a()
                val end = (weekState.a()[6] as g_2).a()
                Pair(start, end)
            } else Pair(null, null)
        }

        // Distance to the nearer edge of the visible range, also for dates inside it. Example: a
        // visible week from the 1st to the 7th and the 20th selected gives min(19, 13) = 13. With
        // no visible state the distance is Long.MAX_VALUE, so the far branch is taken.
        val distanceFromEdge = if (startDate != null && endDate != null) {
            min(
                abs(ChronoUnit.DAYS.between(startDate, selectedDate)),
                abs(ChronoUnit.DAYS.between(endDate, selectedDate))
            )
        } else Long.MAX_VALUE
        // Closer dates are scrolled to smoothly, farther ones are jumped to
        val smoothScrollDays = 60L
        val isNearEdge = distanceFromEdge < smoothScrollDays

        val inDate = c_2.InDate
        val outDate = c_2.OutDate

        binding.calendarViewMonth.T1(selectedDate)
        binding.calendarViewMonth.S1(selectedDate, inDate)
        binding.calendarViewMonth.S1(selectedDate, outDate)

        binding.calendarViewMonth.T1(oldDate)
        binding.calendarViewMonth.S1(oldDate, inDate)
        binding.calendarViewMonth.S1(oldDate, outDate)

        binding.calendarViewWeek.S1(selectedDate)
        binding.calendarViewWeek.S1(oldDate)

        if (isNearEdge) {
            binding.calendarViewMonth.e2(selectedDate)
            binding.calendarViewWeek.W1(selectedDate)
        } else {
            binding.calendarViewMonth.Z1(selectedDate)
            binding.calendarViewWeek.T1(selectedDate)
        }
    }

    /**
     * Sizes are derived from width only when the frame changes. Example: a 700 px wide content at
     * 2 px per dp gives dayW = 100 - 4 = 96, so monthHeight = 576 (six rows), weekHeight = 96 and
     * widthDiff = (700 - 672) / 2 = 14 px of side margin.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val inactiveHeight = binding.monthTitleText.height + binding.includedBottomPanel.root.height
        if (changed) {
            val dayW = binding.calendarContent.width / 7f - ResourceUtils.dpToPx(context, 2f)
            monthHeight = dayW * 6
            weekHeight = dayW

            val widthDiff = (binding.calendarContent.width - dayW * 7f) * 0.5f
            binding.calendarViewMonth.monthMargins = MarginValues(widthDiff.toInt(), 0, widthDiff.toInt(), 0)
            binding.calendarViewWeek.weekMargins = MarginValues(widthDiff.toInt(), 0, widthDiff.toInt(), 0)

            val lp = binding.includedBottomPanel.root.layoutParams as MarginLayoutParams
            lp.setMargins(widthDiff.toInt(), 0, widthDiff.toInt(), 0)
            binding.includedBottomPanel.root.layoutParams = lp
        }

        // Height left for the efficiency pager below the calendar in each mode, after the title,
        // the day-name panel and the bottom offset.
        val weekSpace = (binding.calendarContent.height) - inactiveHeight - weekHeight - resources.getDimension(DimenRes.calendarBottomOffset)
        val monthSpace = (binding.calendarContent.height) - inactiveHeight - monthHeight - resources.getDimension(DimenRes.calendarBottomOffset)
        binding.efficiencyPager.setAvailableHeights(monthSpace, weekSpace)
        // Month mode is allowed only while the space left under the six-row grid exceeds 55% of
        // the grid's height. Example: monthHeight 576 with 400 px left gives 0.69 and keeps it;
        // 300 px gives 0.52 and disables it.
        val availableForRows = monthSpace / monthHeight
        if (availableForRows > 0.55f) {
            if (!canSwitchToMonth) {
                canSwitchToMonth = true
                updateHeader()
            }
            // The header is redrawn only when the flag flips back on, not on every layout pass.
            return
        }

        canSwitchToMonth = false
        // When month mode is forced off, the week layout is applied at once, without the
        // animation.
        if (isMonthMode) {
            isMonthMode = false
            updateLayoutForMode()
        }
    }

    fun setCalendarScreenViewListener(l: CalendarScreenViewListener?) {
        listener = l
    }

    fun setMonthModeData(isMonthMode: Boolean) {
        this.isMonthMode = isMonthMode
        // A month-mode request is ignored while the available height forbids month mode.
        if (!canSwitchToMonth) this.isMonthMode = false
        updateLayoutForMode()
    }

    fun setSelectedDateToDate(date: LocalDate) {
        setSelectedDate(date)
    }

}
