/*
 * Builds a cloud-backup illustration from eight image layers (a top picture, a base picture and
 * six cards) in a fixed-height frame, and fades them in with a slide when the frame scrolls into
 * view. init loads the drawables and stacks the views. onLayout sizes each layer from its
 * drawable's aspect ratio, places the cards relative to the laid-out base, and then posts a
 * visibility check. The scroll listener, active only between attach and detach, repeats that
 * check. show and hide flip the shared shown flag, so each entrance plays once until the view
 * leaves the screen.
 */
package com.evlarix.fishingcalendarlt.ui.onboarding

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import app.res.DrawableRes
import app.util.ResourceUtils

class FeatureCloudBackupView : FrameLayout, FeatureMediaView {

    private val mainImage = ImageView(context)
    private val baseImage = ImageView(context)
    /**
     * Index i shows drawable backup_cloud_card_{i+1}; onLayout and show refer to each card by its
     * index.
     */
    private val cardImages = Array(6) { ImageView(context) }

    /**
     * Set by show() and cleared by hide(); both check it, so repeated scroll events neither
     * restart nor repeat an animation.
     */
    private var shown = false
    private var autoShowEnabled = true

    /**
     * Only onMeasure reads this field; onLayout works from the height the parent actually
     * assigned.
     */
    private var mediaHeight = ResourceUtils.dpToPx(context, 240f)

    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        mainImage.setImageResource(DrawableRes.cloudBackupMain)
        baseImage.setImageResource(DrawableRes.cloudBackupBase)

        for (i in 0 until 6) {
            val resId = context.resources.getIdentifier(
                "backup_cloud_card_${i + 1}",
                "drawable",
                context.packageName
            )
            cardImages[i].setImageResource(resId)
        }

        // Every layer starts transparent, so nothing appears before show() runs the fade-in.
        mainImage.alpha = 0f
        baseImage.alpha = 0f

        cardImages.forEach { view ->
            view.alpha = 0f
        }

        addView(mainImage)
        addView(baseImage)

        // Later children draw on top, so this order stacks card 3 lowest and card 5 highest, all
        // above the top and base images.
        addView(cardImages[3])
        addView(cardImages[2])
        addView(cardImages[0])
        addView(cardImages[1])
        addView(cardImages[4])
        addView(cardImages[5])

