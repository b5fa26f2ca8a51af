/*
 * This activity hosts NewFeaturesScreenView. In onCreate it marks the features as shown, sets the
 * fish library badge when that feature is loaded, and finishes at once if nothing was loaded. A
 * back press and the view's finish callback both lead to finishOnboarding, which may open login
 * before finishing. Billing connects on each onStart and restores subscriptions in the connection
 * callback; the connection ends in onDestroy.
 */
package com.evlarix.fishingcalendarlt.ui.onboarding

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import app.res.BaseActivity
import app.auth.AuthGate
import com.evlarix.fishingcalendarlt.billing.SubscriptionBillingManager
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import app.ui.binding.NewFeaturesBinding

class NewFeaturesScreenViewActivity : BaseActivity() {
    private lateinit var binding: NewFeaturesBinding
    private lateinit var billing: SubscriptionBillingManager

    companion object {
        fun hasNewFeatures(): Boolean {
            return NewFeaturesScreenView.hasNewFeatures()
        }

        private fun setupBilling(activity: NewFeaturesScreenViewActivity) {
            activity.billing.restoreSubscriptions {
                onBillingSynced()
            }
        }

        private fun onBillingSynced() {
            // No action needed once purchases are restored
        }
    }

    /**
     * Login opens only when the community page was among the loaded features and the user is
     * premium or on trial. The activity finishes either way.
     */
    fun finishOnboarding() {
        val hasCommunity = binding.featuresView.loadedFeatures.contains(NewFeaturesScreenView.Feature.COMMUNITY)
        if (hasCommunity && PurchaseManager.INSTANCE.isPremiumOrTrial()) {
            AuthGate.launchLogin(this, true)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billing = SubscriptionBillingManager(this)
        binding = NewFeaturesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishOnboarding()
                }
            }
        )

        binding.featuresView.setNewFeaturesScreenViewListener(object : NewFeaturesScreenView.NewFeaturesScreenViewListener {
            override fun onFeaturesFinished() {
                finishOnboarding()
            }
        })
        
        // Inflating the binding constructs the view, which has already read the stored version in
        // its init. Marking after that does not change this screen's list, but it counts the
        // features as shown even if the user leaves early.
        AppPreferences.INSTANCE.markNewFeaturesShown()

        if (binding.featuresView.loadedFeatures.contains(NewFeaturesScreenView.Feature.FISH_LIBRARY)) {
            AppPreferences.INSTANCE.setShowFishLibBadge(true)
        }

        // If no features are loaded (e.g., already seen all), just finish
        if (binding.featuresView.loadedFeatures.isEmpty()) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        billing.endConnection()
    }

    override fun onStart() {
        super.onStart()
        // A connection is started on every onStart, and the restore runs inside the connection
        // callback.
        billing.startConnection {
            setupBilling(this)
        }
    }
}
