/*
 * Shows one day's fishing efficiency as a stack of child views: a top bar, hour tracks, an
 * efficiency graph, a rise/set graph, weather, tides, a lines background and a purchase label.
 * setDayData pushes the day to every child. For premium users it then starts a coroutine that
 * fetches tides and weather and applies them only while the same day is still shown. Child
 * positions are computed by hand in onLayout and setZoomRange from the zoom range, so rows resize
 * and fade as the view grows. Absolute-position getters and the getDayInfoAt methods let an outer
 * overlay map window coordinates to hours, scores and rows.
 */
package com.evlarix.fishingcalendarlt.ui.calendar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.evlarix.astro.AstroCalc.DayInfo
import com.evlarix.fishingcalendarlt.data.LocationRepository
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import com.evlarix.fishingcalendarlt.data.TidesRange
import com.evlarix.fishingcalendarlt.data.WeatherLocationData
import app.core.AppContainer
import app.ui.binding.DayDetailGraphsBinding
import ui.dayinfo.DayInfoPopup
import dayinfo.HourInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.res.AppStringIds
import app.res.ColorRes
import app.res.DimenRes
import app.res.FontIds
import app.util.formatHours
import app.util.formatShortDate
import app.util.ResourceUtils
import app.util.ViewUtils
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Dienos efektyvumo vaizdas su grafikais, orais ir potvyniais.
 */
class DayEfficiencyView @JvmOverloads constructor(context: Context) : FrameLayout(context) {

    /**
     * Stays null until setDayData is first called; the weather lookup, day popup, score text and
     * share date all fall back to empty results while it is null.
     */
    private var astroDay: DayInfo? = null
    /**
     * Height range over which the view zooms; updateChildLayout turns the current height into a
     * 0..1 fraction of this range.
     */
    private var zoomMax: Float = 2.0f
    private var zoomMin: Float = 1.0f
    private var weatherData: WeatherLocationData? = null
    private var tidesData: TidesRange? = null
    private var showWeather: Boolean = true
    /**
     * Inflated with attach set to true, so every bound child is a direct part of this FrameLayout
     * and is positioned by layoutChildren rather than by the inflated layout.
     */
    private val binding: DayDetailGraphsBinding = DayDetailGraphsBinding.inflate(LayoutInflater.from(context), this, true)

    var dayEfficiencyViewListener: DayEfficiencyViewListener? = null

    /**
     * Window-relative Y lying one end-track height above this view's bottom edge; e.g. height
     * 1000, end track 60 and window top 200 give 1140.
     */
    val bottomHourTrackYAbs: Float
        get() {
            val pos = IntArray(2)
            getLocationInWindow(pos)
            return height - binding.hoursTrackEnd.height + pos[1].toFloat()
        }

    /**
     * First element holds the graph's low peak intervals and the second its high peak intervals.
     */
    val lowHighPeakTimes
        get() = Pair(binding.efficiencyGraph.getLowPeaksIntervals(), binding.efficiencyGraph.getHighPeaksIntervals())

    val topBarCenterYAbs: Float
        get() {
            val pos = IntArray(2)
            getLocationInWindow(pos)
            // topBar.y is relative to this view, so adding the window offset gives the bar's
            // vertical centre in window coordinates.
            return binding.topBar.y + binding.topBar.height / 2.0f + pos[1]
        }

    val graphBestLineYAbsPosition: Float
        get() = binding.efficiencyGraph.graphBestLineYAbsPosition

    val efficiencyPercentsText: String?
        get() {
            // Rounds the day's score, e.g. 72.6 becomes "73%"; there is no text before a day is
            // set.
            val score = if (astroDay != null) astroDay!!.score.roundToInt() else null
            return if (score != null) "$score%" else null
        }

    val bottomYAbs: Float
        get() {
            val pos = IntArray(2)
            getLocationInWindow(pos)
            return height + pos[1].toFloat()
        }