        mainImage.scaleType = ImageView.ScaleType.FIT_CENTER
        baseImage.scaleType = ImageView.ScaleType.FIT_CENTER
        cardImages.forEach { view ->
            view.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    // Largest rect with the source aspect ratio that fits into maxW x maxH
    private fun fitRect(srcW: Float, srcH: Float, maxW: Float, maxH: Float): RectF {
        // Example: a 200x100 drawable in 300x100 gives ar 2, w 300 and h 150; h exceeds 100, so it
        // becomes 100 and w becomes 200. A source height of 0 falls back to ar 1, which gives a
        // square.
        val ar = if (srcH > 0f) srcW / srcH else 1f
        var w = maxW
        var h = w / ar
        if (h > maxH) {
            h = maxH
            w = h * ar
        }
        return RectF(0f, 0f, w, h)
    }

    private fun getDrawableSize(imageView: ImageView): Pair<Int, Int> {
        // With no drawable the size is 0 x 0, which fitRect turns into a square whose side is the
        // smaller of the two bounds.
        val drawable = imageView.drawable ?: return 0 to 0
        return drawable.intrinsicWidth to drawable.intrinsicHeight
    }

    private fun layoutCentered(view: View, cx: Float, cy: Float, w: Float, h: Float) {
        // Each edge is truncated to an Int separately, so the final size can differ from w x h by
        // a pixel.
        view.layout(
            (cx - w / 2f).toInt(),
            (cy - h / 2f).toInt(),
            (cx + w / 2f).toInt(),
            (cy + h / 2f).toInt()
        )
    }

    private fun checkVisibility() {
        val r = Rect()
        // getGlobalVisibleRect returns false when no part of the view is on screen; otherwise r
        // holds the clipped visible area. Example: with height 300, at least 90 visible pixels
        // trigger show().
        if (getGlobalVisibleRect(r)) {
            val vis = r.height()
            if (!shown && autoShowEnabled && vis >= height * 0.3f) {
                show()
            }
        } else {
            // Showing past 30% but hiding only when fully off screen lets the entrance replay each
            // time the view scrolls back in.
            if (shown) hide()
        }
    }

    /**
     * Held in a field so onDetachedFromWindow removes the same instance that onAttachedToWindow
     * added.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { checkVisibility() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing it on detach stops the tree observer from calling checkVisibility on a view
        // that is no longer in the window.
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val contentW = (r - l).toFloat()
        // This local shadows the field, so layout uses the height the parent assigned rather than
        // the requested one.
        val mediaHeight = height.toFloat()
        if (contentW <= 0f) return

        run {
            val s = getDrawableSize(mainImage)
            // Top image: at most 55% of the height and the full width, with its top edge pinned to
            // y = 0.
            val rect = fitRect(s.first.toFloat(), s.second.toFloat(), contentW, mediaHeight * 0.5500f)
            val cx = contentW / 2f
            val cy = rect.height() / 2f
            layoutCentered(mainImage, cx, cy, rect.width(), rect.height())
        }

        run {
            val s = getDrawableSize(baseImage)
            // Base image: at most 68.57% of the height, centred horizontally, with its bottom edge
            // on the frame's bottom, so it can overlap the top image in the middle.
            val rect = fitRect(s.first.toFloat(), s.second.toFloat(), contentW, mediaHeight * 0.6857f)
            val cx = contentW / 2f
            val cy = mediaHeight - rect.height() / 2f
            layoutCentered(baseImage, cx, cy, rect.width(), rect.height())
        }

        // Cards are placed from the base's laid-out bounds, so the base must be laid out before
        // them.
        val baseLeft = baseImage.left.toFloat()
        val baseTop = baseImage.top.toFloat()
        val baseRight = baseImage.right.toFloat()
        val baseBottom = baseImage.bottom.toFloat()
        val baseRect = RectF(baseLeft, baseTop, baseRight, baseBottom)
        val baseW = baseRect.width()
        val baseH = baseRect.height()
        val cxBase = baseRect.centerX()
        val cyBase = baseRect.centerY()

        run {
            val s = getDrawableSize(cardImages[0])
            // A width bound of 5000 rarely binds, so each card's size comes from its fraction of
            // the base height.
            val rect = fitRect(s.first.toFloat(), s.second.toFloat(), 5000f, baseH * 0.458300f)
            // This value is a centre x: card 0's left edge sits 2% of the base width right of the
            // base centre, and its centre sits 4.71% of the base height above the base top.
            val left = cxBase + baseW * 0.0200f + rect.width() / 2f
            val cy = baseRect.top - baseH * 0.0471f
            layoutCentered(cardImages[0], left, cy, rect.width(), rect.height())
        }

        run {
            val s = getDrawableSize(cardImages[1])
            val rect = fitRect(s.first.toFloat(), s.second.toFloat(), 5000f, baseH * 0.2500f)
            // 58% of the base width left of the base centre puts card 1's centre 8% of the base
            // width beyond the base's left edge.
            val cx = cxBase - baseW * 0.5800f
            val cyTop = cyBase - baseH * 0.5260f
            layoutCentered(cardImages[1], cx, cyTop, rect.width(), rect.height())
        }

        run {
            val s = getDrawableSize(cardImages[2])
            val rect = fitRect(s.first.toFloat(), s.second.toFloat(), 5000f, baseH * 0.3072f)
            val cx = cxBase - baseW * 0.0700f
            val cy = cyBase - baseH * 0.3697f
            layoutCentered(cardImages[2], cx, cy, rect.width(), rect.height())
        }

        run {
            val s = getDrawableSize(cardImages[3])
            val rect = fitRect(s.first.toFloat(), s.second.toFloat(), 5000f, baseH * 0.3072f)
            val cx = cxBase - baseW * 0.4100f
            val cy = cyBase - baseH * 0.1093f
            layoutCentered(cardImages[3], cx, cy, rect.width(), rect.height())
        }

        run {
            val s = getDrawableSize(cardImages[4])
            val rect = fitRect(s.first.toFloat(), s.second.toFloat(), 5000f, baseH * 0.3072f)
            val cx = cxBase + baseW * 0.3000f
            val cy = cyBase - baseH * 0.0208f
            layoutCentered(cardImages[4], cx, cy, rect.width(), rect.height())
        }

        run {
            val s = getDrawableSize(cardImages[5])
            val rect = fitRect(s.first.toFloat(), s.second.toFloat(), 5000f, baseH * 0.2500f)
            val cx = cxBase + baseW * 0.0400f
            val cy = cyBase + baseH * 0.1770f
            layoutCentered(cardImages[5], cx, cy, rect.width(), rect.height())
        }

        // Posted so the check runs after this layout pass finishes, which lets a view that is
        // already on screen start its animation without any scroll.
        post { checkVisibility() }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width comes from the spec; height is the media height plus 20dp.
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = mediaHeight + ResourceUtils.dpToPx(context, 20f)
        setMeasuredDimension(w, h.toInt())
    }

    override fun show() {
        if (shown) return
        shown = true

        // Card offsets scale with the laid-out base height; before the first layout this is 0, and
        // the cards start with no offset.
        val baseH = baseImage.height.toFloat()

        // Alpha and translation are reset because hide() only fades alpha, so a replay starts from
        // the same state as the first entrance.
        mainImage.alpha = 0f
        baseImage.alpha = 0f
        cardImages.forEach {
            it.alpha = 0f
            it.translationY = 0f
        }

        mainImage.translationY = -ResourceUtils.dpToPx(context, 15f)

        // Cards start below their laid-out spot by a fraction of the base height (for example,
        // card 1 by 17.18%) and slide up as they fade in.
        cardImages[0].translationY = baseH * 0.0833f
        cardImages[1].translationY = baseH * 0.1718f
        cardImages[2].translationY = baseH * 0.1145f
        cardImages[3].translationY = baseH * 0.1145f
        cardImages[4].translationY = baseH * 0.1093f
        cardImages[5].translationY = baseH * 0.1354f

        // The top image and the base fade in over 800 ms while the top image drops from 15dp
        // above; the cards follow after a 200 ms delay.
        mainImage.animate().alpha(1f).translationY(0f).setDuration(800).start()
        baseImage.animate().alpha(1f).setDuration(800).start()

        cardImages.forEach {
            it.animate().alpha(1f).translationY(0f).setDuration(800).setStartDelay(200).start()
        }
    }

    fun hide() {
        // Only alpha is animated; translations stay as they are because show() resets them.
        if (shown) {
            shown = false

            mainImage.animate().alpha(0f).setDuration(300).start()
            baseImage.animate().alpha(0f).setDuration(300).start()
            cardImages.forEach {
                it.animate().alpha(0f).setDuration(300).start()
            }
        }
    }

    fun getAutoShowEnabled(): Boolean = autoShowEnabled

    /**
     * Only checkVisibility reads this; false stops scroll-triggered showing but leaves direct
     * show() calls working.
     */
    override fun setAutoShowEnabled(enabled: Boolean) {
        autoShowEnabled = enabled
    }

    /**
     * Sets the height onMeasure asks for (plus 20dp); onLayout draws into the height it is given.
     */
    fun setMediaHeight(height: Float) {
        this.mediaHeight = height
        requestLayout()
    }
}
