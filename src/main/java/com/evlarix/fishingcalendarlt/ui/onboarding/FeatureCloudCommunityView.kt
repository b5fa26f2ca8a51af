/*
 * Draws a community illustration: one central image with six cards around it, three on each side,
 * in a frame sized from mediaHeight. onLayout fits the central image into the full height, places
 * each card from the central image's bounds, and then posts a visibility check that the scroll
 * listener also runs while the view is attached. show fades the central image down into place and
 * then slides the left cards in from past the left edge and the right cards from past the right
 * edge. hide fades everything out, and the shown flag keeps an entrance from repeating before
 * that.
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

class FeatureCloudCommunityView : FrameLayout, FeatureMediaView {

    private val mainImage = ImageView(context)
    /**
     * Indices 0 to 2 sit to the left of the central image and 3 to 5 to the right; index i uses
     * drawable community_card_{i+1}.
     */
    private val cardImages = Array(6) { ImageView(context) }

    private var shown = false
    private var autoShowEnabled = true
    private var mediaHeight = ResourceUtils.dpToPx(context, 230f)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        mainImage.setImageResource(DrawableRes.cloudCommunity)

        for (i in 0 until 6) {
            val resId = context.resources.getIdentifier(
                "community_card_${i + 1}",
                "drawable",
                context.packageName
            )
            cardImages[i].setImageResource(resId)
        }

        mainImage.alpha = 0f
        cardImages.forEach { it.alpha = 0f }

        // Cards are added first and the central image last, so the central image draws over any
        // card it overlaps.
        cardImages.forEach { addView(it) }
        addView(mainImage)

        mainImage.scaleType = ImageView.ScaleType.FIT_CENTER
        cardImages.forEach { it.scaleType = ImageView.ScaleType.FIT_CENTER }
    }

    // Largest rect with the source aspect ratio that fits into maxW x maxH
    private fun fitRect(srcW: Float, srcH: Float, maxW: Float, maxH: Float): RectF {
        // Example: a 300x200 drawable in 5000 x 100 gives ar 1.5 and h about 3333, which exceeds
        // 100, so h becomes 100 and w becomes 150.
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
        // With no drawable the size is 0 x 0, which fitRect turns into a square bounded by the
        // smaller limit.
        val d = imageView.drawable ?: return 0 to 0
        return d.intrinsicWidth to d.intrinsicHeight
    }

    private fun layoutCentered(view: View, cx: Float, cy: Float, w: Float, h: Float) {
        view.layout(
            (cx - w / 2f).toInt(),
            (cy - h / 2f).toInt(),
            (cx + w / 2f).toInt(),
            (cy + h / 2f).toInt()
        )
    }

    private fun checkVisibility() {
        val r = Rect()
        if (getGlobalVisibleRect(r)) {
            val vis = r.height()
            // Shows once at least 30% of the height is visible, for example 69 px of a 230 px
            // view.
            if (!shown && autoShowEnabled && vis >= height * 0.3f) {
                show()
            }
        } else {
            // Hides only when fully off screen, so the entrance can replay when the view scrolls
            // back in.
            if (shown) hide()
        }
    }

    /**
     * Kept in a field so detach removes the same listener instance that attach added.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { checkVisibility() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val contentW = (r - l).toFloat()
        // Unlike the backup view, this writes the assigned height back into the field that
        // onMeasure reads.
        mediaHeight = height.toFloat()
        if (contentW <= 0f) return

        run {
            val s = getDrawableSize(mainImage)
            val iw = s.first.toFloat()
            val ih = s.second.toFloat()
            // The central image may use the full width and height and is centred in both
            // directions.
            val rect = fitRect(iw, ih, contentW, mediaHeight)
            val cx = contentW / 2f
            val cy = mediaHeight / 2f
            layoutCentered(mainImage, cx, cy, rect.width(), rect.height())
        }

        // Every card position is derived from these laid-out bounds, so the central image must be
        // placed first.
        val mainLeft = mainImage.left.toFloat()
        val mainTop = mainImage.top.toFloat()
        val mainRight = mainImage.right.toFloat()
        val mainBottom = mainImage.bottom.toFloat()
        val mainRect = RectF(mainLeft, mainTop, mainRight, mainBottom)
        val mainH = mainRect.height()
        val cxMain = mainRect.centerX()
        val cyMain = mainRect.centerY()

        run {
            val s = getDrawableSize(cardImages[0])
            val iw = s.first.toFloat()
            val ih = s.second.toFloat()
            // The outer cards are 33.85% of the central height tall; card 0's right edge ends
            // 12.99% of that height left of the central image.
            val rect = fitRect(iw, ih, 5000f, mainH * 0.3385f)
            val cx = mainRect.left - mainH * 0.1299f - rect.width() / 2f
            val cy = cyMain
            layoutCentered(cardImages[0], cx, cy, rect.width(), rect.height())
        }

        run {
            val s = getDrawableSize(cardImages[1])
            val iw = s.first.toFloat()
            val ih = s.second.toFloat()
            val rect = fitRect(iw, ih, 5000f, mainH * 0.2913f)
            // The inner cards are centred 8% of their own width inside the central image's edge.
            // Card 1's bottom sits 5dp above the vertical centre and card 2's top 5dp below it,
            // leaving a 10dp gap.
            val cx = mainRect.left + rect.width() * 0.0800f
            val cy = cyMain - ResourceUtils.dpToPx(context, 5f) - rect.height() / 2f
            layoutCentered(cardImages[1], cx, cy, rect.width(), rect.height())
        }

        run {
            val s = getDrawableSize(cardImages[2])
            val iw = s.first.toFloat()
            val ih = s.second.toFloat()
            val rect = fitRect(iw, ih, 5000f, mainH * 0.2913f)
            val cx = mainRect.left + rect.width() * 0.0800f
            val cy = cyMain + ResourceUtils.dpToPx(context, 5f) + rect.height() / 2f
            layoutCentered(cardImages[2], cx, cy, rect.width(), rect.height())
        }

        run {
            val s = getDrawableSize(cardImages[3])
            val iw = s.first.toFloat()
            val ih = s.second.toFloat()
            val rect = fitRect(iw, ih, 5000f, mainH * 0.2913f)
            // Mirror of cards 1 and 2 on the central image's right edge.
            val cx = mainRect.right - rect.width() * 0.0800f
            val cy = cyMain - ResourceUtils.dpToPx(context, 5f) - rect.height() / 2f
            layoutCentered(cardImages[3], cx, cy, rect.width(), rect.height())
        }

        run {
            val s = getDrawableSize(cardImages[4])
            val iw = s.first.toFloat()
            val ih = s.second.toFloat()
            val rect = fitRect(iw, ih, 5000f, mainH * 0.2913f)
            val cx = mainRect.right - rect.width() * 0.0800f
            val cy = cyMain + ResourceUtils.dpToPx(context, 5f) + rect.height() / 2f
            layoutCentered(cardImages[4], cx, cy, rect.width(), rect.height())
        }

        run {
            val s = getDrawableSize(cardImages[5])
            val iw = s.first.toFloat()
            val ih = s.second.toFloat()
            val rect = fitRect(iw, ih, 5000f, mainH * 0.3385f)
            // Mirror of card 0: its left edge starts 12.99% of the central height to the right of
            // the central image.
            val cx = mainRect.right + mainH * 0.1299f + rect.width() / 2f
            val cy = cyMain
            layoutCentered(cardImages[5], cx, cy, rect.width(), rect.height())
        }

        val dp20 = ResourceUtils.dpToPx(context, 20f)
        // Posted so the check sees this layout's final position and can start the entrance without
        // a scroll.
        post {
            checkVisibility()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        // Requests the current mediaHeight plus 20dp and ignores the height spec.
        val h = mediaHeight + ResourceUtils.dpToPx(context, 20f)
        setMeasuredDimension(w, h.toInt())
    }

    override fun show() {
        if (shown) return
        shown = true

        // The start offsets use this width and the card bounds from the last layout.
        val contentW = width.toFloat()

        mainImage.alpha = 0f
        // The central image starts 10% of mediaHeight above its place, for example 23 px for 230
        // px.
        mainImage.translationY = -mediaHeight * 0.1f
        cardImages.forEach { it.alpha = 0f }

        // Translating by -right puts each left card's right edge at x = 0, just outside the left
        // side; for example, a card whose right is 120 starts at -120.
        cardImages[0].translationX = -cardImages[0].right.toFloat()
        cardImages[1].translationX = -cardImages[1].right.toFloat()
        cardImages[2].translationX = -cardImages[2].right.toFloat()
        // contentW - left puts each right card's left edge on the frame's right edge; for example,
        // width 400 and left 300 give +100.
        cardImages[3].translationX = contentW - cardImages[3].left
        cardImages[4].translationX = contentW - cardImages[4].left
        cardImages[5].translationX = contentW - cardImages[5].left

        mainImage.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(500)
            .start()

        // All cards wait 500 ms, the central image's fade time, and then run 800 ms for the outer
        // pair, 700 for the middle pair and 600 for the inner pair. The inner cards therefore land
        // at 1100 ms, the middle at 1200 and the outer at 1300.
        cardImages[0].animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(800)
            .setStartDelay(500)
            .start()

        cardImages[5].animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(800)
            .setStartDelay(500)
            .start()

        cardImages[2].animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(700)
            .setStartDelay(500)
            .start()

        cardImages[3].animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(700)
            .setStartDelay(500)
            .start()

        cardImages[1].animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(600)
            .setStartDelay(500)
            .start()

        cardImages[4].animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(600)
            .setStartDelay(500)
            .start()
    }

    fun hide() {
        if (shown) {
            shown = false

            // Only alpha is animated; show() sets both translations again on the next entrance.
            mainImage.animate().alpha(0f).setDuration(300).start()
            cardImages.forEach {
                it.animate().alpha(0f).setDuration(300).start()
            }
        }
    }

    fun getAutoShowEnabled(): Boolean = autoShowEnabled

    /**
     * False stops checkVisibility from calling show(); hiding when off screen and direct show()
     * calls still work.
     */
    override fun setAutoShowEnabled(enabled: Boolean) {
        autoShowEnabled = enabled
    }

    /**
     * onLayout replaces mediaHeight with the view's height, so this value lasts only
     * until the next layout.
     */
    fun setMediaHeight(height: Float) {
        this.mediaHeight = height
        requestLayout()
    }
}