    init {
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The start track draws its text on top and the end track below, since they frame the
        // efficiency graph from above and below.
        binding.hoursTrackStart.setTextTop(true)
        binding.hoursTrackEnd.setTextTop(false)
        // Retry taps in the top bar go straight to the outer listener; day taps open a popup
        // anchored to the bar only once a day is known.
        binding.topBar.setDayEfficiencyTopBarListener(object : DayEfficiencyTopBar.DayEfficiencyTopBarListener {
            override fun onWeatherRetry() {
                dayEfficiencyViewListener?.onRetryRequested()
            }

            override fun onDayClick() {
                val day = astroDay
                if (day != null) {
                    val popup = DayInfoPopup(context, day)
                    popup.showAtAnchor(binding.topBar)
                }
            }
        })
        // The purchase label reuses the same onRetryRequested callback, through
        // notifyListenerClick.
        binding.labelLayout.setOnClickListener { notifyListenerClick() }
    }

    /**
     * time is hours from the day's epochSeconds, so 6.5 adds 23400 seconds; returns icon 0 and
     * empty text when there is no day or no weather record.
     */
    private fun getWeatherIconAndText(time: Float): Pair<Int, String> {
        if (astroDay == null) {
            return Pair(0, "")
        }
        val time1970 = astroDay!!.epochSeconds + (time * 60 * 60).toLong()
        // Asks for the weather record closest to that instant, passing 7200 seconds as the second
        // argument.
        val weather = if (weatherData != null) weatherData!!.getClosestWeatherData(time1970, 2 * 60 * 60L) else null
        // Counts as daytime only strictly between rise and set, which picks the day or night icon
        // variant.
        val isDay = time1970 > astroDay!!.getRiseTime() && time1970 < astroDay!!.getSetTime()
        val icon = weather?.getConditionIcon(isDay) ?: 0
        val text = weather?.temperatureText ?: ""
        return Pair(icon, text)
    }

