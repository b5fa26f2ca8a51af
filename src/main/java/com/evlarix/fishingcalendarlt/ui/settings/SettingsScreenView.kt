/*
 * Builds the settings screen as a FrameLayout that inflates its binding, wires each row, switch
 * and mode option to a private handler, then draws state read from global singletons.
 * updateViewState reads AccountState, DisplayModeStore and PurchaseManager. It runs at the end of
 * init and again after each mode change, so the highlighted option follows DisplayModeStore.mode.
 * Handlers that change stored state write it first and only then call the optional
 * SettingsScreenViewListener. Handlers that reset prompts or open pages act directly and notify no
 * one.
 */
package com.evlarix.fishingcalendarlt.ui.settings

import app.util.ResourceUtils

import account.AccountState
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import app.ui.binding.SettingsBinding
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import app.core.AppContainer
import app.support.AppInfo
import app.res.AppStringIds
import app.res.DrawableRes as Drawables
import app.res.ColorRes as ThemeAttrs
import theme.DisplayModeStore
import app.auth.UrlLauncher
import java.util.Locale

class SettingsScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Assigned in init before any listener is wired and before updateViewState runs, because every
     * handler and the refresh read views through it.
     */
    private var binding: SettingsBinding
    /**
     * Every callback goes through a safe call, so events raised before
     * setSettingsScreenViewListener, or after passing null, are dropped silently.
     */
    private var listener: SettingsScreenViewListener? = null

    /**
     * Account state picks between two layouts. Logged-in users see the profile preview and intro.
     * Others see the bottom layout, whose button and hint text depend on whether they are
     * registered. The mode section is then redrawn from scratch, and the purchase switch is
     * resynced.
     */
    fun updateViewState() {
        if (AccountState.isLoggedIn()) {
            binding.profileView.currentType = ProfileView.Type2.PREVIEW
            binding.profileView.bindProfile()

            binding.bottomLayout.visibility = GONE
            binding.profileView.visibility = VISIBLE
            binding.introLayout.visibility = VISIBLE
        } else {
            binding.bottomLayout.visibility = VISIBLE
            binding.profileView.visibility = GONE
            binding.introLayout.visibility = GONE

            if (AccountState.isRegistered()) {
                binding.actionButton.text = context.getString(AppStringIds.actionRegistered)
                binding.hintText.text = context.getString(AppStringIds.hintRegistered)
            } else {
                binding.actionButton.text = context.getString(AppStringIds.actionNotRegistered)
                binding.hintText.text = context.getString(AppStringIds.hintNotRegistered)
            }
        }

        // Reset all display mode options, then highlight the selected one
        binding.closeImage.setImageResource(0)
        binding.badgeImage.setImageResource(0)
        binding.shareImage.setImageResource(0)

        binding.closeImage.setBackgroundResource(Drawables.modeBackground)
        binding.badgeImage.setBackgroundResource(Drawables.modeBackground)
        binding.shareImage.setBackgroundResource(Drawables.modeBackground)

        binding.linkText.setTypeface(null, Typeface.NORMAL)
        binding.captionText.setTypeface(null, Typeface.NORMAL)
        binding.descriptionText.setTypeface(null, Typeface.NORMAL)

        binding.menuImage.setColorFilter(ResourceUtils.resolveThemeAttribute(context, ThemeAttrs.colorModeIcon))
        binding.starImage.setColorFilter(ResourceUtils.resolveThemeAttribute(context, ThemeAttrs.colorModeIcon))
        binding.infoImage.setColorFilter(ResourceUtils.resolveThemeAttribute(context, ThemeAttrs.colorModeIcon))

        // Any mode other than 1 or 2, including 0, falls to the else branch. For example, mode 2
        // marks shareImage, bolds descriptionText and tints infoImage, while mode 0 marks
        // closeImage, linkText and menuImage.
        if (DisplayModeStore.mode == 1) {
            binding.badgeImage.setImageResource(Drawables.iconSelected)
            binding.badgeImage.setBackgroundResource(Drawables.modeBackgroundSelected)
            binding.captionText.setTypeface(null, Typeface.BOLD)
            binding.starImage.setColorFilter(ResourceUtils.resolveThemeAttribute(context, ThemeAttrs.colorModeIconSelected))
        } else if (DisplayModeStore.mode == 2) {
            binding.shareImage.setImageResource(Drawables.iconSelected)
            binding.shareImage.setBackgroundResource(Drawables.modeBackgroundSelected)
            binding.descriptionText.setTypeface(null, Typeface.BOLD)
            binding.infoImage.setColorFilter(ResourceUtils.resolveThemeAttribute(context, ThemeAttrs.colorModeIconSelected))
        } else {
            binding.closeImage.setImageResource(Drawables.iconSelected)
            binding.closeImage.setBackgroundResource(Drawables.modeBackgroundSelected)
            binding.linkText.setTypeface(null, Typeface.BOLD)
            binding.menuImage.setColorFilter(ResourceUtils.resolveThemeAttribute(context, ThemeAttrs.colorModeIconSelected))
        }

        // This switch has no change listener here. Its state only follows isLegacyEntitled on each
        // refresh, and footerLayout clicks are what change that value.
        binding.toggleSwitch.isChecked = PurchaseManager.INSTANCE.isLegacyEntitled()
    }

    /**
     * Replaces any earlier listener; only one receives callbacks at a time.
     */
    fun setSettingsScreenViewListener(listener: SettingsScreenViewListener?) {
        this.listener = listener
    }

    /**
     * Each callback has one trigger: onItemClicked from rowFour, onModeChanged after a mode
     * actually changes, onPreferenceChanged from any of the four preference switches,
     * onFlagToggled from footerLayout, onSecondaryClick from introLayout and onPrimaryClick from
     * actionButton.
     */
    interface SettingsScreenViewListener {
        fun onItemClicked()
        fun onModeChanged()
        fun onPreferenceChanged()
        fun onFlagToggled()
        fun onSecondaryClick()
        fun onPrimaryClick()
    }

    init {
        val inflater = LayoutInflater.from(context)
        // Attaching to this view makes the inflated layout its child, so nothing else needs to add
        // it.
        binding = SettingsBinding.inflate(inflater, this, true)

        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        binding.actionButton.setOnClickListener {
            onPrimaryButtonClicked(it)
        }

        binding.introLayout.setOnClickListener {
            onSecondaryButtonClicked(it)
        }

        // Switches show the inverse of the stored flags
        binding.extraSwitch.isChecked = !AppPreferences.INSTANCE.defaultOnFlagC
        binding.extraSwitch.setOnCheckedChangeListener { view, isChecked ->
            onLabelsSwitchChanged(view, isChecked)
        }

        binding.soundSwitch.isChecked = !AppPreferences.INSTANCE.defaultOnFlagA
        binding.soundSwitch.setOnCheckedChangeListener { view, isChecked ->
            onFirstSwitchChanged(view, isChecked)
        }

        // Same inversion as the other switches: a stored timeFormat24h of true shows this switch
        // off, and ticking it stores false.
        binding.notifySwitch.isChecked = !AppPreferences.INSTANCE.timeFormat24h
        binding.notifySwitch.setOnCheckedChangeListener { view, isChecked ->
            onSecondSwitchChanged(view, isChecked)
        }

        binding.vibrateSwitch.isChecked = !AppPreferences.INSTANCE.defaultOnFlagB
        binding.vibrateSwitch.setOnCheckedChangeListener { view, isChecked ->
            onThirdSwitchChanged(view, isChecked)
        }

        // The handler names and stored values are offset. panelLayout stores mode 1, contentLayout
        // stores 2 and buttonLayout stores 0, which match the badge, share and close highlights in
        // updateViewState.
        binding.panelLayout.setOnClickListener {
            selectModeZero(it)
        }

        binding.contentLayout.setOnClickListener {
            selectModeOne(it)
        }

        binding.buttonLayout.setOnClickListener {
            selectModeTwo(it)
        }

        // Row titles and icons are set in code. headerRow, rowFive and rowSix share the same info
        // icon.
        binding.rowTwo.titleText.setText(AppStringIds.feedbackTitle)
        binding.rowTwo.iconImage.setImageResource(Drawables.iconFeedback)

        binding.rowFour.titleText.setText(AppStringIds.rowFourTitle)
        binding.rowFour.iconImage.setImageResource(Drawables.iconRowFour)

        binding.rowThree.titleText.setText(AppStringIds.helpTitle)
        binding.rowThree.iconImage.setImageResource(Drawables.iconHelp)

        binding.headerRow.titleText.setText(AppStringIds.aboutTitle)
        binding.headerRow.iconImage.setImageResource(Drawables.iconInfo)

        binding.rowFive.titleText.setText(AppStringIds.privacyPolicyTitle)
        binding.rowFive.iconImage.setImageResource(Drawables.iconInfo)

        binding.rowSix.titleText.setText(AppStringIds.termsOfServiceTitle)
        binding.rowSix.iconImage.setImageResource(Drawables.iconInfo)

        binding.rowTwo.root.setOnClickListener {
            sendFeedback(it)
        }

        binding.rowFour.root.setOnClickListener {
            onHeaderButtonClicked(it)
        }

        binding.rowThree.root.setOnClickListener {
            openInAppHelp(it)
        }

        binding.headerRow.root.setOnClickListener {
            openAboutScreen(it)
        }

        binding.rowFive.root.setOnClickListener {
            openPrivacyPolicy(it)
        }

        binding.rowSix.root.setOnClickListener {
            openTermsOfService(it)
        }

        binding.footerLayout.setOnClickListener {
            toggleCheckedFlag(it)
        }

        binding.summaryText.setOnClickListener {
            resetOnboarding(it)
        }

        binding.detailText.setOnClickListener {
            resetWhatsNew(it)
        }

        binding.valueText.setOnClickListener {
            resetCatchesSharePrompt(it)
        }

        binding.subtitleText.setOnClickListener {
            resetCatchesBackupPrompt(it)
        }

        binding.labelText.setOnClickListener {
            resetNoCatchesPrompt(it)
        }

        // switchLayout is hidden unconditionally, since the value is the constant GONE.
        val visible = GONE

        binding.switchLayout.visibility = visible

        // Joins name and version, for example "App" and "1.2" give "App, v1.2".
        val title = AppInfo.INSTANCE.getAppName() + ", v" + AppInfo.INSTANCE.getVersionName()

        binding.titleText.text = title

        // Runs last so the first draw sees the bound views and current stored state.
        updateViewState()
    }

    private fun openPrivacyPolicy(view: View?) {
        val privacyUrl = "https://www.vendor.example/privacy/privacy.php"
        UrlLauncher.openUrl(context, privacyUrl)
    }

    private fun openTermsOfService(view: View?) {
        val termsUrl = "https://www.vendor.example/privacy/tos.php"
        UrlLauncher.openUrl(context, termsUrl)
    }

    /**
     * Writes the inverse of the current entitlement through setDebugOtpEnabled. The switch is then
     * set from a fresh isLegacyEntitled read rather than the written value, so it shows whatever
     * PurchaseManager reports after the write. Sync and the listener follow, in that order.
     */
    private fun toggleCheckedFlag(view: View?) {
        PurchaseManager.INSTANCE.setDebugOtpEnabled(!PurchaseManager.INSTANCE.isLegacyEntitled())

        binding.toggleSwitch.isChecked = PurchaseManager.INSTANCE.isLegacyEntitled()

        AppContainer.syncIfConnected()

        listener?.onFlagToggled()
    }

    /**
     * Only clears state through AppInfo.reset; the toast tells the user a restart is needed for it
     * to show.
     */
    private fun resetOnboarding(view: View?) {
        AppInfo.INSTANCE.reset()

        Toast.makeText(context, "Onboarding reset. Restart the app.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Clearing the stored version lets the new-feature screen be shown again; the toast asks for a
     * restart.
     */
    private fun resetWhatsNew(view: View?) {
        AppPreferences.INSTANCE.clearNewFeatureShownVersion()

        Toast.makeText(context, "What's new reset. Restart the app.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Marks the prompt as not handled so it can appear again; no listener is told.
     */
    private fun resetCatchesSharePrompt(view: View?) {
        AppPreferences.INSTANCE.setCatchShPromptHandled(false)

        Toast.makeText(context, "Catches share prompt reset.", Toast.LENGTH_SHORT).show()
    }

    private fun resetCatchesBackupPrompt(view: View?) {
        AppPreferences.INSTANCE.setCatchBackPromptHandled(false)

        Toast.makeText(context, "Catches backup prompt reset.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores the inverse of the switch to match init. Ticking extraSwitch sets defaultOnFlagC to
     * false, then the listener is told.
     */
    private fun onLabelsSwitchChanged(view: CompoundButton, isChecked: Boolean) {
        AppPreferences.INSTANCE.defaultOnFlagC = !isChecked

        listener?.onPreferenceChanged()
    }

    private fun resetNoCatchesPrompt(view: View?) {
        AppPreferences.INSTANCE.setNoCatchPromptHandled(false)

        Toast.makeText(context, "No Catches prompt reset.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Same inverse rule for defaultOnFlagA.
     */
    private fun onFirstSwitchChanged(view: CompoundButton, isChecked: Boolean) {
        AppPreferences.INSTANCE.defaultOnFlagA = !isChecked

        listener?.onPreferenceChanged()
    }

    private fun onSecondSwitchChanged(view: CompoundButton, isChecked: Boolean) {
        AppPreferences.INSTANCE.timeFormat24h = !isChecked

        listener?.onPreferenceChanged()
    }

    /**
     * Same inverse rule for defaultOnFlagB.
     */
    private fun onThirdSwitchChanged(view: CompoundButton, isChecked: Boolean) {
        AppPreferences.INSTANCE.defaultOnFlagB = !isChecked

        listener?.onPreferenceChanged()
    }

    /**
     * The guard skips the redraw and the callback when mode 1 is already selected, so repeated
     * taps do not fire onModeChanged. The view is redrawn before the listener runs, so the
     * listener sees the new highlight.
     */
    private fun selectModeZero(view: View?) {
        if (DisplayModeStore.mode != 1) {
            DisplayModeStore.mode = 1

            updateViewState()

            listener?.onModeChanged()
        }
    }

    /**
     * Same guarded pattern as selectModeZero, for mode 2.
     */
    private fun selectModeOne(view: View?) {
        if (DisplayModeStore.mode != 2) {
            DisplayModeStore.mode = 2

            updateViewState()

            listener?.onModeChanged()
        }
    }

    /**
     * Same guarded pattern, for mode 0, which updateViewState shows through its else branch.
     */
    private fun selectModeTwo(view: View?) {
        if (DisplayModeStore.mode != 0) {
            DisplayModeStore.mode = 0

            updateViewState()

            listener?.onModeChanged()
        }
    }

    /**
     * Passes the string id for the subject; composing and sending are left to AppInfo.
     */
    private fun sendFeedback(view: View?) {
        AppInfo.INSTANCE.sendSupportEmail(context, AppStringIds.feedbackSubject)
    }

    private fun onPrimaryButtonClicked(view: View?) {
        listener?.onPrimaryClick()
    }

    private fun onSecondaryButtonClicked(view: View?) {
        listener?.onSecondaryClick()
    }

    private fun onHeaderButtonClicked(view: View?) {
        listener?.onItemClicked()
    }

    /**
     * Lowercasing with Locale.ROOT keeps the slug independent of the device language. A suffix
     * "FAQ" gives a URL ending in in-app-help-faq.
     */
    private fun openInAppHelp(view: View?) {
        val slug = context.getString(AppStringIds.helpPageSuffix).lowercase(Locale.ROOT)

        val url = "https://help.example/in-app-help-" + slug
        UrlLauncher.openUrl(context, url)
    }

    /**
     * Opens the about screen as a separate activity using this view's context.
     */
    private fun openAboutScreen(view: View?) {
        context.startActivity(Intent(context, AboutScreenViewActivity::class.java))
    }
}
