/*
 * Builds the paywall from a billing manager and two screen views. onCreate picks the visible
 * variant and sends both variants' buy and close requests to purchase. On each start, the billing
 * connection opens, subscriptions are restored from the store, and then the offers are queried and
 * given to PurchaseScreen2View. That view also owns the auto-scroll tied to resume and pause. A
 * successful purchase restores subscriptions again before the screen may close.
 */
package com.evlarix.fishingcalendarlt.ui.purchases

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.res.BaseActivity
import app.ui.binding.PurchaseBinding
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.evlarix.fishingcalendarlt.billing.BillingManager
import com.evlarix.fishingcalendarlt.billing.SubscriptionBillingManager
import com.evlarix.fishingcalendarlt.data.AppPreferences

/**
 * The paywall. It shows PurchaseScreen2View for the "valuePlan" screen type and
 * PurchaseScreen1View otherwise, loads the subscription offers and launches the store's purchase
 * flow. Entitlement is only ever taken from the store, through restoreSubscriptions.
 */
class PurchaseActivity : BaseActivity() {

    companion object PurchaseLauncher {
        /**
         * requireSubscription, showTrial, startMonthly and startYearly need no extra handling here:
         * the paywall only sells subscriptions, always offers both plans, and offers the trial
         * whenever the store has one.
         */
        fun start(
            caller: Context,
            source: String? = null,
            requireSubscription: Boolean = false,
            closeOnSuccess: Boolean = false,
            showTrial: Boolean = false,
            startMonthly: Boolean = false,
            startYearly: Boolean = false
        ) {
            val intent = Intent(caller, PurchaseActivity::class.java)
            // Only source and closeOnSuccess travel in the intent; a null source is stored as
            // null.
            intent.putExtra("source", source)
            intent.putExtra("closeOnSuccess", closeOnSuccess)
            caller.startActivity(intent)
        }
    }

    private lateinit var binding: PurchaseBinding
    private lateinit var billing: SubscriptionBillingManager
    /**
     * Read from the intent in onCreate; it decides whether a completed purchase closes the screen.
     */
    private var closeOnSuccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before the listeners below are set, so billing exists whenever they call
        // purchase.
        billing = SubscriptionBillingManager(this)
        binding = PurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        closeOnSuccess = intent.getBooleanExtra("closeOnSuccess", false)
        Analytics.logEvent("purchase_screen_opened", "source", intent.getStringExtra("source"))

        // Any other value, null included, shows the first variant.
        val valuePlan = AppPreferences.INSTANCE.purchaseScreenType == "valuePlan"
        binding.screen2View.visibility = if (valuePlan) View.VISIBLE else View.GONE
        binding.screen1View.visibility = if (valuePlan) View.GONE else View.VISIBLE

        binding.screen2View.setPurchaseScreen2ViewListener(object : PurchaseScreen2View.PurchaseScreen2ViewListener {
            override fun onCloseRequested() {
                finish()
            }

            override fun onPurchaseRequested(selectedProductId: String, productOfferToken: String?) {
                purchase(selectedProductId, productOfferToken)
            }
        })
        binding.screen1View.setPurchaseScreen1ViewListener(object : PurchaseScreen1View.PurchaseScreen1ViewListener {
            override fun onCloseRequested() {
                finish()
            }

            override fun onPurchaseRequested(selectedProductId: String, productOfferToken: String?) {
                purchase(selectedProductId, productOfferToken)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The nested callbacks fix the order: connect, then restore, then query products. This
        // runs again each time the screen comes back to the foreground.
        billing.startConnection { billing.restoreSubscriptions { queryProducts() } }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the second variant whether or not it is the visible one.
        binding.screen2View.startAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        binding.screen2View.pauseAutoScroll()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The billing connection is closed only when the activity is destroyed.
        billing.endConnection()
    }

    private fun queryProducts() {
        billing.querySubscriptionSkus(object : BillingManager.QueryAvailableSkusListener {
            override fun onSkuDetailsLoaded(skuDetailsList: List<ProductDetails>) {
                // The loaded offers go to the second variant's view.
                binding.screen2View.setPurchasesData(skuDetailsList)
            }

            override fun onSkuQueryError(code: Int, message: String) {
                // A query error sets the fetch-error state on that same view.
                binding.screen2View.setFetchError(true)
            }
        })
    }

    private fun purchase(productId: String, offerToken: String?) {
        billing.launchPurchaseFlow(this, productId, offerToken, object : BillingManager.MakePurchaseListener {
            override fun onPurchaseSuccess(purchases: List<Purchase>?) {
                // The store's own purchase list decides the entitlement, as on every start.
                billing.restoreSubscriptions {
                    // runOnUiThread makes finish run on the main thread, whatever thread calls
                    // back; with closeOnSuccess false the paywall stays open.
                    runOnUiThread { if (closeOnSuccess) finish() }
                }
            }

            override fun onPurchaseError(code: Int, message: String) {
                // A cancelled purchase keeps the screen open, as in TestPurchaseActivity.
                if (code != BillingResponseCode.USER_CANCELED) {
                    // Any other error code closes the paywall.
                    finish()
                }
            }
        })
    }
}