    /**
     * Lays out every child by hand; it returns without changes while the view has zero size, and
     * it is run after each onLayout and each zoom change.
     */
    private fun updateChildLayout() {
        if (width == 0 || height == 0) {
            return
        }
        val heightWithoutZoomMax = height - zoomMin
        val range = zoomMax - zoomMin
        // zoomPercent is (height - zoomMin) / (zoomMax - zoomMin), e.g. min 400, max 1200 and
        // height 800 give 0.5; an empty or inverted range gives 0, and the result is clamped to
        // 0..1.
        var zoomPercent = if (range > 0) heightWithoutZoomMax / range else 0f
        zoomPercent = max(0.0f, min(1.0f, zoomPercent))
        // Padding is 5.7% of width (57 px at width 1000), which also sets the height of each hours
        // track.
        val pad = (width * 0.057f).toInt()
        val contentW = width
        val wMs = MeasureSpec.makeMeasureSpec(contentW, MeasureSpec.EXACTLY)

        // Top bar height is 26% of width, 260 px at width 1000, and it is pinned at the top.
        val topBarH = (0.26f * width).toInt()
        binding.topBar.measure(wMs, MeasureSpec.makeMeasureSpec(topBarH, MeasureSpec.EXACTLY))
        binding.topBar.layout(0, 0, width, topBarH)
        binding.topBar.setY(0f)

        // Lower elements fade in once the zoom passes this fraction
        val edgeStart = 0.6f
        // With the 0.6 threshold, zoomPercent 0.8 gives alpha (0.8 - 0.6) / 0.4 = 0.5, and
        // zoomPercent 1 gives full opacity.
        val edgeAlpha = if (zoomPercent > edgeStart) (zoomPercent - edgeStart) / (1 - edgeStart) else 0f
        binding.riseSetGraph.setAlpha(max(0f, min(1f, edgeAlpha)))
        binding.weatherView.setAlpha(max(0f, min(1f, edgeAlpha)))
        binding.tideGraph.setAlpha(max(0f, min(1f, edgeAlpha)))
        binding.linesBackground.setAlpha(max(0f, min(1f, edgeAlpha)))
        binding.labelLayout.setAlpha(max(0f, min(1f, edgeAlpha)))

        // Height left between the two hours tracks, e.g. 1400 - 260 - 57 - 57 = 1026.
        val spaceBetweenTracks = (height - topBarH - pad - pad).toFloat()

        if (showWeather) {
            binding.tideGraph.setVisibility(VISIBLE)
            val graphHeightMax = 0.35f * spaceBetweenTracks
            val graphHeightMin = 1f * spaceBetweenTracks
            // The graph takes all the space at zoomPercent 0 (graphHeightMin) and 35% of it at 1
            // (graphHeightMax); at 0.5 that is 0.675 × 1026 ≈ 693.
            val graphHeight = graphHeightMin * (1 - zoomPercent) + graphHeightMax * zoomPercent

            val riseSetHeight = 0.05f * spaceBetweenTracks
            val gap = 0.29f * spaceBetweenTracks

            val weatherHeight = 0.16f * spaceBetweenTracks
            val tideHeight = 0.2f * spaceBetweenTracks
            // The lines background fills whatever the graph leaves plus one pad, reaching down
            // over the rows below the graph.
            val linesHeight = spaceBetweenTracks - graphHeight + pad

            // The label height equals weather plus tide, so the purchase label covers both rows.
            layoutChildren(wMs, topBarH, pad, graphHeight, gap, riseSetHeight, weatherHeight, tideHeight, linesHeight, weatherHeight + tideHeight, true)
        } else {
            // Without weather the tide row is removed and the graph shrinks only to 48%, with a
            // slightly larger gap.
            binding.tideGraph.setVisibility(GONE)
            val graphHeightMax = 0.48f * spaceBetweenTracks
            val graphHeightMin = 1f * spaceBetweenTracks
            val graphHeight = graphHeightMin * (1 - zoomPercent) + graphHeightMax * zoomPercent

            val riseSetHeight = 0.05f * spaceBetweenTracks
            val gap = 0.32f * spaceBetweenTracks

            val weatherHeight = 0.16f * spaceBetweenTracks
            val tideHeight = 0f
            val linesHeight = pad + (spaceBetweenTracks - graphHeight)

            layoutChildren(wMs, topBarH, pad, graphHeight, gap, riseSetHeight, weatherHeight, tideHeight, linesHeight, weatherHeight, false)
        }

        // Runs after layoutChildren and overrides its visibilities: premium users see the weather
        // and, when enabled, the tides; others see only the label, with weather and tides hidden.
        if (PurchaseManager.INSTANCE.isPremium()) {
            binding.labelLayout.setVisibility(INVISIBLE)
            binding.weatherView.setVisibility(VISIBLE)
            if (showWeather) {
                binding.tideGraph.setVisibility(VISIBLE)
            } else {
                binding.tideGraph.setVisibility(GONE)
            }
        } else {
            binding.labelLayout.setVisibility(VISIBLE)
            val pad2 = ResourceUtils.dpToPx(context, 4f).toInt()
            var textSizeMin = resources.getDimension(DimenRes.minTextSize).toInt()
            // The autosized text may not go below the dimension resource or 4 dp + 1 px, whichever
            // is larger.
            textSizeMin = max(textSizeMin, pad2 + 1)
            // Uses the label text width just set by layoutChildren, so the text fits 90% of that
            // width.
            val maxWidth = (binding.labelText.width * 0.9f).toInt()
            val textToFit = context.getString(AppStringIds.purchaseTidesWeather)
            ViewUtils.autoSizeText(binding.labelText, textToFit, maxWidth, binding.labelText.height, pad2, textSizeMin)
            binding.weatherView.setVisibility(GONE)
            binding.tideGraph.setVisibility(GONE)
        }
    }

