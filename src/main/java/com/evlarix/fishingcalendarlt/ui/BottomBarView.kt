/*
 * Draws a five-tab bottom navigation bar and reports tab taps to one listener. Each tab's click
 * handler either switches selectedScreen, repaints through refreshTabs and calls onTabChanged, or
 * calls onTabReselected when that tab is already selected. refreshTabs is the one place that
 * paints the bar. It rebuilds every tab's tint, text color and icon from selectedScreen, and the
 * two badges from userStatus and AppPreferences, so each state change is followed by a call to it.
 * setData and setUserStatusData let the host push state in without firing the listener.
 */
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

class BottomBarView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Slot names and tab roles do not match by number: fourthItem is wired to Settings and
     * fifthItem to Tools. Init and refreshTabs must keep that mapping in step.
     */
    private val binding = FiveItemListBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * With no listener set, taps still move the highlight but nothing is notified.
     */
    private var listener: BottomBarViewListener? = null

    /**
     * This is the only source of which tab is highlighted. Property initializers run before the
     * init block, so the first refreshTabs paints CALENDAR.
     */
    private var selectedScreen = MainViewModel.MainScreen.CALENDAR
    /**
     * Drives the Feed badge; null hides it.
     */
    private var userStatus: UserStatusResponse? = null

    init {
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // refreshTabs at the end of init overwrites these icons straight away; titles and click
        // handlers are set only here.
        binding.firstItem.imageView.setImageResource(R.drawable.btn_bottom_calendar_inactive)
        binding.firstItem.titleView.setText(R.string.calendar)
        binding.firstItem.root.setOnClickListener { onCalendarTabClicked(it) }
        binding.secondItem.imageView.setImageResource(R.drawable.btn_bottom_catches_inactive)
        binding.secondItem.titleView.setText(R.string.catches)
        binding.secondItem.root.setOnClickListener { onCatchesTabClicked(it) }
        binding.thirdItem.imageView.setImageResource(R.drawable.btn_bottom_feed_inactive)
        binding.thirdItem.titleView.setText(R.string.feed)
        binding.thirdItem.root.setOnClickListener { onFeedTabClicked(it) }
        binding.fifthItem.imageView.setImageResource(R.drawable.btn_bottom_tools_inactive)
        binding.fifthItem.titleView.setText(R.string.tools)
        binding.fifthItem.root.setOnClickListener { onToolsTabClicked(it) }
        binding.fourthItem.imageView.setImageResource(R.drawable.btn_bottom_settings_inactive)
        binding.fourthItem.titleView.setText(R.string.settings)
        binding.fourthItem.root.setOnClickListener { onSettingsTabClicked(it) }

        refreshTabs()
    }

    /**
     * All five handlers follow this pattern. State is updated and the bar repainted before the
     * listener is called, so the highlight has already moved when onTabChanged runs. For example,
     * from CALENDAR, tapping Catches twice gives onTabChanged(CATCHES) and then
     * onTabReselected(CATCHES).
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
     * Repaints from scratch: every tab is first reset to the secondary color and its inactive
     * icon, then only the selected tab gets the accent color and its active icon. Exactly one tab
     * ends up highlighted, whatever the previous state. Both colors are resolved from the theme on
     * each call.
     */
    fun refreshTabs() {
        val colorAccent = ResourceUtils.resolveThemeAttribute(context, R.attr.colorAccent)
        val colorSecondaryText = ResourceUtils.resolveThemeAttribute(context, R.attr.colorSecondaryText)

        binding.firstItem.imageView.setColorFilter(colorSecondaryText, PorterDuff.Mode.SRC_ATOP)
        binding.firstItem.titleView.setTextColor(colorSecondaryText)
        binding.firstItem.imageView.setImageResource(R.drawable.btn_bottom_calendar_inactive)

        binding.secondItem.imageView.setColorFilter(colorSecondaryText, PorterDuff.Mode.SRC_ATOP)
        binding.secondItem.titleView.setTextColor(colorSecondaryText)
        binding.secondItem.imageView.setImageResource(R.drawable.btn_bottom_catches_inactive)

        binding.thirdItem.imageView.setColorFilter(colorSecondaryText, PorterDuff.Mode.SRC_ATOP)
        binding.thirdItem.titleView.setTextColor(colorSecondaryText)
        binding.thirdItem.imageView.setImageResource(R.drawable.btn_bottom_feed_inactive)

        binding.fifthItem.imageView.setColorFilter(colorSecondaryText, PorterDuff.Mode.SRC_ATOP)
        binding.fifthItem.titleView.setTextColor(colorSecondaryText)
        binding.fifthItem.imageView.setImageResource(R.drawable.btn_bottom_tools_inactive)

        binding.fourthItem.imageView.setColorFilter(colorSecondaryText, PorterDuff.Mode.SRC_ATOP)
        binding.fourthItem.titleView.setTextColor(colorSecondaryText)
        binding.fourthItem.imageView.setImageResource(R.drawable.btn_bottom_settings_inactive)

        // The else branch covers SETTINGS and any other MainScreen value, all of which highlight
        // the Settings slot.
        when (selectedScreen) {
            MainViewModel.MainScreen.CALENDAR -> {
                binding.firstItem.imageView.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP)
                binding.firstItem.titleView.setTextColor(colorAccent)
                binding.firstItem.imageView.setImageResource(R.drawable.btn_bottom_calendar_active)
            }
            MainViewModel.MainScreen.CATCHES -> {
                binding.secondItem.imageView.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP)
                binding.secondItem.titleView.setTextColor(colorAccent)
                binding.secondItem.imageView.setImageResource(R.drawable.btn_bottom_catches_active)
            }
            MainViewModel.MainScreen.FEED -> {
                binding.thirdItem.imageView.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP)
                binding.thirdItem.titleView.setTextColor(colorAccent)
                binding.thirdItem.imageView.setImageResource(R.drawable.btn_bottom_feed_active)
            }
            MainViewModel.MainScreen.TOOLS -> {
                binding.fifthItem.imageView.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP)
                binding.fifthItem.titleView.setTextColor(colorAccent)
                binding.fifthItem.imageView.setImageResource(R.drawable.btn_bottom_tools_active)
            }
            else -> {
                binding.fourthItem.imageView.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP)
                binding.fourthItem.titleView.setTextColor(colorAccent)
                binding.fourthItem.imageView.setImageResource(R.drawable.btn_bottom_settings_active)
            }
        }

        // The local copy lets Kotlin smart-cast the mutable property to non-null for the checks
        // below.
        val userStatus = userStatus
        // A sum of 0 or less hides the badge; a sum of 3 shows "3". INVISIBLE keeps the badge's
        // space reserved in the layout.
        if (userStatus != null && userStatus.getSumOfAllStatuses() > 0) {
            binding.thirdItem.footer.root.visibility = VISIBLE
            binding.thirdItem.footer.root.text = userStatus.getSumOfAllStatuses().toString()
        }
        else binding.thirdItem.footer.root.visibility = INVISIBLE

        // The preference is read on each refresh, so a change to it shows only after the next
        // refreshTabs call.
        if (AppPreferences.INSTANCE.showFishLibBadge) {
            binding.fifthItem.footer.root.visibility = VISIBLE
            binding.fifthItem.footer.root.text = "!"
        }
        else binding.fifthItem.footer.root.visibility = INVISIBLE

    }

    fun setBottomBarViewListener(listener: BottomBarViewListener?) {
        this.listener = listener
    }

    /**
     * Moves the highlight without calling the listener, for syncing the bar to a screen chosen
     * elsewhere.
     */
    fun setData(selectedScreen: MainViewModel.MainScreen) {
        this.selectedScreen = selectedScreen
        refreshTabs()
    }

    fun setUserStatusData(userStatus: UserStatusResponse?) {
        this.userStatus = userStatus
        refreshTabs()
    }

    /**
     * onTabChanged fires only on a switch to another tab; onTabReselected fires only on a tap of
     * the current one.
     */
    interface BottomBarViewListener {
        fun onTabReselected(screen: MainViewModel.MainScreen)
        fun onTabChanged(newScreen: MainViewModel.MainScreen)
    }

}
