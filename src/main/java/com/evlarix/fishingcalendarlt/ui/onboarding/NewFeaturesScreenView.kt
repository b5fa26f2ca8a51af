/*
 * A full-screen pager shows one page for each Feature whose minVersion is greater than the version
 * stored in AppPreferences. On construction the view filters the features, wires the pager and two
 * clickable views, and then runs an intro once a layout exists. In the intro the subtitle fades in
 * at the vertical centre at 1.5x scale, holds for 1500 ms, then shrinks back to its laid-out Y
 * while the divider fades out. When the divider fade ends, the adapter's firstPageReleased flag is
 * set and page 0's media starts; until then page 0 is bound with auto-show turned off. The host
 * hears onFeaturesFinished when next is pressed on the last page or when skip is pressed.
 */
package com.evlarix.fishingcalendarlt.ui.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.res.AppStringIds
import com.evlarix.fishingcalendarlt.data.AppPreferences
import app.ui.binding.PagerScreenBinding
import app.ui.binding.TwoTextGuideBinding
import app.feature.CollageFeatureView
import app.feature.SlideFeatureView
import feature.WeatherTidesFeatureView

class NewFeaturesScreenView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * The host implements this; notifyFinished calls it from both the next path and the skip path.
     */
    interface NewFeaturesScreenViewListener {
        fun onFeaturesFinished()
    }

    private val binding: PagerScreenBinding = PagerScreenBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Filled once in init and never refiltered, so the adapter and the next-button checks all see
     * the same list.
     */
    private var features: List<Feature> = listOf()

    private var listener: NewFeaturesScreenViewListener? = null

    init {
        val lastVersion = AppPreferences.INSTANCE.getNewFeatureShownVersion()
        // The test is strictly greater than. With a stored version of 35 only FISH_LIBRARY (46)
        // remains. With 46 or more the list is empty and the pager has zero pages.
        features = Feature.entries.filter { it.minVersion > lastVersion }

        setupPager()
        bindButtons()
        binding.divider.alpha = 1f
        binding.divider.visibility = VISIBLE
        binding.subtitleText.alpha = 0f

        // The intro reads the view's height and the subtitle's Y, so it needs a finished layout.
        // Otherwise it waits for the first layout pass.
        if (isLaidOut && !isLayoutRequested) {
            startIntro(this)
        } else {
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
                    // The listener removes itself first so that later layout changes, such as a
                    // rotation or resize, do not replay the intro.
                    v.removeOnLayoutChangeListener(this)
                    startIntro(this@NewFeaturesScreenView)
                }
            })
        }
    }

    /**
     * minVersion is compared with the stored shown version. The two resource ids are applied to
     * the page's text views in FeaturePageView.bind.
     */
    enum class Feature(val minVersion: Int, val titleRes: Int, val descriptionRes: Int) {
        REDESIGNED(35, AppStringIds.feature_slide_title, AppStringIds.feature_slide_description),
        WEATHER_TIDES(35, AppStringIds.feature_weather_tides_title, AppStringIds.feature_weather_tides_description),
        DATA_SYNC(35, AppStringIds.feature_cloud_backup_title, AppStringIds.feature_cloud_backup_description),
        COMMUNITY(35, AppStringIds.feature_cloud_community_title, AppStringIds.feature_cloud_community_description),
        FISH_LIBRARY(46, AppStringIds.feature_collage_title, AppStringIds.feature_collage_description);

        companion object {
            /**
             * The highest minVersion among all entries, which is 46 with the entries listed here.
             */
            fun getMaxMinVersion(): Int {
                return entries.maxOf { it.minVersion }
            }
        }
    }

    companion object {
        /**
         * This uses the same strict greater-than test as the init filter, so it is true exactly
         * when a newly built view would load at least one page.
         */
        fun hasNewFeatures(): Boolean {
            val lastVersion = AppPreferences.INSTANCE.getNewFeatureShownVersion()
            return Feature.entries.any { it.minVersion > lastVersion }
        }

        private fun startIntro(view: NewFeaturesScreenView) {
            view.animateIntro()
        }

        private fun onPageChanged(view: NewFeaturesScreenView, position: Int) {
            view.updateNextButton(position)
        }

        /**
         * The pager advances one page until the last index, and a press there finishes. With 3
         * features the presses go 0→1, 1→2, then finish at 2. With an empty list, size - 1 is -1,
         * so the first press finishes.
         */
        private fun onNextClicked(view: NewFeaturesScreenView, it: View) {
            val currentIndex = view.binding.viewPager.currentItem
            if (currentIndex < view.features.size - 1) {
                view.binding.viewPager.setCurrentItem(currentIndex + 1)
            } else {
                view.notifyFinished()
            }
        }

        private fun onSkipClicked(view: NewFeaturesScreenView, it: View) {
            view.notifyFinished()
        }

        /**
         * The centred, enlarged subtitle stays visible for 1500 ms before it moves back. The delay
         * is posted on the subtitle's own handler.
         */
        private fun postFadeOut(view: NewFeaturesScreenView, targetY: Float) {
            view.binding.subtitleText.postDelayed({
                fadeOutAndMove(view, targetY)
            }, 1500)
        }

        /**
         * Both animations last 500 ms and run in parallel. Only the divider's end action carries
         * the sequence forward.
         */
        private fun fadeOutAndMove(view: NewFeaturesScreenView, targetY: Float) {
            // Fade out the divider and move the subtitle back to its place
            view.binding.divider.animate().alpha(0f).setDuration(500)
                .withEndAction {
                    onFadeOutEnd(view)
                }
                .start()
            view.binding.subtitleText.animate()
                .y(targetY)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(500)
                .start()
        }

        /**
         * Setting GONE removes the faded divider from layout. Starting the first page's media here
         * makes it the last step of the intro.
         */
        private fun onFadeOutEnd(view: NewFeaturesScreenView) {
            view.binding.divider.visibility = GONE
            view.playFirstPageMedia()
        }
    }

    /**
     * The activity reads this to decide on the login prompt and the fish library badge.
     */
    val loadedFeatures: List<Feature>
        get() = features

    fun setNewFeaturesScreenViewListener(l: NewFeaturesScreenViewListener?) {
        listener = l
    }

    /**
     * If no listener has been set, finishing does nothing.
     */
    private fun notifyFinished() {
        listener?.onFeaturesFinished()
    }

    /**
     * titleText acts as the next button and statusIcon as the skip button.
     */
    private fun bindButtons() {
        binding.titleText.setOnClickListener { onNextClicked(this, it) }
        binding.statusIcon.setOnClickListener { onSkipClicked(this, it) }
    }

    private fun setupPager() {
        val adapter = FeaturesAdapter(features)
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onPageChanged(this@NewFeaturesScreenView, position)
            }
        })
    }

    /**
     * The flag is set before the lookup. If page 0 has no view holder yet, its next bind then
     * enables auto-show instead of holding the media. ViewPager2's first child is its internal
     * RecyclerView, which is why the child's type is checked.
     */
    private fun playFirstPageMedia() {
        (binding.viewPager.adapter as? FeaturesAdapter)?.firstPageReleased = true
        val viewHolder = when (val rv = binding.viewPager.getChildAt(0)) {
            is RecyclerView -> rv.findViewHolderForAdapterPosition(0) as? FeaturesAdapter.FeatureViewHolder
            else -> null
        }
        viewHolder?.view?.playMedia()
    }

    private fun updateNextButton(position: Int) {
        if (position == features.size - 1) {
            binding.titleText.setText(AppStringIds.button_done)
        } else {
            binding.titleText.setText(AppStringIds.button_done)
        }
    }

    private fun animateIntro() {
        binding.divider.alpha = 1f
        binding.divider.visibility = VISIBLE
        binding.subtitleText.alpha = 0f
        binding.subtitleText.scaleX = 1.5f
        binding.subtitleText.scaleY = 1.5f
        // The laid-out Y is captured before y is overwritten, because fadeOutAndMove later
        // animates the subtitle back to this position.
        val finalY = binding.subtitleText.y
        // Centres the subtitle vertically: for a view 1000 px high and a subtitle 100 px high,
        // centerY = 500 - 50 = 450.
        val centerY = (height.toFloat() / 2f) - (binding.subtitleText.height.toFloat() / 2f)
        binding.subtitleText.y = centerY
        binding.subtitleText.animate()
            .alpha(1f)
            .setDuration(500)
            .withEndAction {
                postFadeOut(this, finalY)
            }
            .start()
    }

    /**
     * One page per loaded feature, each page holding a FeaturePageView.
     */
    class FeaturesAdapter(private val features: List<Feature>) :
        RecyclerView.Adapter<FeaturesAdapter.FeatureViewHolder>() {

        class FeatureViewHolder(val view: FeaturePageView) : RecyclerView.ViewHolder(view)

        /**
         * Stays false until the intro ends; while false, a bind of page 0 keeps its media from
         * auto-showing.
         */
        var firstPageReleased = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
            val view = FeaturePageView(parent.context)
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return FeatureViewHolder(view)
        }

        override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
            val feature = features[position]
            // Only the first page defers its media to playFirstPageMedia, until that has run. Later
            // pages auto-show as soon as they are bound.
            holder.view.bind(feature,position == 0 && !firstPageReleased)
        }

        override fun getItemCount(): Int = features.size
    }

    class FeaturePageView(context: Context) : FrameLayout(context) {
        private val binding: TwoTextGuideBinding = TwoTextGuideBinding.inflate(LayoutInflater.from(context), this, true)
        private var mediaView: FeatureMediaView? = null

        /**
         * Pages are recycled, so each bind clears contentLayout and builds a fresh media view.
         * Passing videoOnly = true turns auto-show off until playMedia runs.
         */
        fun bind(feature: Feature, videoOnly: Boolean) {
            binding.subtitleView.setText(feature.titleRes)
            binding.titleView.setText(feature.descriptionRes)
            binding.contentLayout.removeAllViews()
            mediaView = null
            // The when is exhaustive over Feature, so adding a new entry will not compile until it
            // gets a branch here.
            val featureView: FeatureMediaView = when (feature) {
                Feature.DATA_SYNC -> FeatureCloudBackupView(context)
                Feature.REDESIGNED -> SlideFeatureView(context)
                Feature.COMMUNITY -> FeatureCloudCommunityView(context)
                Feature.WEATHER_TIDES -> WeatherTidesFeatureView(context)
                Feature.FISH_LIBRARY -> CollageFeatureView(context)
            }
            (featureView as FrameLayout).apply {
                clipToPadding = false
                // The width matches the parent and the height of 0 is resolved from the ratio.
                // "H,1:0.66" makes height = width × 0.66, so a view 1000 px wide becomes 660 px
                // tall.
                layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
                    dimensionRatio = "H,1:0.66" // Force 3:2 aspect ratio
                    // 0 is ConstraintLayout's PARENT_ID, so the view is centred vertically in its
                    // parent.
                    topToTop = 0
                    bottomToBottom = 0
                }
            }
            binding.contentLayout.addView(featureView)
            mediaView = featureView
            mediaView?.setAutoShowEnabled(!videoOnly)
        }

        /**
         * Does nothing if bind has not run. Otherwise it re-enables auto-show before showing the
         * media.
         */
        fun playMedia() {
            mediaView?.run {
                setAutoShowEnabled(true)
                show()
            }
        }
    }
}