    /**
     * Stacks rows top to bottom: start track (height pad), efficiency graph, end track, then after
     * the gap the weather and tide rows. The lines background starts at the graph's bottom, and
     * the label is placed over the weather area. Float heights are truncated to whole pixels when
     * passed to measure and layout.
     */
    private fun layoutChildren(
        wMs: Int, topMargin: Int, pad: Int,
        graphHeight: Float, gap: Float, riseSetHeight: Float, weatherHeight: Float,
        tideHeight: Float, linesHeight: Float, labelHeight: Float, showWeather: Boolean
    ) {
        val checkpointsHeight = pad

        binding.hoursTrackStart.measure(wMs, MeasureSpec.makeMeasureSpec(checkpointsHeight, MeasureSpec.EXACTLY))
        binding.hoursTrackStart.layout(0, topMargin, width, topMargin + checkpointsHeight)

        val r2Top = topMargin + checkpointsHeight
        val r2Bottom = r2Top + graphHeight
        binding.efficiencyGraph.measure(wMs, MeasureSpec.makeMeasureSpec(graphHeight.toInt(), MeasureSpec.EXACTLY))
        binding.efficiencyGraph.layout(0, r2Top, width, r2Bottom.toInt())

        val checkpointsTrackTop = r2Bottom.toInt()
        // With topMargin 260, pad 57 and graph 693, the graph spans 317..1010 and the end track
        // 1010..1067.
        val checkpointsTrackBottom = checkpointsHeight + r2Bottom
        binding.hoursTrackEnd.measure(wMs, MeasureSpec.makeMeasureSpec(checkpointsHeight, MeasureSpec.EXACTLY))
        binding.hoursTrackEnd.layout(0, checkpointsTrackTop, width, checkpointsTrackBottom.toInt())

        // The rise/set graph overlaps the surrounding rows by half of its extra height
        val riseSetContainerTop = checkpointsTrackBottom + gap
        // Measured height gap + riseSetHeight matches the laid-out span, from half a riseSetHeight
        // above the end track's bottom to half a riseSetHeight below the weather row's top.
        val riseSetContainerHeight = gap + riseSetHeight
        binding.riseSetGraph.measure(wMs, MeasureSpec.makeMeasureSpec(riseSetContainerHeight.toInt(), MeasureSpec.EXACTLY))
        binding.riseSetGraph.layout(0, (checkpointsTrackBottom - riseSetHeight / 2).toInt(), getWidth(), (riseSetContainerTop + riseSetHeight / 2).toInt())

        val weatherViewBottom = riseSetContainerTop + weatherHeight
        binding.weatherView.measure(wMs, MeasureSpec.makeMeasureSpec(weatherHeight.toInt(), MeasureSpec.EXACTLY))
        binding.weatherView.layout(0, riseSetContainerTop.toInt(), width, weatherViewBottom.toInt())

        if (showWeather) {
            binding.tideGraph.measure(wMs, MeasureSpec.makeMeasureSpec(tideHeight.toInt(), MeasureSpec.EXACTLY))
            binding.tideGraph.layout(0, weatherViewBottom.toInt(), getWidth(), (weatherViewBottom + tideHeight).toInt())
        }

        // Starts at the graph's bottom, the same as the end track, so the background sits behind
        // the end track and the rows below it.
        val linesTop = r2Bottom.toInt()
        val linesBottom = r2Bottom + linesHeight
        binding.linesBackground.measure(wMs, MeasureSpec.makeMeasureSpec(linesHeight.toInt(), MeasureSpec.EXACTLY))
        binding.linesBackground.layout(0, linesTop, getWidth(), linesBottom.toInt())

        binding.labelLayout.measure(wMs, MeasureSpec.makeMeasureSpec(labelHeight.toInt(), MeasureSpec.EXACTLY))
        binding.labelLayout.layout(0, riseSetContainerTop.toInt(), getWidth(), (riseSetContainerTop + labelHeight).toInt())
    }

