/*
 * Renders the detail page for one fish library species inside a FrameLayout. bind() stores the
 * species and an area-id-to-name map, rebuilds the horizontal image carousel, then fills each
 * section in turn: tags, stat grid, collapsible description, taxonomy rows, area chips,
 * distribution map and Wikipedia link. The carousel is a RecyclerView with a PagerSnapHelper. Its
 * inner adapter loads bitmaps off the main thread, caches each bitmap and its sampled top-edge
 * colour by image id, and reports each image's scaled height so the list grows to the tallest
 * image plus a top band. A generation counter, bumped on every rebind, lets view holders tell
 * stale binds from current ones, and a scroll listener refreshes the page indicator through the
 * companion hook.
 */
package com.evlarix.fishingcalendarlt.ui.tools.library

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.FishLibrarySpecieData
import com.evlarix.fishingcalendarlt.data.primaryName

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.core.AppContainer
import app.ui.binding.BannerBinding
import app.ui.binding.EventDetailBinding
import app.geojson.GeoJsonBoundsFitter
import app.res.AppStringIds
import app.res.ColorRes
import app.res.DimenRes
import app.res.DrawableRes
import app.res.ResourceIds
import app.util.UnitConverter

import java.util.ArrayList

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The distribution map preview is looked up in the hosting AppCompatActivity's fragment manager,
 * so with any other context the map section shows but never receives data.
 */
class LibrarySpecieDetailsScreenView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    companion object {
        private val TAG = LibrarySpecieDetailsScreenView::class.java.simpleName

