/*
 * Shows an onboarding screen that asks the user to allow notifications. The app name is put into
 * the prompt, and the card that asks for permission pulses over and over. Tapping the card opens
 * the system permission request. The grant is logged to analytics only when it is allowed, and the
 * screen closes either way. The two other tapped views close the screen without asking.
 */
package com.evlarix.fishingcalendarlt.ui.onboarding

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import analytics.Analytics
import app.ui.binding.ItemCardBinding2
import app.res.AppStringIds
import app.res.AppStyleIds

class OnboardingNotificationsActivity : AppCompatActivity() {

    companion object {
        private val TAG = OnboardingNotificationsActivity::class.java.simpleName
    }

    lateinit var binding: ItemCardBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the views created afterwards use it.
        setTheme(AppStyleIds.onboardingTheme)

        super.onCreate(savedInstanceState)

        binding = ItemCardBinding2.inflate(layoutInflater)

        setContentView(binding.root)

        binding.statusText.text = String.format(getString(AppStringIds.notificationsPromptText), getString(AppStringIds.appName))

        pulseButton(binding.cardView)

        binding.cardView.setOnClickListener { v -> requestNotificationPermission(v) }
        binding.valueText.setOnClickListener { v -> onLaterClicked(v) }
        binding.titleText.setOnClickListener { v -> onCloseClicked(v) }
    }

    override fun onDestroy() {
        // Cancelling stops the end actions from running, which ends the pulse loop; otherwise it
        // would keep restarting itself on a destroyed screen.
        binding.cardView.animate().cancel()
        super.onDestroy()
    }

    /**
     * This is registered as a field initializer so that it exists before the activity starts, as
     * the Activity Result API requires.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            onPermissionResult(isGranted)
        }

    private fun requestNotificationPermission(view: View?) {
        notificationPermissionLauncher.launch(
            "android.permission.POST_NOTIFICATIONS"
        )
    }

    private fun onLaterClicked(view: View?) {
        finish()
    }

    private fun onCloseClicked(view: View?) {
        finish()
    }

    // Grows the button, then shrinks it back; the two steps call each other so the pulse repeats.
    private fun pulseButton(button: View) {
        button.animate()
            .scaleX(1.1f)
            .scaleY(1.1f)
            .setDuration(600)
            .withEndAction { shrinkButton(button) }
            .start()
    }

    /**
     * This is the second half of the pulse, 600 ms back to normal size, so one full pulse takes
     * 1200 ms.
     */
    private fun shrinkButton(button: View) {
        button.animate()
            .scaleX(1.0f)
            .scaleY(1.0f)
            .setDuration(600)
            .withEndAction { continuePulse(button) }
            .start()
    }

    private fun continuePulse(button: View) {
        pulseButton(button)
    }

    private fun onPermissionResult(isAllowed: Boolean) {
        if (isAllowed) {
            Analytics.logEvent("notifications_permission_granted", "onboarding")
        }
        finish()
    }
}