    /**
     * Gives a new day to all children and then resets or reloads weather and tides according to
     * premium status.
     */
    fun setDayData(astroDay: DayInfo, showWeather: Boolean) {
        // Must be computed before astroDay is overwritten, because it decides whether the cached
        // tides can be kept.
        val isSameDay = this.astroDay != null && this.astroDay!!.isSameDayAs(astroDay)
        this.astroDay = astroDay

        binding.linesBackground.setData(astroDay)
        binding.topBar.setData(astroDay)
        binding.efficiencyGraph.setData(astroDay)
        binding.riseSetGraph.setData(astroDay)
        binding.weatherView.setDayData(astroDay)

        // Peak intervals come from the efficiency graph, so this has to follow
        // efficiencyGraph.setData.
        binding.hoursTrackStart.setPeaks(binding.efficiencyGraph.getLowPeaksIntervals(), binding.efficiencyGraph.getHighPeaksIntervals())
        this.showWeather = showWeather
        if (showWeather) {
            binding.tideGraph.setDayData(astroDay)
        }

        // Weather is cleared at once, but tides survive a reload of the same day so the tide graph
        // keeps its data while loading.
        if (PurchaseManager.INSTANCE.isPremium()) {
            weatherData = null
            binding.weatherView.setWeatherData(weatherData)
            binding.topBar.setWeatherData(weatherData)
            if (showWeather && !isSameDay) {
                tidesData = null
                binding.tideGraph.setTidesData(tidesData)
            }
            // Loading runs on the IO dispatcher; loadDayData switches back to Main itself before
            // updating the weather views.
            MainScope().launch(Dispatchers.IO) {
                loadDayData(showWeather, isSameDay, astroDay)
            }
        } else {
            weatherData = null
            tidesData = null
            binding.weatherView.setWeatherData(weatherData)
            binding.topBar.setWeatherData(weatherData)
            binding.tideGraph.setTidesData(tidesData)
        }
    }

    /**
     * Fetches tides unless the same day's tides are already cached, then always fetches weather.
     * Each result is applied only if the view still shows the requested day, so a slow load from
     * an earlier setDayData cannot overwrite a newer day.
     */
    private suspend fun loadDayData(showWeather: Boolean, isSameDay: Boolean, astroDay: DayInfo) {
        if (showWeather && !(isSameDay && tidesData != null)) {
            tidesData = AppContainer.tidesRepository.getTideDayData(astroDay, 7200)
            if (this@DayEfficiencyView.astroDay != null && this@DayEfficiencyView.astroDay!!.isSameDayAs(astroDay)) {
                binding.tideGraph.setTidesData(tidesData)
            }
        }
        weatherData = AppContainer.weatherRepository.getWeatherDayData(astroDay)
        if (this@DayEfficiencyView.astroDay != null && this@DayEfficiencyView.astroDay!!.isSameDayAs(astroDay)) {
            withContext(Dispatchers.Main) {
                binding.weatherView.setWeatherData(weatherData)
                binding.topBar.setWeatherData(weatherData)
                // Posting requestLayout makes updateChildLayout run again once the new weather has
                // been set.
                post { this@DayEfficiencyView.requestLayout() }
            }
        }
    }

    /**
     * Stores the new range and relayouts right away instead of waiting for the next layout pass.
     */
    fun setZoomRange(zoomMin: Float, zoomMax: Float) {
        this.zoomMin = zoomMin
        this.zoomMax = zoomMax
        updateChildLayout()
    }

    /**
     * Both tide animation calls act only on the rise/set graph.
     */
    fun startTidesAnimation() {
        binding.riseSetGraph.startAnimation()
    }

    fun resetTidesAnimation() {
        binding.riseSetGraph.resetAnimation()
    }

    private fun notifyListenerClick() {
        val cbArray = dayEfficiencyViewListener
        cbArray?.onRetryRequested()
    }

