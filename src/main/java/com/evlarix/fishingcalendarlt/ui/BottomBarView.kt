package com.evlarix.fishingcalendarlt.ui

import app.util.ResourceUtils

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ui.binding.FiveItemListBinding
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.server.models.response.UserStatusResponse
import mainscreen.MainViewModel

/**
 * Five-tab bottom bar. It owns the selected tab, repaints itself, and reports clicks to the
 * listener. The fourth binding slot holds settings and the fifth holds tools, so keep that pairing
 * the same here and in refreshTabs.
 */
class BottomBarView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private val binding = FiveItemListBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: BottomBarViewListener? = null

    /**
     * Calendar is the starting tab. The refreshTabs call at the end of init paints it as selected
     * before any setData call.
     */
    private var selectedScreen = MainViewModel.MainScreen.CALENDAR
    private var userStatus: UserStatusResponse? = null

    init {
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        binding.firstItem.iconView.setImageResource(R.drawable.btn_bottom_calendar_inactive)
        binding.firstItem.titleText.setText(R.string.calendar)
        binding.firstItem.root.setOnClickListener { onCalendarTabClicked(it) }
        binding.secondItem.iconView.setImageResource(R.drawable.btn_bottom_catches_inactive)
        binding.secondItem.titleText.setText(R.string.catches)
        binding.secondItem.root.setOnClickListener { onCatchesTabClicked(it) }
        binding.thirdItem.iconView.setImageResource(R.drawable.btn_bottom_feed_inactive)
        binding.thirdItem.titleText.setText(R.string.feed)
        binding.thirdItem.root.setOnClickListener { onFeedTabClicked(it) }
        binding.fifthItem.iconView.setImageResource(R.drawable.btn_bottom_tools_inactive)
        binding.fifthItem.titleText.setText(R.string.tools)
        binding.fifthItem.root.setOnClickListener { onToolsTabClicked(it) }
        binding.fourthItem.iconView.setImageResource(R.drawable.btn_bottom_settings_inactive)
        binding.fourthItem.titleText.setText(R.string.settings)
        binding.fourthItem.root.setOnClickListener { onSettingsTabClicked(it) }

        refreshTabs()
    }

    /**
     * The new tab is stored and the bar repainted before onTabChanged runs, so the listener
     * already sees the updated bar. Tapping the current tab only calls onTabReselected.
     */
    private fun onCalendarTabClicked(view: View?) {
        if (selectedScreen != MainViewModel.MainScreen.CALENDAR) {
            selectedScreen = MainViewModel.MainScreen.CALENDAR
            refreshTabs()
            listener?.onTabChanged(selectedScreen)
        }
        else listener?.onTabReselected(selectedScreen)
    }

    private fun onCatchesTabClicked(view: View?) {
        if (selectedScreen != MainViewModel.MainScreen.CATCHES) {
            selectedScreen = MainViewModel.MainScreen.CATCHES
            refreshTabs()
            listener?.onTabChanged(selectedScreen)
        }
        else listener?.onTabReselected(selectedScreen)
    }

    private fun onFeedTabClicked(view: View?) {
        if (selectedScreen != MainViewModel.MainScreen.FEED) {
            selectedScreen = MainViewModel.MainScreen.FEED
            refreshTabs()
            listener?.onTabChanged(selectedScreen)
        }
        else listener?.onTabReselected(selectedScreen)
    }

    private fun onToolsTabClicked(view: View?) {
        if (selectedScreen != MainViewModel.MainScreen.TOOLS) {
            selectedScreen = MainViewModel.MainScreen.TOOLS
            refreshTabs()
            listener?.onTabChanged(selectedScreen)
        }
        else listener?.onTabReselected(selectedScreen)
    }

    private fun onSettingsTabClicked(view: View?) {
        if (selectedScreen != MainViewModel.MainScreen.SETTINGS) {
            selectedScreen = MainViewModel.MainScreen.SETTINGS
            refreshTabs()
            listener?.onTabChanged(selectedScreen)
        }
        else listener?.onTabReselected(selectedScreen)
    }

    /**
     * Every tab is first reset to the inactive icon and secondary colour, then only the selected
     * one is accented. Without the reset, a previously selected tab would stay highlighted. Theme
     * colours are resolved again on every call.
     */
    fun refreshTabs() {
        val colorAccent = ResourceUtils.resolveThemeAttribute(context, R.attr.colorAccent)
        val colorSecondaryText = ResourceUtils.resolveThemeAttribute(context, R.attr.colorSecondaryText)

        binding.firstItem.iconView.setColorFilter(colorSecondaryText, PorterDuff.Mode.SRC_ATOP)
        binding.firstItem.titleText.setTextColor(colorSecondaryText)
        binding.firstItem.iconView.setImageResource(R.drawable.btn_bottom_calendar_inactive)

        binding.secondItem.iconView.setColorFilter(colorSecondaryText, PorterDuff.Mode.SRC_ATOP)
        binding.secondItem.titleText.setTextColor(colorSecondaryText)
        binding.secondItem.iconView.setImageResource(R.drawable.btn_bottom_catches_inactive)

        binding.thirdItem.iconView.setColorFilter(colorSecondaryText, PorterDuff.Mode.SRC_ATOP)
        binding.thirdItem.titleText.setTextColor(colorSecondaryText)
        binding.thirdItem.iconView.setImageResource(R.drawable.btn_bottom_feed_inactive)

        binding.fifthItem.iconView.setColorFilter(colorSecondaryText, PorterDuff.Mode.SRC_ATOP)
        binding.fifthItem.titleText.setTextColor(colorSecondaryText)
        binding.fifthItem.iconView.setImageResource(R.drawable.btn_bottom_tools_inactive)

        binding.fourthItem.iconView.setColorFilter(colorSecondaryText, PorterDuff.Mode.SRC_ATOP)
        binding.fourthItem.titleText.setTextColor(colorSecondaryText)
        binding.fourthItem.iconView.setImageResource(R.drawable.btn_bottom_settings_inactive)

        // The else branch covers SETTINGS and any MainScreen value not listed here, so such a
        // value highlights the settings tab.
        when (selectedScreen) {
            MainViewModel.MainScreen.CALENDAR -> {
                binding.firstItem.iconView.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP)
                binding.firstItem.titleText.setTextColor(colorAccent)
                binding.firstItem.iconView.setImageResource(R.drawable.btn_bottom_calendar_active)
            }
            MainViewModel.MainScreen.CATCHES -> {
                binding.secondItem.iconView.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP)
                binding.secondItem.titleText.setTextColor(colorAccent)
                binding.secondItem.iconView.setImageResource(R.drawable.btn_bottom_catches_active)
            }
            MainViewModel.MainScreen.FEED -> {
                binding.thirdItem.iconView.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP)
                binding.thirdItem.titleText.setTextColor(colorAccent)
                binding.thirdItem.iconView.setImageResource(R.drawable.btn_bottom_feed_active)
            }
            MainViewModel.MainScreen.TOOLS -> {
                binding.fifthItem.iconView.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP)
                binding.fifthItem.titleText.setTextColor(colorAccent)
                binding.fifthItem.iconView.setImageResource(R.drawable.btn_bottom_tools_active)
            }
            else -> {
                binding.fourthItem.iconView.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP)
                binding.fourthItem.titleText.setTextColor(colorAccent)
                binding.fourthItem.iconView.setImageResource(R.drawable.btn_bottom_settings_active)
            }
        }

        // This local copy allows a smart cast, which the mutable property does not.
        val userStatus = userStatus
        // A null status or a sum of zero or less hides the feed badge. INVISIBLE rather than GONE
        // keeps the tab layout from shifting.
        if (userStatus != null && userStatus.sumOfAllStatuses > 0) {
            binding.thirdItem.subtitleText.root.visibility = VISIBLE
            binding.thirdItem.subtitleText.root.text = userStatus.sumOfAllStatuses.toString()
        }
        else binding.thirdItem.subtitleText.root.visibility = INVISIBLE

        // The preference is read only here, so after changing it, call refreshTabs to update the
        // tools badge.
        if (AppPreferences.INSTANCE.showFishLibBadge) {
            binding.fifthItem.subtitleText.root.visibility = VISIBLE
            binding.fifthItem.subtitleText.root.text = "!"
        }
        else binding.fifthItem.subtitleText.root.visibility = INVISIBLE

    }

    fun setBottomBarViewListener(listener: BottomBarViewListener?) {
        this.listener = listener
    }

    /**
     * Unlike a tap, this sets the tab without notifying the listener.
     */
    fun setData(selectedScreen: MainViewModel.MainScreen) {
        this.selectedScreen = selectedScreen
        refreshTabs()
    }

    /**
     * Passing null clears the feed badge.
     */
    fun setUserStatusData(userStatus: UserStatusResponse?) {
        this.userStatus = userStatus
        refreshTabs()
    }

    interface BottomBarViewListener {
        fun onTabReselected(screen: MainViewModel.MainScreen)
        fun onTabChanged(newScreen: MainViewModel.MainScreen)
    }

}
