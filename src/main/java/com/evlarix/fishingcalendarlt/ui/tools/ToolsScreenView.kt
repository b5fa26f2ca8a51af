/*
 * Runs a tools hub that shows a start panel of four tool cards and swaps in one tool's child view
 * at a time, tracked by the nullable screenType, where null means the start panel. setScreenType
 * applies a screen at once, and switchScreen animates from the old view to the new one. Both keep
 * the child views' visibility and the highlighted card in step through applyScreenTheme. Entering
 * the library loads it, logs an analytics event and clears the library badge tip. Events go to a
 * registered ToolsScreenViewListener, which the per-tool helper listeners reach through the
 * companion getListener.
 */
package com.evlarix.fishingcalendarlt.ui.tools

import analytics.Analytics
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.ui.tools.library.FishLibraryFilter
import app.ui.binding.ToolsHubBinding
import app.auth.DeviceUtils
import mainscreen.MainViewModel.ToolsScreen
import com.evlarix.fishingcalendarlt.R
import app.util.ResourceUtils

class ToolsScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Callbacks the host provides; the library filter getter and setter let the library child view
     * read and store its filter through the host.
     */
    interface ToolsScreenViewListener {
        fun onHomeClicked()
        fun onScreenSelected(screen: ToolsScreen?)
        fun onTipDismissed()
        fun getLibraryFilter(): FishLibraryFilter?
        fun setLibraryFilter(filter: FishLibraryFilter)
    }

    /**
     * Inflated with attachToRoot true, so the layout's children are added to this FrameLayout
     * during construction.
     */
    private val binding = ToolsHubBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until setToolsScreenViewListener is called; every use goes through ?., so events raised
     * before then are dropped.
     */
    private var listener: ToolsScreenViewListener? = null

    companion object {
        // The handler classes (ToolsLibraryListener ...) reach the listener through this.
        @JvmStatic fun getListener(view: ToolsScreenView): ToolsScreenViewListener? = view.listener
    }

    /**
     * Current screen, or null for the start panel (topCard); screenViewFor maps each value to its
     * child view.
     */
    private var screenType: ToolsScreen? = null

    /**
     * Applies a screen with no animation and no early return, so passing LIBRARY again reloads it
     * and logs the event again. For example, LINES makes containerTwo and linesView visible and
     * hides topCard and the other three tool views.
     */
    fun setScreenType(value: ToolsScreen?) {
        screenType = value
        binding.containerTwo.visibility = if (value == null) View.INVISIBLE else View.VISIBLE
        binding.knotsView.visibility = if (value == ToolsScreen.KNOTS) View.VISIBLE else View.INVISIBLE
        binding.identifyView.visibility = if (value == ToolsScreen.IDENTIFY) View.VISIBLE else View.INVISIBLE
        binding.libraryView.visibility = if (value == ToolsScreen.LIBRARY) View.VISIBLE else View.INVISIBLE
        binding.linesView.visibility = if (value == ToolsScreen.LINES) View.VISIBLE else View.INVISIBLE
        binding.topCard.visibility = if (value == null) View.VISIBLE else View.INVISIBLE
        if (value == ToolsScreen.LIBRARY) {
            binding.libraryView.ensureLoaded()
            trackLibraryOpened()
        }
        applyScreenTheme(value)
    }

    init {
        // Fills the parent in both dimensions.
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        binding.cardItemOne.icon.setImageResource(R.drawable.ic_knot)
        binding.cardItemOne.titleText.setText(R.string.activity_tools_knots_title)
        binding.cardItemTwo.icon.setImageResource(R.drawable.ic_binoculars)
        binding.cardItemTwo.titleText.setText(R.string.identify_lithuania_title)
        binding.cardItemThree.icon.setImageResource(R.drawable.ic_fish)
        binding.cardItemThree.titleText.setText(R.string.activity_tools_fish_title)
        binding.cardItemFour.icon.setImageResource(R.drawable.ic_lines)
        binding.cardItemFour.titleText.setText(R.string.home_lithuanian_screens_lines_title)

        binding.firstSection.icon.setImageResource(R.drawable.ic_binoculars_filled)
        binding.firstSection.titleText.setText(R.string.identify_lithuania_title)
        binding.secondSection.icon.setImageResource(R.drawable.ic_lines_filled)
        binding.secondSection.titleText.setText(R.string.home_lithuanian_screens_lines_title)

        // The count is the fixed string "2", which matches the two shortcut sections set up above
        // but is not computed from them.
        val countText = String.format(context.getString(R.string.tools_card_count), "2")
        binding.titleText.text = countText

        // Shortcut sections and the extra cards forward to the card items with performClick, so
        // they run the same switch and notify path.
        binding.firstSection.root.setOnClickListener { binding.cardItemTwo.root.performClick() }
        binding.secondSection.root.setOnClickListener { binding.cardItemFour.root.performClick() }
        binding.actionButton.setOnClickListener { listener?.onHomeClicked() }

        binding.cardOne.setOnClickListener { binding.cardItemOne.root.performClick() }
        binding.cardThree.setOnClickListener { binding.cardItemThree.root.performClick() }

        // After switchScreen, screenType equals the chosen type even when it was already current.
        // Tapping KNOTS twice skips the second animation, but onScreenSelected still fires with
        // KNOTS.
        binding.cardItemOne.root.setOnClickListener {
            switchScreen(ToolsScreen.KNOTS)
            listener?.onScreenSelected(screenType)
        }
        binding.cardItemTwo.root.setOnClickListener {
            switchScreen(ToolsScreen.IDENTIFY)
            listener?.onScreenSelected(screenType)
        }
        binding.cardItemThree.root.setOnClickListener {
            switchScreen(ToolsScreen.LIBRARY)
            listener?.onScreenSelected(screenType)
        }
        binding.cardItemFour.root.setOnClickListener {
            switchScreen(ToolsScreen.LINES)
            listener?.onScreenSelected(screenType)
        }

        // Each helper gets this view so it can reach the host listener through getListener.
        binding.linesView.setLinesScreenViewListener(ToolsLinesListener(this))
        binding.identifyView.setIdentifyScreenViewListener(ToolsIdentifyListener(this))
        binding.libraryView.setLibraryScreenViewListener(ToolsLibraryListener(this))
    }

    /**
     * Runs on every entry to the library, from either setScreenType or switchScreen. Only the
     * first run clears the tip, because dismissTip checks the preference.
     */
    private fun trackLibraryOpened() {
        Analytics.logEvent("fish_library_opened")
        dismissTip()
    }

    /**
     * First resets all four cards to outline icons and default theme colours, then highlights only
     * the card for screen. Without the reset, the card that was highlighted before would keep its
     * filled icon and colours. A null screen leaves every card in the default style.
     */
    private fun applyScreenTheme(screen: ToolsScreen?) {
        val primary = ResourceUtils.resolveThemeAttribute(context, R.attr.colorPrimary)
        val primaryContainer = ResourceUtils.resolveThemeAttribute(context, R.attr.colorPrimaryContainer)
        val onPrimaryContainer = ResourceUtils.resolveThemeAttribute(context, R.attr.colorOnPrimaryContainer)

        binding.cardItemOne.icon.setImageResource(R.drawable.ic_knot)
        binding.cardItemTwo.icon.setImageResource(R.drawable.ic_binoculars)
        binding.cardItemThree.icon.setImageResource(R.drawable.ic_fish)
        binding.cardItemFour.icon.setImageResource(R.drawable.ic_lines)

        listOf(binding.cardItemOne, binding.cardItemTwo, binding.cardItemThree, binding.cardItemFour).forEach {
            it.icon.setColorFilter(primary, PorterDuff.Mode.SRC_ATOP)
            it.card.setCardBackgroundColor(primaryContainer)
            it.titleText.setTextColor(onPrimaryContainer)
        }

        // Colours for the highlighted card, taken from the lbt_md_theme attributes rather than the
        // standard ones above.
        val activePrimary = ResourceUtils.resolveThemeAttribute(context, R.attr.lbt_md_theme_primaryContainer)
        val activeContainer = ResourceUtils.resolveThemeAttribute(context, R.attr.lbt_md_theme_tertiaryContainer)
        val activeOnContainer = ResourceUtils.resolveThemeAttribute(context, R.attr.lbt_md_theme_onTertiaryContainer)

        when (screen) {
            ToolsScreen.KNOTS -> {
                binding.cardItemOne.icon.setImageResource(R.drawable.ic_knot_filled)
                binding.cardItemOne.icon.setColorFilter(activePrimary, PorterDuff.Mode.SRC_ATOP)
                binding.cardItemOne.card.setCardBackgroundColor(activeContainer)
                binding.cardItemOne.titleText.setTextColor(activeOnContainer)
            }
            ToolsScreen.IDENTIFY -> {
                binding.cardItemTwo.icon.setImageResource(R.drawable.ic_binoculars_filled)
                binding.cardItemTwo.icon.setColorFilter(activePrimary, PorterDuff.Mode.SRC_ATOP)
                binding.cardItemTwo.card.setCardBackgroundColor(activeContainer)
                binding.cardItemTwo.titleText.setTextColor(activeOnContainer)
            }
            ToolsScreen.LIBRARY -> {
                binding.cardItemThree.icon.setImageResource(R.drawable.ic_fish_filled)
                binding.cardItemThree.icon.setColorFilter(activePrimary, PorterDuff.Mode.SRC_ATOP)
                binding.cardItemThree.card.setCardBackgroundColor(activeContainer)
                binding.cardItemThree.titleText.setTextColor(activeOnContainer)
            }
            ToolsScreen.LINES -> {
                binding.cardItemFour.icon.setImageResource(R.drawable.ic_lines_filled)
                binding.cardItemFour.icon.setColorFilter(activePrimary, PorterDuff.Mode.SRC_ATOP)
                binding.cardItemFour.card.setCardBackgroundColor(activeContainer)
                binding.cardItemFour.titleText.setTextColor(activeOnContainer)
            }
            null -> Unit
        }
    }

    /**
     * Acts only while the badge flag is true. It stores false, hides cornerIcon and notifies the
     * listener once, and later calls do nothing.
     */
    private fun dismissTip() {
        if (AppPreferences.INSTANCE.showFishLibBadge) {
            AppPreferences.INSTANCE.showFishLibBadge = false
            binding.cornerIcon.visibility = View.GONE
            listener?.onTipDismissed()
        }
    }

    /**
     * Shows the corner badge from the stored flag; GONE removes it from the layout rather than
     * just hiding it.
     */
    fun updateTipVisibility() {
        binding.cornerIcon.visibility = if (AppPreferences.INSTANCE.showFishLibBadge) View.VISIBLE else View.GONE
    }

    /**
     * On tablets the home action button is made INVISIBLE, so it keeps its space in the layout.
     * Each child view is then asked to refresh its own state.
     */
    fun refresh() {
        if (DeviceUtils.INSTANCE.isTablet(context)) {
            binding.actionButton.visibility = View.INVISIBLE
        } else {
            binding.actionButton.visibility = View.VISIBLE
        }

        binding.linesView.updateVisibility()
        binding.identifyView.refreshVisibility()
        binding.libraryView.setup()
    }

    fun setToolsScreenViewListener(listener: ToolsScreenViewListener) {
        this.listener = listener
    }

    /**
     * Returns without changes when the screen is unchanged. Otherwise screenType is updated before
     * loading, theming and animating, so callbacks made during those steps see the new value.
     */
    fun switchScreen(toolsScreen: ToolsScreen?) {
        if (screenType == toolsScreen) return

        val previousType = screenType
        screenType = toolsScreen

        val previousView = screenViewFor(previousType)
        val nextView = screenViewFor(toolsScreen)

        if (toolsScreen == ToolsScreen.LIBRARY) {
            binding.libraryView.ensureLoaded()
            trackLibraryOpened()
        }

        applyScreenTheme(toolsScreen)

        // The outgoing view fades out and moves down by a tenth of its height over 300 ms; at a
        // height of 800 px that is 80 px. The end action hides it and restores translation and
        // alpha, so it is at rest the next time it is shown.
        previousView.animate().alpha(0f).translationY(previousView.height * 0.1f)
            .setDuration(300)
            .withEndAction {
                previousView.visibility = View.INVISIBLE
                previousView.translationY = 0f
                previousView.alpha = 1f
            }.start()

        // The incoming view starts a tenth of its height lower and fully transparent, and is made
        // visible before it animates. If it has not been laid out yet, its height is 0 and it only
        // fades in.
        nextView.translationY = nextView.height * 0.1f
        nextView.alpha = 0f
        nextView.visibility = View.VISIBLE
        nextView.animate().alpha(1f).translationY(0f)
            .setDuration(300)
            .start()

        // The top panel slides in when leaving the start screen and out when returning to it
        if (previousType == null && toolsScreen != null) {
            // Placed a full height above its resting spot so it slides down into view; a move
            // between two tools leaves containerTwo untouched.
            binding.containerTwo.visibility = View.VISIBLE
            binding.containerTwo.translationY = -binding.containerTwo.height.toFloat()
            binding.containerTwo.animate().translationY(0f)
                .setDuration(300)
                .start()
        } else if (previousType != null && toolsScreen == null) {
            // Slides up by its own height, then is hidden and its translation is reset so a later
            // slide-in starts from a known state.
            binding.containerTwo.animate().translationY(-binding.containerTwo.height.toFloat())
                .setDuration(300)
                .withEndAction {
                    binding.containerTwo.visibility = View.INVISIBLE
                    binding.containerTwo.translationY = 0f
                }.start()
        }
    }

    /**
     * Null maps to topCard, so leaving or returning to the start panel uses the same fade
     * animation as the tool views.
     */
    private fun screenViewFor(type: ToolsScreen?): View {
        return when (type) {
            ToolsScreen.KNOTS -> binding.knotsView
            ToolsScreen.IDENTIFY -> binding.identifyView
            ToolsScreen.LIBRARY -> binding.libraryView
            ToolsScreen.LINES -> binding.linesView
            null -> binding.topCard
        }
    }
}
