/*
 * Shows up to five of a post's media as a collage of image slots whose sizes and positions change
 * with the media count. setData stores the post and calls loadMedia. loadMedia first lays out
 * empty slots with progress indicators, sized only by the media count. It then loads the first
 * five bitmaps on a background dispatcher and, back on the main thread, stores them in
 * loadedBitmaps and lays the slots out again, this time from the bitmaps' shapes. Both layout
 * passes move the same five image views by rewriting their constraints and four shared guidelines,
 * so each pass hides everything first and sets every constraint its visible slots depend on. A
 * post id captured at launch and job cancellation on rebind and detach keep a stale load from
 * reaching the view, and reattaching restarts a load that detach cancelled.
 */
package com.evlarix.fishingcalendarlt.ui.feed

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.binding.GuidelineProgressBinding

import com.evlarix.fishingcalendarlt.data.server.models.PostApiData

import app.core.AppContainer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.res.DimenRes

/**
 * Holds the bound post, the bitmaps of its last completed load and the running load job, and
 * changes its views only on the main thread. Every layout pass casts this view's own layoutParams
 * to ConstraintLayout.LayoutParams. So by the time a pass runs, the params must be
 * ConstraintLayout ones, as they are once a ConstraintLayout parent has taken the view; the
 * LinearLayout params assigned in init would not pass that cast.
 */
class MediaCollageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Receives the index of the tapped slot, from 0 to 4. The layouts put bitmaps[i] into the slot
     * that reports i, so the index is also the position in the post's media list.
     */
    interface MediaCollageViewListener {
        fun onMediaClick(mediaIndex: Int)
    }

    companion object {
        private val TAG = MediaCollageView::class.java.simpleName
    }

    /**
     * The bound post, null until setData. Its media count sizes the placeholder layout and the
     * "+N" label, and its id decides whether a finished load still belongs to this view. A null
     * post, or one with a null media list, is treated as having no media.
     */
    private var postData: PostApiData? = null
    /**
     * Name and bitmap of each loaded medium, in media order, at most five entries. It is replaced
     * as a whole on the main thread, and only after a load finishes for the post that is still
     * bound; only layoutWithBitmaps reads it. The element type allows a null bitmap, and such an
     * entry still keeps its slot and index.
     */
    private val loadedBitmaps = ArrayList<Pair<String, Bitmap?>>()
    /**
     * Inflated and attached to this view at construction. It holds the five image slots, five
     * progress indicators, the count label and the four guidelines that the layout passes move.
     */
    private val binding = GuidelineProgressBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Optional; taps are ignored while it is null.
     */
    private var listener: MediaCollageViewListener? = null
    /**
     * The current load. It is cancelled when a new load starts and on detach, and its cancelled
     * state is checked on attach to decide whether to restart.
     */
    private var loadJob: Job? = null

    init {
        // Default params for the time before a parent supplies its own; the layout passes need
        // ConstraintLayout params instead.
        layoutParams = LinearLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Each slot reports a fixed index equal to the bitmap index the layouts place in it. The
        // names do not follow screen position: in the five-item layout the slot named bottom-left
        // sits at the top of the right column and still reports 2.
        binding.imageTopLeft.setOnClickListener {
            listener?.onMediaClick(0)
        }
        binding.imageTopRight.setOnClickListener {
            listener?.onMediaClick(1)
        }
        binding.imageBottomLeft.setOnClickListener {
            listener?.onMediaClick(2)
        }
        binding.imageBottomRight.setOnClickListener {
            listener?.onMediaClick(3)
        }
        // The center slot is shown only in the five-item layouts and reports the fifth medium.
        binding.imageCenter.setOnClickListener {
            listener?.onMediaClick(4)
        }
    }

    /**
     * Lays the slots out from loadedBitmaps. It chooses the arrangement by count and, for two or
     * three items, by whether a bitmap is wider than tall. It is called only from the load
     * coroutine, on the main thread, right after the list is replaced.
     */
    private fun layoutWithBitmaps() {
        if (this.loadedBitmaps.isEmpty()) {
            // The list is empty only when the post had no media, and then the whole collage is
            // hidden.
            visibility = GONE
            return
        }

        // getDimension returns pixels as a float and toInt drops the fraction, so 5.75 becomes 5.
        // Each slot gets this margin only on the sides that face another slot. Neighbours
        // therefore end up two margins apart (10 px in that example), while the collage's outer
        // edges stay flush.
        val margin = context.resources.getDimension(DimenRes.mediaCollageMargin).toInt()
        // The branches below index this copy rather than the field.
        val bitmaps = ArrayList(loadedBitmaps)
        visibility = VISIBLE
        // Starts from everything hidden, including the progress indicators and the "+N" label left
        // by the placeholder pass, so each branch only has to show the views it uses.
        binding.imageTopLeft.visibility = GONE
        binding.imageTopRight.visibility = GONE
        binding.imageBottomLeft.visibility = GONE
        binding.imageBottomRight.visibility = GONE
        binding.imageCenter.visibility = GONE
        binding.titleText.visibility = GONE
        binding.progressOne.visibility = GONE
        binding.progressTwo.visibility = GONE
        binding.progressThree.visibility = GONE
        binding.progressFour.visibility = GONE
        binding.progressFive.visibility = GONE
        if (bitmaps.isEmpty()) {
            visibility = GONE
            return
        }

        when {
            // Single item: the container drops any aspect ratio left from an earlier pass and
            // wraps its content. The one slot spans the full width with adjustViewBounds on, so
            // its height follows the bitmap's own proportions rather than a fixed ratio.
            bitmaps.size == 1 -> {
                binding.imageTopLeft.visibility = VISIBLE
                // The container's own params in its parent are edited and then reassigned.
                // Reassigning layoutParams is what makes the view request a new layout, so this
                // pattern recurs in every branch.
                val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                containerLayout.dimensionRatio = null
                containerLayout.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                layoutParams = containerLayout
                // The multi-slot branches set this back to false, because there the slot sizes
                // come from constraints and center-crop fills them.
                binding.imageTopLeft.setAdjustViewBounds(true)
                val imageTopLeft = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                imageTopLeft.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                imageTopLeft.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                imageTopLeft.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                imageTopLeft.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                imageTopLeft.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                imageTopLeft.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                binding.imageTopLeft.layoutParams = imageTopLeft
                binding.imageTopLeft.setImageBitmap(bitmaps[0].second)
            }
            bitmaps.size == 2 -> {
                // A missing bitmap counts as 100×100, which is not wider than tall. It is
                // therefore handled like a portrait image, and a square bitmap with equal sides is
                // not wide either.
                val bmFstWidth = bitmaps[0].second?.width ?: 100
                val bmFstHeight = bitmaps[0].second?.height ?: 100
                val bmFstIsWide = bmFstWidth > bmFstHeight

                val bmSndWidth = bitmaps[1].second?.width ?: 100
                val bmSndHeight = bitmaps[1].second?.height ?: 100
                val bmSndIsWide = bmSndWidth > bmSndHeight

                binding.imageTopLeft.visibility = VISIBLE
                binding.imageTopRight.visibility = VISIBLE
                // Only the first slot is switched to center-crop here. The other slots keep the
                // scale settings they were inflated with.
                binding.imageTopLeft.setAdjustViewBounds(false)
                binding.imageTopLeft.scaleType = ImageView.ScaleType.CENTER_CROP

                when {
                    // Both wide: the container is square and is split at guidelineStart, to which
                    // the slots' top and bottom edges are tied, set to 50%. The first image fills
                    // the top half and the second the bottom half, each at full width; a 600 px
                    // wide view gives two 300 px rows, less margins.
                    bmFstIsWide && bmSndIsWide -> {
                        val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                        containerLayout.dimensionRatio = "H,1:1"
                        // In ConstraintLayout a height of 0 means match-constraint. That lets the
                        // H ratio compute the height from the width, and every ratio branch below
                        // relies on the same setting.
                        containerLayout.height = 0
                        layoutParams = containerLayout
                        val guideStart = binding.guidelineStart.layoutParams as ConstraintLayout.LayoutParams
                        // Guideline positions persist between passes, so each branch sets every
                        // guideline that its visible slots are tied to.
                        guideStart.guidePercent = 0.5f
                        binding.guidelineStart.layoutParams = guideStart
                        val topLeftLayout = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                        topLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        topLeftLayout.bottomToBottom = binding.guidelineStart.id
                        topLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        topLeftLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        // Width and height 0 make each slot fill the space between the edges it is
                        // tied to, so the guideline positions alone decide the slot sizes.
                        topLeftLayout.width = 0
                        topLeftLayout.height = 0
                        // The bottom margin here and the top margin on the second slot together
                        // leave a two-margin gap at the 50% line.
                        topLeftLayout.setMargins(0, 0, 0, margin)
                        binding.imageTopLeft.layoutParams = topLeftLayout
                        val topRightLayout = binding.imageTopRight.layoutParams as ConstraintLayout.LayoutParams
                        topRightLayout.topToTop = binding.guidelineStart.id
                        topRightLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topRightLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        topRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        topRightLayout.width = 0
                        topRightLayout.height = 0
                        topRightLayout.setMargins(0, margin, 0, 0)
                        binding.imageTopRight.layoutParams = topRightLayout
                    }
                    // Wide, then not wide: the container's height is half its width (H,2:1), so a
                    // 600 px wide view is 300 px tall. guidelineEnd, which the slots' left and
                    // right edges use, sits at 66%, giving the wide first image about 396 px and
                    // the second the remaining 204 px.
                    bmFstIsWide && !bmSndIsWide -> {
                        val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                        containerLayout.dimensionRatio = "H,2:1"
                        containerLayout.height = 0
                        layoutParams = containerLayout
                        val guideEnd = binding.guidelineEnd.layoutParams as ConstraintLayout.LayoutParams
                        guideEnd.guidePercent = 0.66f
                        binding.guidelineEnd.layoutParams = guideEnd
                        val topLeftLayout = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                        topLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        topLeftLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        topLeftLayout.rightToRight = binding.guidelineEnd.id
                        topLeftLayout.width = 0
                        topLeftLayout.height = 0
                        topLeftLayout.setMargins(0, 0, margin, 0)
                        binding.imageTopLeft.layoutParams = topLeftLayout
                        val topRightLayout = binding.imageTopRight.layoutParams as ConstraintLayout.LayoutParams
                        topRightLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        topRightLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topRightLayout.leftToLeft = binding.guidelineEnd.id
                        topRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        topRightLayout.width = 0
                        topRightLayout.height = 0
                        topRightLayout.setMargins(margin, 0, 0, 0)
                        binding.imageTopRight.layoutParams = topRightLayout
                    }
                    // Not wide, then wide: the mirror of the case above. It uses the same 2:1
                    // container, but the split sits at 33%, so the wide second image gets the
                    // larger share on the right.
                    !bmFstIsWide && bmSndIsWide -> {
                        val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                        containerLayout.dimensionRatio = "H,2:1"
                        containerLayout.height = 0
                        layoutParams = containerLayout
                        val guideEnd = binding.guidelineEnd.layoutParams as ConstraintLayout.LayoutParams
                        guideEnd.guidePercent = 0.33f
                        binding.guidelineEnd.layoutParams = guideEnd
                        val topLeftLayout = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                        topLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        topLeftLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        topLeftLayout.rightToRight = binding.guidelineEnd.id
                        topLeftLayout.width = 0
                        topLeftLayout.height = 0
                        topLeftLayout.setMargins(0, 0, margin, 0)
                        binding.imageTopLeft.layoutParams = topLeftLayout
                        val topRightLayout = binding.imageTopRight.layoutParams as ConstraintLayout.LayoutParams
                        topRightLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        topRightLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topRightLayout.leftToLeft = binding.guidelineEnd.id
                        topRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        topRightLayout.width = 0
                        topRightLayout.height = 0
                        topRightLayout.setMargins(margin, 0, 0, 0)
                        binding.imageTopRight.layoutParams = topRightLayout
                    }
                    else -> {
                        val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                        containerLayout.dimensionRatio = "H,1.5:1"
                        containerLayout.height = 0
                        layoutParams = containerLayout
                        val guideEnd = binding.guidelineEnd.layoutParams as ConstraintLayout.LayoutParams
                        guideEnd.guidePercent = 0.5f
                        binding.guidelineEnd.layoutParams = guideEnd
                        val topLeftLayout = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                        topLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        topLeftLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        topLeftLayout.rightToRight = binding.guidelineEnd.id
                        topLeftLayout.width = 0
                        topLeftLayout.height = 0
                        topLeftLayout.setMargins(0, 0, margin, 0)
                        binding.imageTopLeft.layoutParams = topLeftLayout
                        val topRightLayout = binding.imageTopRight.layoutParams as ConstraintLayout.LayoutParams
                        topRightLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        topRightLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topRightLayout.leftToLeft = binding.guidelineEnd.id
                        topRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        topRightLayout.width = 0
                        topRightLayout.height = 0
                        topRightLayout.setMargins(margin, 0, 0, 0)
                        binding.imageTopRight.layoutParams = topRightLayout
                    }
                }

                // In every two-item case the bitmaps go in media order to the slots whose click
                // listeners report 0 and 1.
                binding.imageTopLeft.setImageBitmap(bitmaps[0].second)
                binding.imageTopRight.setImageBitmap(bitmaps[1].second)
            }
            // Three items: only the first bitmap's shape is checked, and the container is square
            // in both arrangements.
            bitmaps.size == 3 -> {
                val bmFstWidth = bitmaps[0].second?.width ?: 100
                val bmFstHeight = bitmaps[0].second?.height ?: 100
                val bmFstIsWide = bmFstWidth > bmFstHeight

                binding.imageTopLeft.visibility = VISIBLE
                binding.imageTopRight.visibility = VISIBLE
                binding.imageBottomLeft.visibility = VISIBLE
                binding.imageTopLeft.setAdjustViewBounds(false)
                binding.imageTopLeft.scaleType = ImageView.ScaleType.CENTER_CROP

                val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                containerLayout.dimensionRatio = "H,1:1"
                containerLayout.height = 0
                layoutParams = containerLayout
                // First image wide: guidelineStart at 66% gives it the full width of the top two
                // thirds. guidelineEnd at 50% splits the bottom third between the second image
                // (left) and the third (right). In a 600 px square that is about 396 px of height
                // on top and 204 px below, less margins.
                if (bmFstIsWide) {
                    val guideEnd = binding.guidelineEnd.layoutParams as ConstraintLayout.LayoutParams
                    guideEnd.guidePercent = 0.5f
                    binding.guidelineEnd.layoutParams = guideEnd
                    val guideStart = binding.guidelineStart.layoutParams as ConstraintLayout.LayoutParams
                    guideStart.guidePercent = 0.66f
                    binding.guidelineStart.layoutParams = guideStart
                    val topLeftLayout = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                    topLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.bottomToBottom = binding.guidelineStart.id
                    topLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.width = 0
                    topLeftLayout.height = 0
                    topLeftLayout.setMargins(0, 0, 0, margin)
                    binding.imageTopLeft.layoutParams = topLeftLayout
                    val topRightLayout = binding.imageTopRight.layoutParams as ConstraintLayout.LayoutParams
                    topRightLayout.topToTop = binding.guidelineStart.id
                    topRightLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topRightLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topRightLayout.rightToRight = binding.guidelineEnd.id
                    topRightLayout.width = 0
                    topRightLayout.height = 0
                    topRightLayout.setMargins(0, margin, margin, 0)
                    binding.imageTopRight.layoutParams = topRightLayout
                    val bottomLeftLayout = binding.imageBottomLeft.layoutParams as ConstraintLayout.LayoutParams
                    bottomLeftLayout.topToTop = binding.guidelineStart.id
                    bottomLeftLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomLeftLayout.leftToLeft = binding.guidelineEnd.id
                    bottomLeftLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomLeftLayout.width = 0
                    bottomLeftLayout.height = 0
                    bottomLeftLayout.setMargins(margin, margin, 0, 0)
                    binding.imageBottomLeft.layoutParams = bottomLeftLayout
                } else {
                    val guideEnd = binding.guidelineEnd.layoutParams as ConstraintLayout.LayoutParams
                    guideEnd.guidePercent = 0.66f
                    binding.guidelineEnd.layoutParams = guideEnd
                    val guideStart = binding.guidelineStart.layoutParams as ConstraintLayout.LayoutParams
                    guideStart.guidePercent = 0.5f
                    binding.guidelineStart.layoutParams = guideStart
                    val topLeftLayout = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                    topLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.rightToRight = binding.guidelineEnd.id
                    topLeftLayout.width = 0
                    topLeftLayout.height = 0
                    topLeftLayout.setMargins(0, 0, margin, 0)
                    binding.imageTopLeft.layoutParams = topLeftLayout
                    val topRightLayout = binding.imageTopRight.layoutParams as ConstraintLayout.LayoutParams
                    topRightLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topRightLayout.bottomToBottom = binding.guidelineStart.id
                    topRightLayout.leftToLeft = binding.guidelineEnd.id
                    topRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    topRightLayout.width = 0
                    topRightLayout.height = 0
                    topRightLayout.setMargins(margin, 0, 0, margin)
                    binding.imageTopRight.layoutParams = topRightLayout
                    val bottomLeftLayout = binding.imageBottomLeft.layoutParams as ConstraintLayout.LayoutParams
                    bottomLeftLayout.topToTop = binding.guidelineStart.id
                    bottomLeftLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomLeftLayout.leftToLeft = binding.guidelineEnd.id
                    bottomLeftLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomLeftLayout.width = 0
                    bottomLeftLayout.height = 0
                    bottomLeftLayout.setMargins(margin, margin, 0, 0)
                    binding.imageBottomLeft.layoutParams = bottomLeftLayout
                }
                binding.imageTopLeft.setImageBitmap(bitmaps[0].second)
                binding.imageTopRight.setImageBitmap(bitmaps[1].second)
                binding.imageBottomLeft.setImageBitmap(bitmaps[2].second)
            }
            // Four items: a 2×2 grid in a square container with both guidelines at 50%, filled in
            // the order top-left, top-right, bottom-left, bottom-right.
            bitmaps.size == 4 -> {
                binding.imageTopLeft.visibility = VISIBLE
                binding.imageTopRight.visibility = VISIBLE
                binding.imageBottomLeft.visibility = VISIBLE
                binding.imageBottomRight.visibility = VISIBLE
                binding.imageTopLeft.setAdjustViewBounds(false)
                binding.imageTopLeft.scaleType = ImageView.ScaleType.CENTER_CROP
                val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                containerLayout.dimensionRatio = "H,1:1"
                containerLayout.height = 0
                layoutParams = containerLayout
                val guideEnd = binding.guidelineEnd.layoutParams as ConstraintLayout.LayoutParams
                guideEnd.guidePercent = 0.5f
                binding.guidelineEnd.layoutParams = guideEnd
                val guideStart = binding.guidelineStart.layoutParams as ConstraintLayout.LayoutParams
                guideStart.guidePercent = 0.5f
                binding.guidelineStart.layoutParams = guideStart
                val topLeftLayout = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                topLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topLeftLayout.bottomToBottom = binding.guidelineStart.id
                topLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                topLeftLayout.rightToRight = binding.guidelineEnd.id
                topLeftLayout.width = 0
                topLeftLayout.height = 0
                topLeftLayout.setMargins(0, 0, margin, margin)
                binding.imageTopLeft.layoutParams = topLeftLayout
                val topRightLayout = binding.imageTopRight.layoutParams as ConstraintLayout.LayoutParams
                topRightLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topRightLayout.bottomToBottom = binding.guidelineStart.id
                topRightLayout.leftToLeft = binding.guidelineEnd.id
                topRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topRightLayout.width = 0
                topRightLayout.height = 0
                topRightLayout.setMargins(margin, 0, 0, margin)
                binding.imageTopRight.layoutParams = topRightLayout
                val bottomLeftLayout = binding.imageBottomLeft.layoutParams as ConstraintLayout.LayoutParams
                bottomLeftLayout.topToTop = binding.guidelineStart.id
                bottomLeftLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                bottomLeftLayout.rightToRight = binding.guidelineEnd.id
                bottomLeftLayout.width = 0
                bottomLeftLayout.height = 0
                bottomLeftLayout.setMargins(0, margin, margin, 0)
                binding.imageBottomLeft.layoutParams = bottomLeftLayout
                val bottomRightLayout = binding.imageBottomRight.layoutParams as ConstraintLayout.LayoutParams
                bottomRightLayout.topToTop = binding.guidelineStart.id
                bottomRightLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomRightLayout.leftToLeft = binding.guidelineEnd.id
                bottomRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                bottomRightLayout.width = 0
                bottomRightLayout.height = 0
                bottomRightLayout.setMargins(margin, margin, 0, 0)
                binding.imageBottomRight.layoutParams = bottomRightLayout
                binding.imageTopLeft.setImageBitmap(bitmaps[0].second)
                binding.imageTopRight.setImageBitmap(bitmaps[1].second)
                binding.imageBottomLeft.setImageBitmap(bitmaps[2].second)
                binding.imageBottomRight.setImageBitmap(bitmaps[3].second)
            }
            else -> {
                binding.imageTopLeft.visibility = VISIBLE
                binding.imageTopRight.visibility = VISIBLE
                binding.imageBottomLeft.visibility = VISIBLE
                binding.imageBottomRight.visibility = VISIBLE
                binding.imageCenter.visibility = VISIBLE
                binding.imageTopLeft.setAdjustViewBounds(false)
                binding.imageTopLeft.scaleType = ImageView.ScaleType.CENTER_CROP
                val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                containerLayout.dimensionRatio = "H,1:1"
                containerLayout.height = 0
                layoutParams = containerLayout
                val guideEnd = binding.guidelineEnd.layoutParams as ConstraintLayout.LayoutParams
                guideEnd.guidePercent = 0.5f
                binding.guidelineEnd.layoutParams = guideEnd
                val guideStart = binding.guidelineStart.layoutParams as ConstraintLayout.LayoutParams
                guideStart.guidePercent = 0.33f
                binding.guidelineStart.layoutParams = guideStart
                val guideTop = binding.guidelineTop.layoutParams as ConstraintLayout.LayoutParams
                guideTop.guidePercent = 0.5f
                binding.guidelineTop.layoutParams = guideTop
                val guideMiddleX = binding.guidelineMiddleX.layoutParams as ConstraintLayout.LayoutParams
                guideMiddleX.guidePercent = 0.66f
                binding.guidelineMiddleX.layoutParams = guideMiddleX
                val topLeftLayout = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                topLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topLeftLayout.bottomToBottom = binding.guidelineTop.id
                topLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                topLeftLayout.rightToRight = binding.guidelineEnd.id
                topLeftLayout.width = 0
                topLeftLayout.height = 0
                topLeftLayout.setMargins(0, 0, margin, margin)
                binding.imageTopLeft.layoutParams = topLeftLayout
                val topRightLayout = binding.imageTopRight.layoutParams as ConstraintLayout.LayoutParams
                topRightLayout.topToTop = binding.guidelineTop.id
                topRightLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                topRightLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                topRightLayout.rightToRight = binding.guidelineEnd.id
                topRightLayout.width = 0
                topRightLayout.height = 0
                topRightLayout.setMargins(0, margin, margin, 0)
                binding.imageTopRight.layoutParams = topRightLayout
                val bottomLeftLayout = binding.imageBottomLeft.layoutParams as ConstraintLayout.LayoutParams
                bottomLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomLeftLayout.bottomToBottom = binding.guidelineStart.id
                bottomLeftLayout.leftToLeft = binding.guidelineEnd.id
                bottomLeftLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                bottomLeftLayout.width = 0
                bottomLeftLayout.height = 0
                bottomLeftLayout.setMargins(margin, 0, 0, margin)
                binding.imageBottomLeft.layoutParams = bottomLeftLayout
                val bottomRightLayout = binding.imageBottomRight.layoutParams as ConstraintLayout.LayoutParams
                bottomRightLayout.topToTop = binding.guidelineStart.id
                bottomRightLayout.bottomToBottom = binding.guidelineMiddleX.id
                bottomRightLayout.leftToLeft = binding.guidelineEnd.id
                bottomRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                bottomRightLayout.width = 0
                bottomRightLayout.height = 0
                bottomRightLayout.setMargins(margin, margin, 0, margin)
                binding.imageBottomRight.layoutParams = bottomRightLayout
                val imageCenterLayout = binding.imageCenter.layoutParams as ConstraintLayout.LayoutParams
                imageCenterLayout.topToTop = binding.guidelineMiddleX.id
                imageCenterLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                imageCenterLayout.leftToLeft = binding.guidelineEnd.id
                imageCenterLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                imageCenterLayout.width = 0
                imageCenterLayout.height = 0
                imageCenterLayout.setMargins(margin, margin, 0, 0)
                binding.imageCenter.layoutParams = imageCenterLayout
                // The label counts the media beyond the five shown, using the post's full list
                // rather than the loaded one, so eight media show "+3". With exactly five media
                // the label stays hidden from the reset above.
                val imagesLeft = (this.postData?.media?.size ?: 0) - 5
                if (imagesLeft > 0) {
                    binding.titleText.visibility = VISIBLE
                    binding.titleText.text = "+$imagesLeft"
                }
                binding.imageTopLeft.setImageBitmap(bitmaps[0].second)
                binding.imageTopRight.setImageBitmap(bitmaps[1].second)
                binding.imageBottomLeft.setImageBitmap(bitmaps[2].second)
                binding.imageBottomRight.setImageBitmap(bitmaps[3].second)
                binding.imageCenter.setImageBitmap(bitmaps[4].second)
            }
        }
    }

    /**
     * Lays out empty slots with progress indicators as soon as a post is bound, before any bitmap
     * exists, using only the media count. With no shapes to go on, two and three items take the
     * arrangement that layoutWithBitmaps uses when no image is wide. Any count above four takes
     * the five-slot layout.
     */
    private fun layoutPlaceholders() {
        // A null post or a null media list counts as empty. The view is then hidden, and its slots
        // and images are left as they were.
        val media = this.postData?.media ?: ArrayList()
        if (media.isEmpty()) {
            visibility = GONE
            return
        }

        // Same margin rule as the bitmap pass: only sides facing another slot get it.
        val margin = context.resources.getDimension(DimenRes.mediaCollageMargin).toInt()
        visibility = VISIBLE
        // Same reset as the bitmap pass, so a new bind starts from hidden slots and a hidden
        // label.
        binding.imageTopLeft.visibility = GONE
        binding.imageTopRight.visibility = GONE
        binding.imageBottomLeft.visibility = GONE
        binding.imageBottomRight.visibility = GONE
        binding.imageCenter.visibility = GONE
        binding.titleText.visibility = GONE
        binding.progressOne.visibility = GONE
        binding.progressTwo.visibility = GONE
        binding.progressThree.visibility = GONE
        binding.progressFour.visibility = GONE
        binding.progressFive.visibility = GONE
        // Clears every slot's image, so pictures from an earlier bind do not show while this
        // post's media load.
        binding.imageTopLeft.setImageBitmap(null)
        binding.imageTopRight.setImageBitmap(null)
        binding.imageBottomLeft.setImageBitmap(null)
        binding.imageBottomRight.setImageBitmap(null)
        binding.imageCenter.setImageBitmap(null)
        if (media.isEmpty()) {
            visibility = GONE
            return
        }

        when {
            // Single item: the slot fills the whole container. Unlike the bitmap pass, which
            // clears the ratio, this sets H,2:1 while leaving the container's height at
            // WRAP_CONTENT.
            media.size == 1 -> {
                binding.imageTopLeft.visibility = VISIBLE
                // One progress indicator is shown for each visible slot; where each indicator sits
                // comes from the inflated layout.
                binding.progressOne.visibility = VISIBLE
                val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                containerLayout.dimensionRatio = "H,2:1"
                containerLayout.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                layoutParams = containerLayout
                binding.imageTopLeft.setAdjustViewBounds(true)
                val imageTopLeft = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                imageTopLeft.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                imageTopLeft.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                imageTopLeft.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                imageTopLeft.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                imageTopLeft.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                // Both dimensions are MATCH_PARENT, so the empty slot covers the container while
                // its indicator shows.
                imageTopLeft.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                binding.imageTopLeft.layoutParams = imageTopLeft
            }
            // Two items: an even side-by-side split in a container 1.5 times as wide as tall, the
            // same as the bitmap pass's layout when neither image is wide.
            media.size == 2 -> {
                binding.imageTopLeft.visibility = VISIBLE
                binding.imageTopRight.visibility = VISIBLE
                binding.imageTopLeft.setAdjustViewBounds(false)
                // As in the bitmap pass, only the first slot is set to center-crop.
                binding.imageTopLeft.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.progressOne.visibility = VISIBLE
                binding.progressTwo.visibility = VISIBLE
                val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                containerLayout.dimensionRatio = "H,1.5:1"
                containerLayout.height = 0
                layoutParams = containerLayout
                val guideEnd = binding.guidelineEnd.layoutParams as ConstraintLayout.LayoutParams
                guideEnd.guidePercent = 0.5f
                binding.guidelineEnd.layoutParams = guideEnd
                val topLeftLayout = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                topLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topLeftLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                topLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                topLeftLayout.rightToRight = binding.guidelineEnd.id
                topLeftLayout.width = 0
                topLeftLayout.height = 0
                topLeftLayout.setMargins(0, 0, margin, 0)
                binding.imageTopLeft.layoutParams = topLeftLayout
                val topRightLayout = binding.imageTopRight.layoutParams as ConstraintLayout.LayoutParams
                topRightLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topRightLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                topRightLayout.leftToLeft = binding.guidelineEnd.id
                topRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topRightLayout.width = 0
                topRightLayout.height = 0
                topRightLayout.setMargins(margin, 0, 0, 0)
                binding.imageTopRight.layoutParams = topRightLayout
            }
            // Three items: the first slot takes the left two thirds at full height, and the other
            // two are stacked in the right third. This matches the bitmap pass's case where the
            // first image is not wide.
            media.size == 3 -> {
                binding.imageTopLeft.visibility = VISIBLE
                binding.imageTopRight.visibility = VISIBLE
                binding.imageBottomLeft.visibility = VISIBLE
                binding.imageTopLeft.setAdjustViewBounds(false)
                binding.imageTopLeft.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.progressOne.visibility = VISIBLE
                binding.progressTwo.visibility = VISIBLE
                binding.progressThree.visibility = VISIBLE
                val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                containerLayout.dimensionRatio = "H,1:1"
                containerLayout.height = 0
                layoutParams = containerLayout
                // run only scopes the temporary params variables.
                run {
                    val guideEnd = binding.guidelineEnd.layoutParams as ConstraintLayout.LayoutParams
                    guideEnd.guidePercent = 0.66f
                    binding.guidelineEnd.layoutParams = guideEnd
                    val guideStart = binding.guidelineStart.layoutParams as ConstraintLayout.LayoutParams
                    guideStart.guidePercent = 0.5f
                    binding.guidelineStart.layoutParams = guideStart
                    val topLeftLayout = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                    topLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.rightToRight = binding.guidelineEnd.id
                    topLeftLayout.width = 0
                    topLeftLayout.height = 0
                    topLeftLayout.setMargins(0, 0, margin, 0)
                    binding.imageTopLeft.layoutParams = topLeftLayout
                    val topRightLayout = binding.imageTopRight.layoutParams as ConstraintLayout.LayoutParams
                    topRightLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topRightLayout.bottomToBottom = binding.guidelineStart.id
                    topRightLayout.leftToLeft = binding.guidelineEnd.id
                    topRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    topRightLayout.width = 0
                    topRightLayout.height = 0
                    topRightLayout.setMargins(margin, 0, 0, margin)
                    binding.imageTopRight.layoutParams = topRightLayout
                    val bottomLeftLayout = binding.imageBottomLeft.layoutParams as ConstraintLayout.LayoutParams
                    bottomLeftLayout.topToTop = binding.guidelineStart.id
                    bottomLeftLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomLeftLayout.leftToLeft = binding.guidelineEnd.id
                    bottomLeftLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomLeftLayout.width = 0
                    bottomLeftLayout.height = 0
                    bottomLeftLayout.setMargins(margin, margin, 0, 0)
                    binding.imageBottomLeft.layoutParams = bottomLeftLayout
                }
            }
            // Four items: the same 2×2 grid as the bitmap pass, with one progress indicator shown
            // per slot.
            media.size == 4 -> {
                binding.imageTopLeft.visibility = VISIBLE
                binding.imageTopRight.visibility = VISIBLE
                binding.imageBottomLeft.visibility = VISIBLE
                binding.imageBottomRight.visibility = VISIBLE
                binding.imageTopLeft.setAdjustViewBounds(false)
                binding.imageTopLeft.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.progressOne.visibility = VISIBLE
                binding.progressTwo.visibility = VISIBLE
                binding.progressThree.visibility = VISIBLE
                binding.progressFour.visibility = VISIBLE
                val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                containerLayout.dimensionRatio = "H,1:1"
                containerLayout.height = 0
                layoutParams = containerLayout
                run {
                    val guideEnd = binding.guidelineEnd.layoutParams as ConstraintLayout.LayoutParams
                    guideEnd.guidePercent = 0.5f
                    binding.guidelineEnd.layoutParams = guideEnd
                    val guideStart = binding.guidelineStart.layoutParams as ConstraintLayout.LayoutParams
                    guideStart.guidePercent = 0.5f
                    binding.guidelineStart.layoutParams = guideStart
                    val topLeftLayout = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                    topLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.bottomToBottom = binding.guidelineStart.id
                    topLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.rightToRight = binding.guidelineEnd.id
                    topLeftLayout.width = 0
                    topLeftLayout.height = 0
                    topLeftLayout.setMargins(0, 0, margin, margin)
                    binding.imageTopLeft.layoutParams = topLeftLayout
                    val topRightLayout = binding.imageTopRight.layoutParams as ConstraintLayout.LayoutParams
                    topRightLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topRightLayout.bottomToBottom = binding.guidelineStart.id
                    topRightLayout.leftToLeft = binding.guidelineEnd.id
                    topRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    topRightLayout.width = 0
                    topRightLayout.height = 0
                    topRightLayout.setMargins(margin, 0, 0, margin)
                    binding.imageTopRight.layoutParams = topRightLayout
                    val bottomLeftLayout = binding.imageBottomLeft.layoutParams as ConstraintLayout.LayoutParams
                    bottomLeftLayout.topToTop = binding.guidelineStart.id
                    bottomLeftLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomLeftLayout.rightToRight = binding.guidelineEnd.id
                    bottomLeftLayout.width = 0
                    bottomLeftLayout.height = 0
                    bottomLeftLayout.setMargins(0, margin, margin, 0)
                    binding.imageBottomLeft.layoutParams = bottomLeftLayout
                    val bottomRightLayout = binding.imageBottomRight.layoutParams as ConstraintLayout.LayoutParams
                    bottomRightLayout.topToTop = binding.guidelineStart.id
                    bottomRightLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomRightLayout.leftToLeft = binding.guidelineEnd.id
                    bottomRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomRightLayout.width = 0
                    bottomRightLayout.height = 0
                    bottomRightLayout.setMargins(margin, margin, 0, 0)
                    binding.imageBottomRight.layoutParams = bottomRightLayout
                }
            }
            else -> {
                binding.imageTopLeft.visibility = VISIBLE
                binding.imageTopRight.visibility = VISIBLE
                binding.imageBottomLeft.visibility = VISIBLE
                binding.imageBottomRight.visibility = VISIBLE
                binding.imageCenter.visibility = VISIBLE
                binding.imageTopLeft.setAdjustViewBounds(false)
                binding.imageTopLeft.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.progressOne.visibility = VISIBLE
                binding.progressTwo.visibility = VISIBLE
                binding.progressThree.visibility = VISIBLE
                binding.progressFour.visibility = VISIBLE
                binding.progressFive.visibility = VISIBLE
                val containerLayout = layoutParams as ConstraintLayout.LayoutParams
                containerLayout.dimensionRatio = "H,1:1"
                containerLayout.height = 0
                layoutParams = containerLayout
                run {
                    val guideEnd = binding.guidelineEnd.layoutParams as ConstraintLayout.LayoutParams
                    guideEnd.guidePercent = 0.5f
                    binding.guidelineEnd.layoutParams = guideEnd
                    val guideStart = binding.guidelineStart.layoutParams as ConstraintLayout.LayoutParams
                    guideStart.guidePercent = 0.33f
                    binding.guidelineStart.layoutParams = guideStart
                    val guideTop = binding.guidelineTop.layoutParams as ConstraintLayout.LayoutParams
                    guideTop.guidePercent = 0.5f
                    binding.guidelineTop.layoutParams = guideTop
                    val guideMiddleX = binding.guidelineMiddleX.layoutParams as ConstraintLayout.LayoutParams
                    guideMiddleX.guidePercent = 0.66f
                    binding.guidelineMiddleX.layoutParams = guideMiddleX
                    val topLeftLayout = binding.imageTopLeft.layoutParams as ConstraintLayout.LayoutParams
                    topLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.bottomToBottom = binding.guidelineTop.id
                    topLeftLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topLeftLayout.rightToRight = binding.guidelineEnd.id
                    topLeftLayout.width = 0
                    topLeftLayout.height = 0
                    topLeftLayout.setMargins(0, 0, margin, margin)
                    binding.imageTopLeft.layoutParams = topLeftLayout
                    val topRightLayout = binding.imageTopRight.layoutParams as ConstraintLayout.LayoutParams
                    topRightLayout.topToTop = binding.guidelineTop.id
                    topRightLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topRightLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    topRightLayout.rightToRight = binding.guidelineEnd.id
                    topRightLayout.width = 0
                    topRightLayout.height = 0
                    topRightLayout.setMargins(0, margin, margin, 0)
                    binding.imageTopRight.layoutParams = topRightLayout
                    val bottomLeftLayout = binding.imageBottomLeft.layoutParams as ConstraintLayout.LayoutParams
                    bottomLeftLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomLeftLayout.bottomToBottom = binding.guidelineStart.id
                    bottomLeftLayout.leftToLeft = binding.guidelineEnd.id
                    bottomLeftLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomLeftLayout.width = 0
                    bottomLeftLayout.height = 0
                    bottomLeftLayout.setMargins(margin, 0, 0, margin)
                    binding.imageBottomLeft.layoutParams = bottomLeftLayout
                    val bottomRightLayout = binding.imageBottomRight.layoutParams as ConstraintLayout.LayoutParams
                    bottomRightLayout.topToTop = binding.guidelineStart.id
                    bottomRightLayout.bottomToBottom = binding.guidelineMiddleX.id
                    bottomRightLayout.leftToLeft = binding.guidelineEnd.id
                    bottomRightLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomRightLayout.width = 0
                    bottomRightLayout.height = 0
                    bottomRightLayout.setMargins(margin, margin, 0, margin)
                    binding.imageBottomRight.layoutParams = bottomRightLayout
                    val imageCenterLayout = binding.imageCenter.layoutParams as ConstraintLayout.LayoutParams
                    imageCenterLayout.topToTop = binding.guidelineMiddleX.id
                    imageCenterLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    imageCenterLayout.leftToLeft = binding.guidelineEnd.id
                    imageCenterLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    imageCenterLayout.width = 0
                    imageCenterLayout.height = 0
                    imageCenterLayout.setMargins(margin, margin, 0, 0)
                    binding.imageCenter.layoutParams = imageCenterLayout
                    // Same count as in the bitmap pass: the media beyond five, so twelve media
                    // give "+7".
                    val imagesLeft = (this.postData?.media?.size ?: 0) - 5
                    if (imagesLeft > 0) {
                        binding.titleText.visibility = VISIBLE
                        binding.titleText.text = "+$imagesLeft"
                    }
                }
            }
        }
    }

    /**
     * Lays out placeholders at once, then loads the first five media off the main thread and lays
     * out again on the main thread. Each call starts a new coroutine. Earlier runs are cancelled
     * and drop their results.
     */
    fun loadMedia() {
        // Runs synchronously on the caller's thread, which has to be the main thread because it
        // changes views. It reads postData, which is why setData assigns the post before calling
        // this.
        layoutPlaceholders()

        // A cancelled run stops at its next isActive check inside the loop below.
        loadJob?.cancel()
        // Each call creates a new MainScope and starts the work on Dispatchers.Default, which
        // keeps bitmap loading off the main thread. The job is stored so that later calls, detach
        // and attach can cancel or inspect it.
        loadJob = MainScope().launch(Dispatchers.Default) {
            // Captures the bound post's id at launch, or 0 when there is none. The checks below
            // compare the current id against it to detect a rebind.
            val postId = postData?.id ?: 0L
            val media = this@MediaCollageView.postData?.media ?: ArrayList()
            val bitmaps = ArrayList<Pair<String, Bitmap?>>()
            // Loads only indices 0 to 4, one after another and in order. The list therefore holds
            // at most five entries, whose positions match the indices the click listeners report.
            for (mediaData in media.withIndex()) {
                if (mediaData.index < 5) {
                    // The entry is added whatever the load returns, including null, since the list
                    // accepts null bitmaps; this keeps every later entry at its media index.
                    val mediaBitmap = AppContainer.userRepository.loadMediaBitmap(mediaData.value, true)
                    bitmaps.add(Pair(mediaData.value.name, mediaBitmap))
                }
                // Another post was bound or the run was cancelled while loading; drop these results.
                if (!isActive || (postData?.id ?: 0L) != postId) {
                    return@launch
                }
            }

            // The stored list is replaced only after a full run for the still-bound post. A
            // dropped run leaves the previous list in place.
            // View changes must be made on the main thread.
            withContext(Dispatchers.Main) {
                // Checked again here on the main thread, because setData can bind another post
                // between the loop's last check and this point.
                if ((postData?.id ?: 0L) != postId) {
                    return@withContext
                }
                // The list is refilled in place, so the field keeps the same list object, and
                // layoutWithBitmaps then reads the new contents.
                this@MediaCollageView.loadedBitmaps.clear()
                this@MediaCollageView.loadedBitmaps.addAll(bitmaps)
                layoutWithBitmaps()
            }
        }
    }

    /**
     * A job that detach cancelled, or one that failed, is restarted, which shows placeholders
     * again and reloads from the start. A job that finished before detach is not marked cancelled
     * by the later cancel call, so the stored bitmaps and layout are kept and nothing reloads.
     * With no job yet, nothing happens.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loadJob?.isCancelled == true) {
            loadMedia()
        }
    }

    /**
     * Cancels before calling super, so a run still in its loop stops at its next check.
     * onAttachedToWindow relies on this cancelled state to decide on a restart.
     */
    override fun onDetachedFromWindow() {
        loadJob?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Stores the post before loadMedia reads it. A load still running for the previous post is
     * cancelled by loadMedia or sees the changed id, and drops its bitmaps. Binding a post with
     * the same id again still clears the slots and reloads.
     */
    fun setData(postData: PostApiData) {
        this.postData = postData
        loadMedia()
    }

    /**
     * Passing null stops click reports. The slot listeners set in init read this field on every
     * tap, so it can be changed at any time.
     */
    fun setMediaCollageViewListener(listener: MediaCollageViewListener?) {
        this.listener = listener
    }
}
