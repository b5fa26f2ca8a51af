/*
 * Shows a nearly endless horizontal strip of day pages, one page per snap, around a center date,
 * inside a RecyclerView (binding.messageList). An adapter position maps to a date as centerDate
 * plus (position − centerPosition) days. Each bind computes AstroCalc day info for the currently
 * selected location and hands it to the page view. Bound holders are tracked in viewHolders so the
 * pager can rebind, rescale and animate pages and query the current one, while the scroll and
 * touch listener classes drive it through the companion accessors. Touches become window
 * coordinates that are sent to the listener with the touched page's info point.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import app.ui.binding.EfficiencyMessageBinding

import com.evlarix.astro.AstroCalc
import com.evlarix.fishingcalendarlt.data.LocationRepository

import java.time.LocalDate

class DayEfficiencyViewsPager(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object {
        private val TAG = DayEfficiencyViewsPager::class.java.simpleName

        // The handler classes (DayPagerScrollListener, DayPagerTouchListener) reach the pager through these.
        @JvmStatic fun refreshCurrentPageStatic(pager: DayEfficiencyViewsPager) = pager.refreshCurrentPage()
        @JvmStatic fun notifyPageChangedStatic(pager: DayEfficiencyViewsPager) = pager.notifyPageChanged()
        @JvmStatic fun handleTouchStatic(pager: DayEfficiencyViewsPager, e: MotionEvent, checkForCorrectArea: Boolean) = pager.handleTouch(e, checkForCorrectArea)
        @JvmStatic fun getCenterPosition(pager: DayEfficiencyViewsPager): Int = pager.centerPosition
        @JvmStatic fun getCenterDate(pager: DayEfficiencyViewsPager): LocalDate = pager.centerDate
        @JvmStatic fun getCurrentPosition(pager: DayEfficiencyViewsPager): Int = pager.currentPosition
        @JvmStatic fun setCurrentPosition(pager: DayEfficiencyViewsPager, position: Int) { pager.currentPosition = position }
        @JvmStatic fun getListener(pager: DayEfficiencyViewsPager): DayEfficiencyViewsPagerListener? = pager.listener
    }

    private val binding: EfficiencyMessageBinding
    private var minScale = 1.0f
    private var maxScale = 2.0f
    private val layoutManager: LinearLayoutManager
    /**
     * Starting in the middle of the range lets the user scroll about a billion pages in either
     * direction; the page at exactly this position shows centerDate itself.
     */
    private var centerPosition = Int.MAX_VALUE / 2
    private var centerDate = LocalDate.now()
    /**
     * Used as the adapter's item count, so together with the centered start both directions stay
     * open.
     */
    private var pageCount = Int.MAX_VALUE
    /**
     * Written by the scroll listener through setCurrentPosition; it picks which tracked page is
     * animated, exported as text or image, or asked for peak times.
     */
    private var currentPosition = centerPosition
    /**
     * Holds at most one holder per bound position; entries are added on bind and dropped again in
     * the adapter's onViewRecycled override.
     */
    private val viewHolders = ArrayList<PageAdapter.PageViewHolder>()

    var documentAdapter: PageAdapter = PageAdapter()

    private var listener: DayEfficiencyViewsPagerListener? = null

    init {
        // The layout is inflated straight into this FrameLayout (attachToRoot is true), so no
        // separate addView is needed.
        binding = EfficiencyMessageBinding.inflate(LayoutInflater.from(context), this, true)
        this.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        val snapHelper = PagerSnapHelper()

        snapHelper.attachToRecyclerView(binding.messageList)
        layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

            private var extraSpaceApplied: Boolean = false

            // Extra layout space is only granted on the first layout pass.
            override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                if (!this.extraSpaceApplied) {
                    this.extraSpaceApplied = true
                    // Ten pixels are added on each side on the first call only; later calls leave
                    // the array as passed in, because super is never called.
                    extraLayoutSpace[0] = 10
                    extraLayoutSpace[1] = 10
                }
            }
        }
        // Fixed size holds because every page is forced to MATCH_PARENT in onBindViewHolder.
        binding.messageList.setHasFixedSize(true)
        binding.messageList.layoutManager = layoutManager
        // With PREVENT the RecyclerView holds back restoring saved layout state such as the scroll
        // position for this adapter.
        documentAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        binding.messageList.addOnScrollListener(
            DayPagerScrollListener(
                this,
                snapHelper
            )
        )
        binding.messageList.addOnItemTouchListener(
            DayPagerTouchListener(
                this
            )
        )
        // The adapter is attached only once the pager has real bounds; otherwise a one-shot layout
        // listener attaches it after the first layout pass, so pages are first created at their
        // final size.
        if (this.isLaidOut && !this.isLayoutRequested) {
            binding.messageList.adapter = documentAdapter
        } else {
            this.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so the adapter is set only once even
                    // though layouts repeat.
                    view.removeOnLayoutChangeListener(this)
                    binding.messageList.adapter = documentAdapter
                }
            })
        }
    }

    /**
     * Removes the first tracked holder whose boundPosition matches the incoming one, then appends
     * the incoming holder. If that match is the same holder being rebound, it is simply re-added.
     */
    private fun replaceViewHolder(viewHolder: PageAdapter.PageViewHolder) {

        val existingViewHolder = viewHolders.find { it.boundPosition == viewHolder.boundPosition }

        if (existingViewHolder != null) {
            viewHolders.remove(existingViewHolder)
        }
        viewHolders.add(viewHolder)
    }

    /**
     * A page change only tells the listener to hide any info popup.
     */
    private fun notifyPageChanged() {

        listener?.onHideInfo()
    }

    private fun bindAllViewHolders() {

        viewHolders.forEach { bindViewHolder(it) }
    }

    /**
     * Example: with centerPosition 1073741823 and boundPosition 1073741821, the page shows
     * centerDate minus 2 days. The selected location is read again on every bind, so a rebind
     * picks up a changed location. A fresh DayInfo is filled each time.
     */
    private fun bindViewHolder(viewHolder: PageAdapter.PageViewHolder) {

        val date = centerDate.plusDays((viewHolder.boundPosition - centerPosition).toLong())
        val locationItem = LocationRepository.INSTANCE.getSelectedLocation()
        val dayInfo = AstroCalc.DayInfo()
        AstroCalc.fillDayInfoForDate(
            date,
            locationItem.timeZoneId,
            dayInfo,
            locationItem.longitude,
            locationItem.latitude
        )
        viewHolder.pageView.setDayData(dayInfo, locationItem.tides)
        viewHolder.pageView.setZoomRange(minScale, maxScale)
        viewHolder.pageView.forceLayout()
    }

    /**
     * Every tracked page has its tides animation reset, then only the page at currentPosition
     * restarts it; if that page is not bound, nothing animates.
     */
    private fun refreshCurrentPage() {

        viewHolders.forEach { it.pageView.resetTidesAnimation() }
        viewHolders.find { it.boundPosition == currentPosition }?.pageView?.startTidesAnimation()
    }

    private fun handleTouch(motionEvent: MotionEvent, checkForCorrectArea: Boolean) {

        val child = binding.messageList.findChildViewUnder(motionEvent.x, motionEvent.y)
        val dayEfficiencyView = child as? DayEfficiencyView
        val locations = IntArray(2);

        // Event coordinates are relative to the pager. Adding its window offset gives the
        // window-absolute values that the page hit tests take and onShowInfo reports.
        this.getLocationInWindow(locations)
        val globalX = motionEvent.x + locations[0]
        val globalY = motionEvent.y + locations[1]

        val time: String
        val efficiencyPercent: Int
        val weatherIconResource: Int
        val weatherInfo: String
        val timePointYAbs: Float
        val infoRectCenterYAbs: Float
        val bottomPointYAbs: Float

        if (dayEfficiencyView != null) {

            // With checkForCorrectArea the page must find an info point at the exact spot; without
            // it, only the horizontal position is matched.
            val infoPoint = if (checkForCorrectArea)
                dayEfficiencyView.getDayInfoAtPoint(globalX, globalY)
            else
                dayEfficiencyView.getDayInfoAtX(globalX)

            // When the touch hits no info point, the popup is hidden and onShowInfo is not called.
            if (infoPoint == null) {
                notifyPageChanged()
                return
            }
            time = infoPoint.timeText
            efficiencyPercent = infoPoint.efficiencyPercent
            weatherIconResource = infoPoint.weatherIcon
            weatherInfo = infoPoint.weatherTemperatureText
            timePointYAbs = infoPoint.efficiencyPointYAbs
            infoRectCenterYAbs = dayEfficiencyView.topBarCenterYAbs
            bottomPointYAbs = dayEfficiencyView.bottomYAbs
        } else {

            // When no page lies under the touch, onShowInfo is still sent, with empty texts and
            // zero values, and both the info rectangle and bottom point placed at the touch Y.
            time = ""
            efficiencyPercent = 0
            timePointYAbs = 0f
            weatherIconResource = 0
            weatherInfo = ""
            infoRectCenterYAbs = globalY
            bottomPointYAbs = globalY
        }

        listener?.onShowInfo(
            globalX,
            globalY,
            time,
            weatherIconResource,
            weatherInfo,
            efficiencyPercent,
            timePointYAbs,
            infoRectCenterYAbs,
            bottomPointYAbs
        )
    }

    /**
     * This getter and the two below return null when no tracked holder sits at currentPosition.
     */
    val currentDateEfficiencyPercentsText: String?
        get() = viewHolders.find { it.boundPosition == currentPosition }?.pageView?.efficiencyPercentsText

    /**
     * A new bitmap is rendered on every read.
     */
    val currentDateImage: Bitmap?
        get() = viewHolders.find { it.boundPosition == currentPosition }?.pageView?.renderShareBitmap()

    val currentDateLowHighPeakTimes
        get() = viewHolders.find { it.boundPosition == currentPosition }?.pageView?.lowHighPeakTimes

    /**
     * Looks up the page under the pager's center. An unknown adapter position (-1) is clamped to
     * 0, so -1 is returned only when no child lies under the center.
     */
    val pagePosition: Int
        get() {
            val child = binding.messageList.findChildViewUnder(width / 2.0f, height / 2.0f)
            return child?.let { binding.messageList.getChildAdapterPosition(it).coerceAtLeast(0) } ?: -1
        }


    /**
     * After each layout, the centered page's best-line Y is passed to the overlay so its line
     * matches the graph.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        super.onLayout(changed, left, top, right, bottom)

        val view = binding.messageList.findChildViewUnder(width / 2.0f, height / 2.0f)
        val dayEfficiencyView = view as? DayEfficiencyView

        if (dayEfficiencyView != null) {
            val position = dayEfficiencyView.graphBestLineYAbsPosition
            binding.messageOverlay.setGraphLineYAbsPosition(position)
        }
    }

    fun refreshPages() {

        bindAllViewHolders()
    }

    /**
     * The date is set first, then the list jumps back to centerPosition, the popup is hidden, and
     * already-bound pages are rebound to their dates relative to the new center. Pages bound later
     * get the new dates through onBindViewHolder.
     */
    fun setCenterDate(sd: LocalDate) {

        centerDate = sd
        layoutManager.scrollToPosition(centerPosition)
        notifyPageChanged()
        bindAllViewHolders()
    }

    fun setDayEfficiencyViewsPagerListener(listener: DayEfficiencyViewsPagerListener?) {

        this.listener = listener
    }

    /**
     * The range is kept for later binds and pushed to every page already tracked.
     */
    fun setScaleRange(min: Float, max: Float) {

        minScale = min
        maxScale = max

        viewHolders.forEach { it.pageView.setZoomRange(minScale, maxScale) }
    }

    /**
     * All coordinates passed to onShowInfo are window-absolute, as computed in handleTouch.
     */
    interface DayEfficiencyViewsPagerListener {
        fun onHideInfo()

        fun onPageViewClick()

        fun onShowInfo(
            absX: Float,
            absY: Float,
            timeText: String?,
            weatherIcon: Int,
            weatherTemperatureText: String?,
            efficiencyPercent: Int,
            efficiencyPointYAbs: Float,
            infoRectCenterYAbs: Float,
            bottomPointYAbs: Float
        )

        fun onDateChanged(date: LocalDate)
    }

    inner class PageAdapter : RecyclerView.Adapter<PageAdapter.PageViewHolder>() {


        override fun onBindViewHolder(pageViewHolder: PageViewHolder, position: Int) {

            // boundPosition must be set before replaceViewHolder, which matches holders by it.
            pageViewHolder.boundPosition = position
            replaceViewHolder(pageViewHolder)

            var lay = pageViewHolder.pageView.getLayoutParams()
            if (lay == null) {
                lay = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            // Forcing MATCH_PARENT makes each page fill the list, so one snap moves exactly one
            // day.
            lay.width = ViewGroup.LayoutParams.MATCH_PARENT
            lay.height = ViewGroup.LayoutParams.MATCH_PARENT

            pageViewHolder.pageView.setLayoutParams(lay)
            bindViewHolder(pageViewHolder)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {

            // Turning off clipping on the RecyclerView lets page content draw outside the page
            // bounds.
            parent.clipChildren = false

            val dayEfficiencyView = DayEfficiencyView(parent.context)
            dayEfficiencyView.dayEfficiencyViewListener =
                object : DayEfficiencyView.DayEfficiencyViewListener {
                    // A retry request from a page is reported to the listener as a page click.
                    override fun onRetryRequested() {

                        listener?.onPageViewClick()
                    }
                }
            return PageViewHolder(dayEfficiencyView)
        }

        override fun getItemCount(): Int {

            return pageCount
        }

        override fun onViewRecycled(holder: PageViewHolder) {

            super.onViewRecycled(holder)
            // Dropping recycled holders keeps rebinds, animation and the current-page getters from
            // acting on views that are no longer bound.
            viewHolders.remove(holder)
        }

        inner class PageViewHolder(val pageView: DayEfficiencyView) : RecyclerView.ViewHolder(pageView) {

            /**
             * Stays -1 until the first bind.
             */
            var boundPosition: Int = -1
        }
    }
}