        // LibrarySpecieScrollListener reaches the indicator through this.
        @JvmStatic fun updatePageIndicatorFor(view: LibrarySpecieDetailsScreenView) = view.updatePageIndicator()
    }

    /**
     * Inflated with attachToRoot true, so the bound layout becomes this view's child as soon as
     * the view is constructed.
     */
    private val binding = EventDetailBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Nullable; back taps do nothing until a listener is set.
     */
    private var listener: LibrarySpecieDetailsScreenViewListener? = null
    /**
     * Null until the first bind; copy and share return early while it is null.
     */
    private var specie: FishLibrarySpecieData? = null
    /**
     * Holds only non-blank ids. When it is empty, the adapter still shows one placeholder page.
     */
    private var imageIds: List<String> = emptyList()
    private var descriptionExpanded: Boolean = false
    private var areaNames: Map<String, String> = emptyMap()
    private val snapHelper = PagerSnapHelper()
    private val adapter = SpecieImageAdapter()
    /**
     * Last height written to the carousel; 0 means none yet, so the next positive height is always
     * applied.
     */
    private var carouselHeight = 0
    /**
     * Incremented on each resetCarousel. Holders store the value they were bound under, so a
     * holder showing the same image id for a previous species still rebinds.
     */
    private var carouselGeneration = 0

    // Adapter position -> image height in pixels at the carousel width.
    private val scaledHeights = HashMap<Int, Int>()
    /**
     * 52 dp in pixels, truncated; at density 2.75 this gives 143. It matches the 52 dp gradient
     * overlay drawn above each photo.
     */
    private val topSpacePx: Int by lazy { (52 * resources.displayMetrics.density).toInt() }

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // A horizontal layout manager plus the snap helper makes each swipe settle on exactly one
        // image page.
        binding.attendeesList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.attendeesList.adapter = adapter
        snapHelper.attachToRecyclerView(binding.attendeesList)
        // The listener calls back through updatePageIndicatorFor, because updatePageIndicator is
        // private.
        binding.attendeesList.addOnScrollListener(LibrarySpecieScrollListener(this))

        // Share and copy both read specie, so they do nothing until bind has run.
        binding.summaryCard.setOnClickListener {
            listener?.onBackClicked()
        }
        binding.statusCard.setOnClickListener {
            shareSpecie()
        }
        binding.actionsLayout.setOnClickListener {
            copyLatinName()
        }
        binding.reminderText.setOnClickListener {
            toggleDescription()
        }
    }

    fun setListener(listener: LibrarySpecieDetailsScreenViewListener?) {
        this.listener = listener
    }

    /**
     * Touches views, so it belongs on the main thread. It can be called again for another species;
     * every section and the carousel are rebuilt from scratch.
     */
    fun bind(specie: FishLibrarySpecieData, areaNames: Map<String, String>) {
        this.specie = specie
        this.areaNames = areaNames
        binding.captionText.text = specie.latinName

        // Null or all-blank names hide the row; for example ["Pike", "", "Jack"] becomes "Pike,
        // Jack".
        val namesText = specie.names?.filter { it.isNotBlank() }?.joinToString(", ").orEmpty()
        binding.dateText.text = namesText
        binding.dateText.visibility = if (namesText.isBlank()) View.GONE else View.VISIBLE

        imageIds = specie.imageIds?.filter { it.isNotBlank() } ?: emptyList()
        // Must run before notifyDataSetChanged so the bumped generation and cleared caches are in
        // place when holders rebind.
        resetCarousel()
        adapter.notifyDataSetChanged()
        // Hides the indicator for zero or one image; otherwise it reads the first visible
        // position.
        updatePageIndicator()

        bindTags(specie)
        bindStats(specie)
        bindDescription(specie)
        bindTaxonomy(specie)
        bindAreas(specie)
        setupDistributionMap(specie)
        setupWikipedia(specie)
    }

    /**
     * Clears all per-species carousel state and applies a provisional height of 70% of the list
     * width; for example, width 1080 gives 756.
     */
    private fun resetCarousel() {
        scaledHeights.clear()
        // Holders bound under the old generation will no longer short-circuit in bindItem.
        carouselGeneration++
        bitmaps.clear()
        tints.clear()
        // Zeroed so applyCarouselHeight accepts the estimate even if it equals the previous
        // species' height.
        carouselHeight = 0
        val w = binding.attendeesList.width
        if (w > 0) {
            applyCarouselHeight((w * 0.7f).roundToInt())
        } else {
            // Before the first layout the width is 0, so the estimate waits for a posted pass. It
            // is skipped if an image has already reported a real height, so the estimate never
            // overwrites it.
            binding.attendeesList.post {
                val postedWidth = binding.attendeesList.width
                if (postedWidth > 0 && scaledHeights.isEmpty()) {
                    applyCarouselHeight((postedWidth * 0.7f).roundToInt())
                }
            }
        }
    }

    /**
     * Records this position's height and applies the maximum over all positions plus topSpacePx.
     * Heights 600 and 810 with a 143 px band give 953, so for one species the carousel only grows
     * as images arrive.
     */
    private fun onImageSized(position: Int, scaledHeight: Int) {
        scaledHeights[position] = scaledHeight
        scaledHeights.values.maxOrNull()?.let { applyCarouselHeight(it + topSpacePx) }
    }

    /**
     * Rebinds every visible item; bindItem returns early for holders whose id and generation
     * already match, so only new or stale holders do work.
     */
    private fun refreshCarousel() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Ignoring unchanged heights ends the cycle of refresh, cache-hit bind, onImageSized and apply
     * once the maximum is stable. The refresh is posted so rebinding happens after the new height
     * is laid out.
     */
    private fun applyCarouselHeight(height: Int) {
        if (height <= 0 || height == carouselHeight) return
        carouselHeight = height
        val lp = binding.attendeesList.layoutParams
        lp.height = height
        binding.attendeesList.layoutParams = lp
        binding.attendeesList.post { refreshCarousel() }
    }

    /**
     * Collects label/value pairs only for fields that are present, in a fixed order, then lays
     * them out two per row.
     */
    private fun bindStats(specie: FishLibrarySpecieData) {
        binding.eventsLayout.removeAllViews()
        val stats = ArrayList<Pair<String, String>>()
        specie.length?.let { stats.add(context.getString(AppStringIds.lengthLabel) to UnitConverter.formatLength(it.toDouble())) }
        specie.maxWeight?.let { stats.add(context.getString(AppStringIds.maxWeightLabel) to UnitConverter.formatWeight(it.toDouble())) }
        formatDepthRange(specie.depthRange)?.let { stats.add(context.getString(AppStringIds.depthLabel) to it) }
        specie.maxAge?.let {
            val label = context.getString(AppStringIds.maxAgeLabel)
            stats.add(label to "${UnitConverter.formatDecimal(it.toDouble(), 0)} ${context.getString(AppStringIds.yearsUnit)}")
        }
        formatWaterTempRange(specie.waterTempRange)?.let {
            stats.add(context.getString(AppStringIds.waterTemperatureLabel) to it)
        }
        // toInt truncates, so an edibility of 3.7 shows as "3 / 5".
        specie.edibility?.let { stats.add(context.getString(AppStringIds.edibilityLabel) to "${it.toInt()} / 5") }
        // An empty hazard list adds no row; each code is localized, with unknown codes shown raw.
        specie.hazards?.takeIf { it.isNotEmpty() }?.let { hazards ->
            stats.add(context.getString(AppStringIds.hazardsLabel) to hazards.joinToString(", ") { localizeHazard(it) })
        }

        binding.eventsLayout.visibility = if (stats.isEmpty()) View.GONE else View.VISIBLE

        // Five stats give rows (0,1), (2,3) and (4, spacer). Every row after the first gets a 14
        // dp top margin.
        var index = 0
        while (index < stats.size) {
            binding.eventsLayout.addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    if (index > 0) {
                        topMargin = dp(14)
                    }
                }
                addView(
                    createInfoCell(stats[index].first, stats[index].second),
                    createCellParams(rightMargin = dp(8), leftMargin = 0)
                )
                if (index + 1 < stats.size) {
                    addView(
                        createInfoCell(stats[index + 1].first, stats[index + 1].second),
                        createCellParams(rightMargin = 0, leftMargin = dp(8))
                    )
                } else {
                    // An empty weighted spacer keeps a lone last cell at half width instead of
                    // stretching across the row.
                    addView(View(context), createCellParams(rightMargin = 0, leftMargin = 0))
                }
            })
            index += 2
        }
    }

    /**
     * A null taxonomy hides both heading and rows. Individual missing ranks still get a row
     * showing "-".
     */
    private fun bindTaxonomy(specie: FishLibrarySpecieData) {
        binding.footerLayout.removeAllViews()
        val taxonomy = specie.taxonomy
        if (taxonomy == null) {
            binding.subtitleText.visibility = View.GONE
            binding.footerLayout.visibility = View.GONE
            return
        }
        binding.subtitleText.visibility = View.VISIBLE
        binding.footerLayout.visibility = View.VISIBLE
        addInfoRow(context.getString(AppStringIds.taxonomyClassLabel), taxonomy.class_)
        addInfoRow(context.getString(AppStringIds.taxonomyOrderLabel), taxonomy.order)
        addInfoRow(context.getString(AppStringIds.taxonomyFamilyLabel), taxonomy.family)
        addInfoRow(context.getString(AppStringIds.taxonomyGenusLabel), taxonomy.genus)
    }

    /**
     * Blank or null text hides all four description views. A new description always starts
     * collapsed to 6 lines with an end ellipsis.
     */
    private fun bindDescription(specie: FishLibrarySpecieData) {
        val text = specie.description?.trim().orEmpty()
        if (text.isBlank()) {
            binding.infoText.visibility = View.GONE
            binding.noteText.visibility = View.GONE
            binding.reminderText.visibility = View.GONE
            binding.locationText.visibility = View.GONE
            return
        }
        binding.infoText.visibility = View.VISIBLE
        binding.noteText.visibility = View.VISIBLE
        descriptionExpanded = false
        binding.noteText.maxLines = 6
        binding.noteText.ellipsize = TextUtils.TruncateAt.END
        binding.noteText.text = text
        binding.reminderText.text = context.getString(AppStringIds.readMore)
        // Posted because the text layout exists only after measurement, and the read-more decision
        // needs it.
        binding.noteText.post { updateReadMoreVisibility() }

        binding.locationText.visibility = View.VISIBLE
        // Only the exact value "wiki" picks the Wikipedia source label; any other value, null
        // included, picks the other label.
        binding.locationText.text = if (specie.descSrc == "wiki") {
            context.getString(AppStringIds.descriptionSourceWikipedia)
        } else {
            context.getString(AppStringIds.descriptionSourceOther)
        }
    }

    /**
     * Maps each area id through areaNames, falling back to the raw id, then sorts
     * case-insensitively before uppercasing. For ids ["b", "a"] with a → "north", the chips read
     * "B", "NORTH".
     */
    private fun bindAreas(specie: FishLibrarySpecieData) {
        binding.tagsLayout.removeAllViews()

        val tagColor = resolveThemeColor(ColorRes.tagBackground)
        val sortedAreas = (specie.area ?: emptyList())
            .map { areaNames[it] ?: it }
            .sortedWith(String.CASE_INSENSITIVE_ORDER)
        sortedAreas.forEach { area ->
            binding.tagsLayout.addView(createTag(area.uppercase(), tagColor))
        }

        // The heading and the chip container are shown or hidden together.
        binding.attendeesText.visibility = if (sortedAreas.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tagsLayout.visibility = if (sortedAreas.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Adds chips in a fixed order: freshwater, saltwater, IUCN status, then hazards.
     */
    private fun bindTags(specie: FishLibrarySpecieData) {
        binding.categoryTags.removeAllViews()

        val specialTagColor = resolveThemeColor(ColorRes.tagBackground)
        val hazardTagColor = resolveThemeColor(ColorRes.hazardTagBackground)
        val fallbackIucnColor = resolveThemeColor(ColorRes.iucnTagFallback)
        val region = specie.waterType.orEmpty()

        // Substring checks, so a waterType holding both letters yields both chips.
        if ("F" in region) binding.categoryTags.addView(createTag(context.getString(AppStringIds.freshwaterTag).uppercase(), specialTagColor))
        if ("S" in region) binding.categoryTags.addView(createTag(context.getString(AppStringIds.saltwaterTag).uppercase(), specialTagColor))

        // A status without an entry in FishLibraryFilter.iucnLabels adds no chip. A missing status
        // colour falls back to the theme colour.
        specie.iucnStatus?.let { status ->
            val label = FishLibraryFilter.iucnLabels[status]
            if (label != null) {
                binding.categoryTags.addView(
                    createTag(
                        context.getString(label).uppercase(),
                        FishLibraryFilter.colorForIucn(status) ?: fallbackIucnColor
                    )
                )
            }
        }

        // The same hazards also appear as text in the stat grid; here each one becomes its own
        // chip.
        specie.hazards.orEmpty().forEach { hazard ->
            binding.categoryTags.addView(createTag(localizeHazard(hazard).uppercase(), hazardTagColor))
        }

        // Hidden when no chip was added, for example with no water type, no known status and no
        // hazards.
        binding.categoryTags.visibility = if (binding.categoryTags.childCount == 0) View.GONE else View.VISIBLE
    }

    /**
     * Label and value share the row 40/60, using zero widths with weights. A null or blank value
     * shows "-".
     */
    private fun addInfoRow(label: String, value: String?) {
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp(8)
            }
        }

        row.addView(AppCompatTextView(context).apply {
            text = label
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenRes.taxonomyTextSize))
            setTextColor(resolveThemeColor(ColorRes.secondaryText))
            maxLines = 1
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f))

        row.addView(AppCompatTextView(context).apply {
            text = value?.takeIf { it.isNotBlank() } ?: "-"
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenRes.taxonomyTextSize))
            setTextColor(resolveThemeColor(ColorRes.primaryText))
            maxLines = 2
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.6f))

        binding.footerLayout.addView(row)
    }

    /**
     * A vertical pair: the title on one line, then the value on up to two lines, with a 2 dp gap
     * between them.
     */
    private fun createInfoCell(title: String, value: String): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(AppCompatTextView(context).apply {
                text = title
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenRes.statLabelTextSize))
                setTextColor(resolveThemeColor(ColorRes.secondaryText))
                maxLines = 1
            })
            addView(AppCompatTextView(context).apply {
                text = value
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenRes.statValueTextSize))
                setTextColor(resolveThemeColor(ColorRes.primaryText))
                maxLines = 2
            }, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp(2)
            })
        }
    }

    /**
     * Zero width with weight 1 makes both cells in a row split the width equally. The 8 dp on each
     * inner side leaves a 16 dp gap.
     */
    private fun createCellParams(rightMargin: Int, leftMargin: Int): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
            this.rightMargin = rightMargin
            this.leftMargin = leftMargin
        }
    }

    /**
     * Text colour follows isLightColor on the background. The 14 dp corner radius is half the 28
     * dp minimum height, so a single-line chip has fully rounded ends.
     */
    private fun createTag(text: String, backgroundColor: Int): AppCompatTextView {
        return AppCompatTextView(context).apply {
            this.text = text
            setSingleLine(true)
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(if (isLightColor(backgroundColor)) Color.BLACK else Color.WHITE)
            setPadding(dp(12), dp(5), dp(12), dp(5))
            minHeight = dp(28)
            background = GradientDrawable().apply {
                cornerRadius = dp(14).toFloat()
                setColor(backgroundColor)
            }
        }
    }

    private fun copyLatinName() {
        // Returns silently when nothing is bound or the clipboard service is unavailable. The
        // Latin name serves as both clip label and clip text.
        val latinName = specie?.latinName ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(latinName, latinName))
        Toast.makeText(context, AppStringIds.latinNameCopied, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only flips the line limit and the link label. The link's visibility is left as is, so it
     * stays available to collapse the text again.
     */
    private fun toggleDescription() {
        descriptionExpanded = !descriptionExpanded
        if (descriptionExpanded) {
            binding.noteText.maxLines = Int.MAX_VALUE
            binding.noteText.ellipsize = null
            binding.reminderText.text = context.getString(AppStringIds.readLess)
        } else {
            binding.noteText.maxLines = 6
            binding.noteText.ellipsize = TextUtils.TruncateAt.END
            binding.reminderText.text = context.getString(AppStringIds.readMore)
        }
    }

    /**
     * With zero images the adapter still shows a placeholder, but the indicator stays hidden.
     */
    private fun updatePageIndicator() {
        val total = imageIds.size
        if (total <= 1) {
            binding.statusText.visibility = View.GONE
            return
        }
        // Prefers the first fully visible page. Mid-swipe, when none is fully visible, it falls
        // back to the first partly visible one; if neither exists, the indicator keeps its last
        // text.
        val firstVisible = (binding.attendeesList.layoutManager as? LinearLayoutManager)
            ?.let { it.findFirstCompletelyVisibleItemPosition().takeIf { pos -> pos != RecyclerView.NO_POSITION } ?: it.findFirstVisibleItemPosition() }
            ?.takeIf { it != RecyclerView.NO_POSITION }
            ?: return
        binding.statusText.visibility = View.VISIBLE
        // One-based: position 2 of 5 images shows "3 / 5".
        binding.statusText.text = "${firstVisible + 1} / $total"
    }

    /**
     * A null or blank map id hides the preview.
     */
    private fun setupDistributionMap(specie: FishLibrarySpecieData) {
        val mapId = specie.mapId?.takeIf { it.isNotBlank() }
        if (mapId == null) {
            binding.scrollView.visibility = View.GONE
            binding.frameLayout.visibility = View.GONE
            return
        }

        binding.scrollView.visibility = View.VISIBLE
        binding.frameLayout.visibility = View.VISIBLE
        // Opens the full map screen with the id passed under the "mapId" extra.
        binding.actionText.setOnClickListener {
            context.startActivity(
                Intent(context, LibrarySpecieMapScreenViewActivity::class.java).apply {
                    putExtra("mapId", mapId)
                }
            )
        }

        val mapFragment = (context as? AppCompatActivity)
            ?.supportFragmentManager
            ?.findFragmentById(ResourceIds.mapFragment) as? SupportMapFragment
        // Each call registers another async callback on the same fragment. The toolbar is disabled
        // before the map data is loaded.
        mapFragment?.getMapAsync { googleMap ->
            googleMap.uiSettings.isMapToolbarEnabled = false
            loadMapData(googleMap, mapId)
        }
    }

    /**
     * Shows the raw link text. Tapping it fires ACTION_VIEW, and any exception from startActivity
     * is swallowed, so the tap simply does nothing when no app can open it.
     */
    private fun setupWikipedia(specie: FishLibrarySpecieData) {
        val link = specie.wikipediaLink?.takeIf { it.isNotBlank() }
        if (link == null) {
            binding.extrasLayout.visibility = View.GONE
            return
        }

        binding.extrasLayout.visibility = View.VISIBLE
        binding.extraText.text = link
        binding.extraText.setOnClickListener {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Shares "latin — primary name", plus the Wikipedia link on a new line when present. A chooser
     * with no title is shown.
     */
    private fun shareSpecie() {
        val specie = specie ?: return
        val text = buildString {
            append(specie.latinName)
            append(" — ")
            append(specie.primaryName)
            specie.wikipediaLink?.takeIf { it.isNotBlank() }?.let {
                append("\n")
                append(it)
            }
        }
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        context.startActivity(Intent.createChooser(shareIntent, null))
    }

    /**
     * The layout is null before measurement, which hides the toggle. Otherwise the toggle shows
     * only when the last laid-out line was ellipsized, meaning the text overflowed the 6-line
     * limit.
     */
    private fun updateReadMoreVisibility() {
        val layout = binding.noteText.layout
        val shouldShowReadMore = layout != null &&
            layout.lineCount > 0 &&
            layout.getEllipsisCount(layout.lineCount - 1) > 0
        binding.reminderText.visibility = if (shouldShowReadMore) View.VISIBLE else View.GONE
    }

    /**
     * An inner class, so it reads the outer imageIds, caches and carouselGeneration directly.
     */
    inner class SpecieImageAdapter : RecyclerView.Adapter<SpecieImageAdapter.ImageViewHolder>() {

        /**
         * boundGeneration starts at -1, below any generation reached after a bind, so a fresh
         * holder never short-circuits.
         */
        inner class ImageViewHolder(val binding: BannerBinding) : RecyclerView.ViewHolder(binding.root) {
            var boundImageId: String? = null
            var boundGeneration = -1
        }

        /**
         * Returns 1 for an empty list so a placeholder page is still shown.
         */
        override fun getItemCount(): Int = if (imageIds.isEmpty()) 1 else imageIds.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val binding = BannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ImageViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            bindItem(
                holder = holder,
                position = position
            )
        }

        fun bindItem(
            holder: ImageViewHolder,
            position: Int
        ) {
            val id = imageIds.getOrNull(position)
            // Skips rework when this holder already shows this id under the current generation, as
            // happens on refreshCarousel.
            if (id == holder.boundImageId && holder.boundGeneration == carouselGeneration) return

            val imageView = holder.binding.imageView
            val overlay = holder.binding.overlayView
            val root = holder.binding.root as View
            root.setBackgroundColor(Color.WHITE)

            // Resets to the placeholder before any load, so a recycled holder never briefly shows
            // a previous photo.
            showPlaceholder(imageView, overlay)
            holder.boundImageId = id
            holder.boundGeneration = carouselGeneration

            // A null id means the placeholder page for an empty image list.
            if (id == null) return

            // Cache hit: synchronous bind so scroll-back stays smooth.
            bitmaps[id]?.let { cached ->
                val top = tints[id] ?: Color.WHITE
                bindImageItem(holder, position, cached, top)
                return
            }

            // On a cache miss the bitmap loads on the IO dispatcher. A null result leaves the
            // placeholder in place.
            MainScope().launch(Dispatchers.IO) {
                val bmp = AppContainer.userRepository.loadBitmap(id, false) ?: return@launch
                // The holder may have been recycled for another id while loading; in that case the
                // result is dropped without being cached.
                if (holder.boundImageId != id) return@launch
                val bottom = extractTopColor(bmp)
                withContext(Dispatchers.Main) {
                    // Checked again on the main thread, since the holder can be rebound between
                    // the IO step and this hop.
                    if (holder.boundImageId != id) return@withContext
                    bitmaps[id] = bmp
                    tints[id] = bottom
                    bindImageItem(holder, position, bmp, bottom)
                }
            }
        }
    }

    // Per-bitmap-id caches. Survive adapter rebinds so scrolling back shows the photo
    // without re-running the async/extract/scale pipeline.
    private val bitmaps = HashMap<String, Bitmap>()
    /**
     * Top-edge colour per image id, keyed like bitmaps; both maps are cleared in resetCarousel.
     */
    private val tints = HashMap<String, Int>()
    /**
     * The tag background colour at 70% opacity: 255 × 0.7 = 178.5 rounds to an alpha of 179.
     */
    private val placeholderTint: Int by lazy {
        val primary = resolveThemeColor(ColorRes.tagBackground)
        val alpha = (255 * 0.7f).roundToInt()
        Color.argb(alpha, Color.red(primary), Color.green(primary), Color.blue(primary))
    }

    /** Samples the top 2% of the bitmap into a single pixel so we can fill the
        horizontal margins around FIT_CENTER cells with the bitmap's top colour. */
    private fun extractTopColor(bitmap: Bitmap): Int {
        // Zero-sized bitmaps give white. Any exception during cropping or scaling also falls back
        // to white.
        val w = bitmap.width
        val h = bitmap.height
        if (w <= 0 || h <= 0) return Color.WHITE
        // At least one row: a 1200 px tall bitmap samples 24 rows, and a 30 px one samples 1.
        val topH = max(1, (h * 0.02f).toInt())
        return try {
            // Scaling the strip to 1×1 with filtering averages it into a single colour.
            val strip = Bitmap.createBitmap(bitmap, 0, 0, w, topH)
            val scaled = Bitmap.createScaledBitmap(strip, 1, 1, true)
            val color = scaled.getPixel(0, 0)
            // createBitmap can return the source itself when the crop covers the whole bitmap. The
            // comparison keeps the cached source from being recycled.
            if (strip != bitmap) strip.recycle()
            scaled.recycle()
            color
        } catch (_: Exception) {
            Color.WHITE
        }
    }

    /**
     * Shows the tinted placeholder drawable at a fixed 120 dp height, centred and without
     * adjustViewBounds, and hides the overlay. The layout params are mutated in place, so
     * requestLayout is needed.
     */
    private fun showPlaceholder(imageView: ImageView, overlay: View) {
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(placeholderTint))
        imageView.adjustViewBounds = false
        imageView.scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
        imageView.setImageResource(DrawableRes.fishPlaceholder)
        val layoutParams = imageView.layoutParams as FrameLayout.LayoutParams
        layoutParams.height = dp(120)
        layoutParams.gravity = Gravity.CENTER
        imageView.requestLayout()
        overlay.visibility = View.GONE
    }

    /**
     * Clears the placeholder tint and bottom-anchors a wrap-content image, which leaves the extra
     * carousel height above the photo for the overlay band.
     */
    private fun bindImageItem(
        holder: SpecieImageAdapter.ImageViewHolder,
        position: Int,
        bitmap: Bitmap,
        topColor: Int
    ) {
        val imageView = holder.binding.imageView
        val overlay = holder.binding.overlayView
        val root = holder.binding.root as View
        root.setBackgroundColor(topColor)
        ImageViewCompat.setImageTintList(imageView, null)
        imageView.adjustViewBounds = true
        imageView.scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
        (imageView.layoutParams as FrameLayout.LayoutParams).apply {
            height = FrameLayout.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }
        imageView.setImageBitmap(bitmap)
        imageView.requestLayout()

        val width = binding.attendeesList.width
        // Until the list has a width, no height is reported and no overlay is shown.
        if (width > 0 && bitmap.width > 0) {
            // The height at full list width keeps the aspect ratio: width 1080 with an 800×600
            // bitmap gives 1080 × 600 / 800 = 810.
            val scaledHeight = (width.toFloat() * bitmap.height / bitmap.width).roundToInt()
            onImageSized(position, scaledHeight)

            val overlayHeight = dp(52)
            (overlay.layoutParams as FrameLayout.LayoutParams).apply {
                height = overlayHeight
                gravity = Gravity.TOP
            }
            // Fades from white at the top into the photo's top colour, blending the band into the
            // photo.
            overlay.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.WHITE, topColor)
            )
            overlay.visibility = View.VISIBLE
            overlay.requestLayout()
        }
    }

    /**
     * Truncates: 5 dp at density 2.75 gives 13 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Null or empty yields null, so the stat row is omitted. Two or more values format the first
     * two as a range joined by an en dash, and any extra values are ignored. One value formats
     * alone. Both use one decimal.
     */
    private fun formatDepthRange(range: List<Number>?): String? {
        if (range.isNullOrEmpty()) return null
        val unit = if (AppPreferences.INSTANCE.defaultOnFlagA) "m" else "ft"
        return if (range.size >= 2) {
            "${UnitConverter.formatDecimal(toDisplayDepth(range[0].toDouble()), 1)}–${
                UnitConverter.formatDecimal(
                    toDisplayDepth(
                        range[1].toDouble()
                    ), 1
                )
            } $unit"
        } else {
            "${UnitConverter.formatDecimal(toDisplayDepth(range[0].toDouble()), 1)} $unit"
        }
    }

    /**
     * Values pass through unchanged when defaultOnFlagA is true, matching the "m" label. Otherwise
     * they go through UnitConverter.metersToFeet, matching "ft".
     */
    private fun toDisplayDepth(value: Double): Double =
        if (AppPreferences.INSTANCE.defaultOnFlagA) value else UnitConverter.metersToFeet(value)

    private fun formatWaterTempRange(range: List<Number>?): String? {
        if (range.isNullOrEmpty()) return null
        // The flag is read once, so the unit label and the conversion in toDisplayTemp always
        // agree.
        val celsius = AppPreferences.INSTANCE.defaultOnFlagC
        val unit = if (celsius) "°C" else "°F"
        return if (range.size >= 2) {
            "${UnitConverter.formatDecimal(toDisplayTemp(celsius, range[0].toDouble()), 0)}–${
                UnitConverter.formatDecimal(
                    toDisplayTemp(celsius, range[1].toDouble()), 0
                )
            } $unit"
        } else {
            "${UnitConverter.formatDecimal(toDisplayTemp(celsius, range[0].toDouble()), 0)} $unit"
        }
    }

    private fun toDisplayTemp(celsius: Boolean, value: Double): Double =
        if (celsius) value else UnitConverter.celsiusToFahrenheit(value)

    /**
     * Codes without an entry in FishLibraryFilter.hazardLabels are shown as-is.
     */
    private fun localizeHazard(code: String): String =
        FishLibraryFilter.hazardLabels[code]?.let(context::getString) ?: code

    /**
     * Resolves references, since the resolve flag is true, and returns the resulting data as a
     * colour int.
     */
    private fun resolveThemeColor(attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }

    /**
     * Weighted channel sum in the range 0..1. Yellow (255, 255, 0) gives 0.886, counts as light
     * and gets black text; pure red gives 0.299 and gets white text.
     */
    private fun isLightColor(color: Int): Boolean {
        val luminance = Color.red(color) / 255.0 * 0.299 +
            Color.green(color) / 255.0 * 0.587 +
            Color.blue(color) / 255.0 * 0.114
        return luminance > 0.6
    }

    private fun loadMapData(googleMap: GoogleMap, mapId: String) {
        // Theme colours are resolved on the main thread before switching to IO.
        val viewBgColor = resolveThemeColor(ColorRes.mapViewBackground)
        val mapBgColor = resolveThemeColor(ColorRes.mapBackground)
        MainScope().launch(Dispatchers.IO) {
            val collection = AppContainer.fishLibraryRepository.getMapData(mapId, false)
            // Drawing returns to the main thread. A null collection leaves the map empty, and
            // frameLayout is passed to the fitter with the colours.
            withContext(Dispatchers.Main) {
                if (collection != null) {
                    GeoJsonBoundsFitter.instance.showGeoJson(
                        googleMap,
                        collection,
                        viewBgColor,
                        mapBgColor,
                        binding.frameLayout
                    )
                }
            }
        }
    }

    /**
     * A single callback, fired when the summary card is tapped.
     */
    interface LibrarySpecieDetailsScreenViewListener {
        fun onBackClicked()
    }
}