    /**
     * Renders this view into a new bitmap with a header strip of 20% of width above it, holding
     * the location name and the date. Returns null when the root has no width yet.
     */
    fun renderShareBitmap(): Bitmap? {
        val w = binding.root.width
        val padHori = 0.2f * w
        val h = binding.root.height + padHori
        if (w <= 0 || h <= 0f) {
            return null
        }
        val bitmap = Bitmap.createBitmap(w, h.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val context = context
        canvas.drawColor(ResourceUtils.resolveThemeAttribute(context, ColorRes.backgroundColor))
        val maxLabelWidth = w * 0.9f
        val locationName = LocationRepository.INSTANCE.getSelectedLocation().name
        val dateStr = astroDay?.date?.formatShortDate()
        val paint = Paint()
        paint.textSize = ResourceUtils.dpToPx(context, 10f)
        paint.textAlign = Paint.Align.CENTER
        paint.color = ResourceUtils.resolveThemeAttribute(context, ColorRes.textColor)
        paint.alpha = 255
        paint.typeface = ResourcesCompat.getFont(context, FontIds.titleFont)
        // The title size is 24% of the header; at width 1000 that is 48 px, scaled down in
        // proportion when the name is wider than 900 px.
        paint.textSize = 0.24f * padHori
        val textWidth = paint.measureText(locationName)
        if (textWidth > maxLabelWidth) {
            paint.textSize = paint.textSize * (maxLabelWidth / textWidth)
        }
        canvas.drawText(locationName, w / 2.0f, 0.45f * padHori, paint)
        if (dateStr != null) {
            paint.typeface = ResourcesCompat.getFont(context, FontIds.subtitleFont)
            paint.textSize = 0.19f * padHori
            // The date baseline is 55% into the header plus its own size, e.g. 110 + 38 = 148 px
            // at width 1000.
            canvas.drawText(dateStr, w / 2.0f, 0.55f * padHori + paint.textSize, paint)
        }
        // Shifts drawing below the header; the purchase label is hidden only while the root draws,
        // then its visibility is restored.
        canvas.translate(0f, padHori)
        val labelVisibilityBack = binding.labelLayout.visibility
        binding.labelLayout.visibility = GONE
        binding.root.draw(canvas)
        binding.labelLayout.visibility = labelVisibilityBack
        return bitmap
    }

    /**
     * Maps a window X to an hour over the full width, e.g. window left 0, width 1080 and x 540
     * give 12.0. The score is the graph's fraction × 100, truncated, and the graph-local Y is
     * converted to window coordinates.
     */
    fun getDayInfoAtX(x: Float): HourInfo {
        val pos = IntArray(2)
        getLocationInWindow(pos)
        val time = (x - pos[0]) / width * 24
        val efficiencyGraphPoint = binding.efficiencyGraph.pointAt(time)
        val efficiencyInt = (efficiencyGraphPoint.first.toFloat() * 100).toInt()
        val efficiencyYAbs = efficiencyGraphPoint.second.toFloat() + binding.efficiencyGraph.y + pos[1]
        val weatherIconTextGraphPoint = getWeatherIconAndText(time)
        val weatherIconRes = weatherIconTextGraphPoint.first
        return HourInfo(
            formatHours(time),
            weatherIconRes, weatherIconTextGraphPoint.second, efficiencyInt, efficiencyYAbs
        )
    }

    /**
     * Works like getDayInfoAtX but also uses Y: it returns null for touches over the top bar or
     * inside the visible purchase label.
     */
    fun getDayInfoAtPoint(x: Float, y: Float): HourInfo? {
        val pos = IntArray(2)
        getLocationInWindow(pos)
        val relX = x - pos[0]
        val relY = y - pos[1]
        if (relY < binding.topBar.bottom) {
            return null
        }
        if (binding.labelLayout.visibility == VISIBLE && relY < binding.labelLayout.bottom && relY > binding.labelLayout.top) {
            return null
        }
        val time = relX / width * 24
        val efficiencyGraphPoint = binding.efficiencyGraph.pointAt(time)
        val efficiencyInt = (efficiencyGraphPoint.first.toFloat() * 100).toInt()
        val efficiencyYAbs = efficiencyGraphPoint.second.toFloat() + binding.efficiencyGraph.y + pos[1]
        val weatherIconTextGraphPoint = getWeatherIconAndText(time)
        val weatherIconRes = weatherIconTextGraphPoint.first
        return HourInfo(
            formatHours(time),
            weatherIconRes,
            weatherIconTextGraphPoint.second, efficiencyInt, efficiencyYAbs
        )
    }

    /**
     * The framework's layout runs first, and updateChildLayout then replaces the child positions
     * with the computed ones.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateChildLayout()
    }

    /**
     * Receives both top-bar retry taps and taps on the purchase label.
     */
    interface DayEfficiencyViewListener {
        fun onRetryRequested()
    }

    companion object {
        private val TAG = DayEfficiencyView::class.java.simpleName
    }
}
