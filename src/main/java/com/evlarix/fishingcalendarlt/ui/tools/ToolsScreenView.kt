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
import com.evlarix.fishingcalendarlt.ui.tools.identify.IdentifyScreenView
import com.evlarix.fishingcalendarlt.ui.tools.library.FishLibraryFilter
import com.evlarix.fishingcalendarlt.ui.tools.lines.LinesScreenView
import app.ui.binding.ToolsHubBinding
import app.auth.DeviceUtils
import mainscreen.MainViewModel.ToolsScreen
import com.evlarix.fishingcalendarlt.R
import app.util.ResourceUtils

class ToolsScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface ToolsScreenViewListener {
        fun onHomeClicked()
        fun onScreenSelected(screen: ToolsScreen?)
        fun onTipDismissed()
        fun getLibraryFilter(): FishLibraryFilter?
        fun setLibraryFilter(filter: FishLibraryFilter)
    }

    private val binding = ToolsHubBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: ToolsScreenViewListener? = null

    companion object {
        // The handler classes (ToolsLibraryListener ...) reach the listener through this.
        @JvmStatic fun getListener(view: ToolsScreenView): ToolsScreenViewListener? = view.listener
    }

    private var screenType: ToolsScreen? = null

    /**
     * Sets visibilities directly with no animation, unlike switchScreen. Hidden screens use
     * INVISIBLE, not GONE, so they stay measured and their heights can drive the slide offsets in
     * switchScreen.
     */
    fun setScreenType(value: ToolsScreen?) {
        screenType = value
        binding.panel.visibility = if (value == null) View.INVISIBLE else View.VISIBLE
        binding.knotsScreenView.visibility = if (value == ToolsScreen.KNOTS) View.VISIBLE else View.INVISIBLE
        binding.identifyScreenView.visibility = if (value == ToolsScreen.IDENTIFY) View.VISIBLE else View.INVISIBLE
        binding.libraryScreenView.visibility = if (value == ToolsScreen.LIBRARY) View.VISIBLE else View.INVISIBLE
        binding.linesScreenView.visibility = if (value == ToolsScreen.LINES) View.VISIBLE else View.INVISIBLE
        binding.startScreenLayout.visibility = if (value == null) View.VISIBLE else View.INVISIBLE
        // Reaching LIBRARY this way also logs the analytics event, each time it is called with
        // LIBRARY.
        if (value == ToolsScreen.LIBRARY) {
            binding.libraryScreenView.ensureLoaded()
            trackLibraryOpened()
        }
        applyScreenTheme(value)
    }

    init {
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        binding.firstCard.icon.setImageResource(R.drawable.ic_knot)
        binding.firstCard.titleText.setText(R.string.activity_tools_knots_title)
        binding.secondCard.icon.setImageResource(R.drawable.ic_binoculars)
        binding.secondCard.titleText.setText(R.string.identify_lithuania_title)
        binding.thirdCard.icon.setImageResource(R.drawable.ic_fish)
        binding.thirdCard.titleText.setText(R.string.activity_tools_fish_title)
        binding.fourthCard.icon.setImageResource(R.drawable.ic_lines)
        binding.fourthCard.titleText.setText(R.string.home_lithuanian_screens_lines_title)

        binding.firstSection.icon.setImageResource(R.drawable.ic_binoculars_filled)
        binding.firstSection.titleText.setText(R.string.identify_lithuania_title)
        binding.secondSection.icon.setImageResource(R.drawable.ic_lines_filled)
        binding.secondSection.titleText.setText(R.string.home_lithuanian_screens_lines_title)

        val countText = String.format(context.getString(R.string.tools_card_count), "2")
        binding.titleText.text = countText

        // Sections and shortcuts forward to the cards' clicks, so every entry point goes through
        // the same switchScreen and listener call.
        binding.firstSection.root.setOnClickListener { binding.secondCard.root.performClick() }
        binding.secondSection.root.setOnClickListener { binding.fourthCard.root.performClick() }
        binding.actionButton.setOnClickListener { listener?.onHomeClicked() }

        binding.firstShortcut.setOnClickListener { binding.firstCard.root.performClick() }
        binding.thirdShortcut.setOnClickListener { binding.thirdCard.root.performClick() }

        binding.firstCard.root.setOnClickListener {
            switchScreen(ToolsScreen.KNOTS)
            // Sent even when switchScreen returned early because this screen was already shown.
            listener?.onScreenSelected(screenType)
        }
        binding.secondCard.root.setOnClickListener {
            switchScreen(ToolsScreen.IDENTIFY)
            listener?.onScreenSelected(screenType)
        }
        binding.thirdCard.root.setOnClickListener {
            switchScreen(ToolsScreen.LIBRARY)
            listener?.onScreenSelected(screenType)
        }
        binding.fourthCard.root.setOnClickListener {
            switchScreen(ToolsScreen.LINES)
            listener?.onScreenSelected(screenType)
        }

        binding.linesScreenView.setLinesScreenViewListener(object : LinesScreenView.LinesScreenViewListener {
            override fun onHomeClicked() {
                listener?.onHomeClicked()
            }
        })
        binding.identifyScreenView.setIdentifyScreenViewListener(object : IdentifyScreenView.IdentifyScreenViewListener {
            override fun onHomeClicked() {
                listener?.onHomeClicked()
            }
        })
        binding.libraryScreenView.setLibraryScreenViewListener(ToolsLibraryListener(this))
    }

    private fun trackLibraryOpened() {
        Analytics.logEvent("fish_library_opened")
        // Opening the library is what clears the badge tip.
        dismissTip()
    }

    private fun applyScreenTheme(screen: ToolsScreen?) {
        val primary = ResourceUtils.resolveThemeAttribute(context, R.attr.colorPrimary)
        val primaryContainer = ResourceUtils.resolveThemeAttribute(context, R.attr.colorPrimaryContainer)
        val onPrimaryContainer = ResourceUtils.resolveThemeAttribute(context, R.attr.colorOnPrimaryContainer)

        // Every card is reset to its outline icon and default colors before the active one is
        // highlighted. Without this, the previously active card would stay highlighted.
        binding.firstCard.icon.setImageResource(R.drawable.ic_knot)
        binding.secondCard.icon.setImageResource(R.drawable.ic_binoculars)
        binding.thirdCard.icon.setImageResource(R.drawable.ic_fish)
        binding.fourthCard.icon.setImageResource(R.drawable.ic_lines)

        listOf(binding.firstCard, binding.secondCard, binding.thirdCard, binding.fourthCard).forEach {
            it.icon.setColorFilter(primary, PorterDuff.Mode.SRC_ATOP)
            it.card.setCardBackgroundColor(primaryContainer)
            it.titleText.setTextColor(onPrimaryContainer)
        }

        val activePrimary = ResourceUtils.resolveThemeAttribute(context, R.attr.lbt_md_theme_primaryContainer)
        val activeContainer = ResourceUtils.resolveThemeAttribute(context, R.attr.lbt_md_theme_tertiaryContainer)
        val activeOnContainer = ResourceUtils.resolveThemeAttribute(context, R.attr.lbt_md_theme_onTertiaryContainer)

        when (screen) {
            ToolsScreen.KNOTS -> {
                binding.firstCard.icon.setImageResource(R.drawable.ic_knot_filled)
                binding.firstCard.icon.setColorFilter(activePrimary, PorterDuff.Mode.SRC_ATOP)
                binding.firstCard.card.setCardBackgroundColor(activeContainer)
                binding.firstCard.titleText.setTextColor(activeOnContainer)
            }
            ToolsScreen.IDENTIFY -> {
                binding.secondCard.icon.setImageResource(R.drawable.ic_binoculars_filled)
                binding.secondCard.icon.setColorFilter(activePrimary, PorterDuff.Mode.SRC_ATOP)
                binding.secondCard.card.setCardBackgroundColor(activeContainer)
                binding.secondCard.titleText.setTextColor(activeOnContainer)
            }
            ToolsScreen.LIBRARY -> {
                binding.thirdCard.icon.setImageResource(R.drawable.ic_fish_filled)
                binding.thirdCard.icon.setColorFilter(activePrimary, PorterDuff.Mode.SRC_ATOP)
                binding.thirdCard.card.setCardBackgroundColor(activeContainer)
                binding.thirdCard.titleText.setTextColor(activeOnContainer)
            }
            ToolsScreen.LINES -> {
                binding.fourthCard.icon.setImageResource(R.drawable.ic_lines_filled)
                binding.fourthCard.icon.setColorFilter(activePrimary, PorterDuff.Mode.SRC_ATOP)
                binding.fourthCard.card.setCardBackgroundColor(activeContainer)
                binding.fourthCard.titleText.setTextColor(activeOnContainer)
            }
            // The start screen leaves all cards in the default style.
            null -> Unit
        }
    }

    private fun dismissTip() {
        // The flag is cleared here, so the badge is hidden and onTipDismissed fires at most once
        // while the preference stays false.
        if (AppPreferences.INSTANCE.showFishLibBadge) {
            AppPreferences.INSTANCE.showFishLibBadge = false
            binding.badge.visibility = View.GONE
            listener?.onTipDismissed()
        }
    }

    fun updateTipVisibility() {
        binding.badge.visibility = if (AppPreferences.INSTANCE.showFishLibBadge) View.VISIBLE else View.GONE
    }

    fun refresh() {
        if (DeviceUtils.INSTANCE.isTablet(context)) {
            // INVISIBLE keeps the button's space in the layout on tablets, where GONE would remove
            // it.
            binding.actionButton.visibility = View.INVISIBLE
        } else {
            binding.actionButton.visibility = View.VISIBLE
        }

        binding.linesScreenView.updateVisibility()
        binding.identifyScreenView.refreshVisibility()
        binding.libraryScreenView.setup()
    }

    fun setToolsScreenViewListener(listener: ToolsScreenViewListener) {
        this.listener = listener
    }

    fun switchScreen(toolsScreen: ToolsScreen?) {
        // Re-selecting the current screen does nothing here: no animation, no analytics event, no
        // theme change.
        if (screenType == toolsScreen) return

        val previousType = screenType
        // Updated before any animation starts, so the card click handlers pass the new screen to
        // onScreenSelected at once.
        screenType = toolsScreen

        val previousView = screenViewFor(previousType)
        val nextView = screenViewFor(toolsScreen)

        if (toolsScreen == ToolsScreen.LIBRARY) {
            binding.libraryScreenView.ensureLoaded()
            trackLibraryOpened()
        }

        applyScreenTheme(toolsScreen)

        // Slides down by 10% of the view's height while fading out. For example, a 600px view
        // moves 60px.
        previousView.animate().alpha(0f).translationY(previousView.height * 0.1f)
            .setDuration(300)
            .withEndAction {
                // Position and alpha are restored once the view is hidden, so the next time it is
                // shown it starts from a known state.
                previousView.visibility = View.INVISIBLE
                previousView.translationY = 0f
                previousView.alpha = 1f
            }.start()

        // If the view has no height yet, the offset is 0 and the screen only fades in.
        nextView.translationY = nextView.height * 0.1f
        nextView.alpha = 0f
        nextView.visibility = View.VISIBLE
        nextView.animate().alpha(1f).translationY(0f)
            .setDuration(300)
            .start()

        // The top panel slides in when leaving the start screen and out when returning to it
        if (previousType == null && toolsScreen != null) {
            binding.panel.visibility = View.VISIBLE
            // Starts one panel height above its resting place, fully off the top edge, then slides
            // down to 0.
            binding.panel.translationY = -binding.panel.height.toFloat()
            binding.panel.animate().translationY(0f)
                .setDuration(300)
                .start()
        } else if (previousType != null && toolsScreen == null) {
            binding.panel.animate().translationY(-binding.panel.height.toFloat())
                .setDuration(300)
                .withEndAction {
                    // The panel is hidden first and then its offset is reset, so it never flashes
                    // back into place.
                    binding.panel.visibility = View.INVISIBLE
                    binding.panel.translationY = 0f
                }.start()
        }
    }

    private fun screenViewFor(type: ToolsScreen?): View {
        return when (type) {
            ToolsScreen.KNOTS -> binding.knotsScreenView
            ToolsScreen.IDENTIFY -> binding.identifyScreenView
            ToolsScreen.LIBRARY -> binding.libraryScreenView
            ToolsScreen.LINES -> binding.linesScreenView
            // A null screen type means the start screen with the tool cards.
            null -> binding.startScreenLayout
        }
    }
}
