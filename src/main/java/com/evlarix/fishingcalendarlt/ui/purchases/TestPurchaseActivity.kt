/*
 * Shows a subscription screen with a yearly and a monthly plan, fills in their prices from Play
 * Billing offer details, and starts a purchase for the chosen plan. onCreate wires the click
 * listeners, queries products and draws the fallback UI. onStart connects billing, restores
 * subscriptions and then queries products again. Query results land in three nullable offer fields
 * and are redrawn on the main thread, while selectedPlan drives the highlight, the button text and
 * which product and offer token are bought. A successful purchase acknowledges the first purchased
 * item and records its token before the screen closes.
 */
package com.evlarix.fishingcalendarlt.ui.purchases

import android.os.Bundle
import android.view.View
import app.res.BaseActivity
import app.ui.binding.OverlayBinding
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.evlarix.fishingcalendarlt.billing.BillingManager
import com.evlarix.fishingcalendarlt.billing.SubscriptionBillingManager
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import kotlin.math.ceil

class TestPurchaseActivity : BaseActivity() {
    lateinit var binding: OverlayBinding

    private lateinit var billing: SubscriptionBillingManager

    /**
     * 0 means yearly and 1 means monthly, so the screen opens on yearly; updatePlanUi and
     * onPurchaseClicked treat any nonzero value as monthly.
     */
    private var selectedPlan = 0

    /**
     * All three offer fields stay null until queryProducts stores a result, and a null field makes
     * that plan show no price; trialYearlyDetails only ever holds the yearly offer whose id is
     * "freetrial".
     */
    private var yearlyDetails: ProductDetails.SubscriptionOfferDetails? = null
    private var trialYearlyDetails: ProductDetails.SubscriptionOfferDetails? = null
    private var monthlyDetails: ProductDetails.SubscriptionOfferDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        billing = SubscriptionBillingManager(this)

        this.binding = OverlayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.panelTwo.setOnClickListener(View.OnClickListener { view: View -> this.onYearlyPlanClicked(view) })
        binding.panelOne.setOnClickListener(View.OnClickListener { view: View -> this.onMonthlyPlanClicked(view) })
        binding.titleText.setOnClickListener(View.OnClickListener { view: View -> this.onPurchaseClicked(view) })

        // Offers are still null at this point, so updatePlanUi draws the fallback labels; products
        // are queried a second time once the connection from onStart is set up.
        queryProducts()
        updatePlanUi()
    }

    override fun onStart() {
        super.onStart()
        // The callback chain runs connect, then restoreSubscriptions, then
        // queryProductsAfterConnect, in that order.
        billing.startConnection { this.startBillingConnection() }
    }

    override fun onDestroy() {
        super.onDestroy()
        billing.endConnection()
    }

    class PurchaseResultListener(private val activity: TestPurchaseActivity) : BillingManager.MakePurchaseListener {
        override fun onPurchaseSuccess(purchases: List<Purchase>?) {
            // Only the first item in the PURCHASED state is handled; if there is none, nothing is
            // acknowledged or stored, but the screen still closes.
            val purchase = purchases?.firstOrNull { it.getPurchaseState() == Purchase.PurchaseState.PURCHASED }
            if (purchase != null) {
                activity.billing.acknowledgePurchase(
                    purchase.getPurchaseToken(),
                    null)
                // The token is recorded right after acknowledgement is requested, without waiting
                // for a result, because no listener is passed.
                PurchaseManager.INSTANCE.updateActiveSubscription(purchase.getPurchaseToken())
            }

            activity.finish()
        }

        override fun onPurchaseError(code: Int, message: String) {
            // A cancelled purchase keeps the screen open
            if (code != BillingResponseCode.USER_CANCELED) {
                activity.finish()
            }
        }
    }

    private fun selectMonthlyPlan() {
        selectedPlan = 1
        updatePlanUi()
    }

    private fun selectYearlyPlan() {
        selectedPlan = 0
        updatePlanUi()
    }

    /**
     * Rebuilds the plan views from the offer fields and selectedPlan, so it can run again whenever
     * either of them changes.
     */
    private fun updatePlanUi() {
        val priceTemplate = "%s"

        val yearlyDetails = this.yearlyDetails
        val monthlyDetails = this.monthlyDetails

        // Prices are shown only when both the monthly and the yearly offer are known; if either is
        // missing, the else branch restores the plain labels and hides the extras.
        if (monthlyDetails != null && yearlyDetails != null) {
            binding.labelThree.setVisibility(View.VISIBLE)

            binding.footerThree.setText("ValuePlanPrice_Def")

            // With a trial offer present the subtitle is shown, and the button mentions the free
            // trial only while yearly is selected.
            if (trialYearlyDetails != null) {
                binding.subtitleText.setVisibility(View.VISIBLE)
                if (selectedPlan == 0) {
                    binding.titleText.setText("StartPlanWithFreeTrial")
                } else {
                    binding.titleText.setText("StartPlan")
                }
            } else {
                binding.subtitleText.setVisibility(View.INVISIBLE)
                binding.titleText.setText("StartPlan")
            }

            val yearlyPriceString: String?
            val yearlyPricePhases = yearlyDetails.getPricingPhases().getPricingPhaseList()
            // Only the first pricing phase is read; an empty phase list leaves the plain label
            // without a price.
            if (!yearlyPricePhases.isEmpty()) {
                yearlyPriceString = yearlyPricePhases.get(0).getFormattedPrice()
            } else {
                yearlyPriceString = null
            }

            val monthlyPriceString: String?
            val monthlyPricePhases = monthlyDetails.getPricingPhases().getPricingPhaseList()
            if (!monthlyPricePhases.isEmpty()) {
                monthlyPriceString = monthlyPricePhases.get(0).getFormattedPrice()
            } else {
                monthlyPriceString = null
            }

            if (yearlyPriceString != null) {
                binding.footerThree.setText("ValuePlan " + String.format(priceTemplate, yearlyPriceString))
            } else {
                binding.footerThree.setText("ValuePlan")
            }

            if (monthlyPriceString != null) {
                binding.labelOne.setText("MonthlyPlan " + String.format(priceTemplate, monthlyPriceString))
                binding.footerOne.setVisibility(View.VISIBLE)
                binding.footerOne.setText(String.format(priceTemplate, monthlyPriceString))
            } else {
                binding.labelOne.setText("MonthlyPlan")
                binding.footerOne.setVisibility(View.INVISIBLE)
            }

            val yearlyPriceAmount = if (!yearlyPricePhases.isEmpty()) yearlyPricePhases.get(0).getPriceAmountMicros() else null
            val monthlyPriceAmount = if (!monthlyPricePhases.isEmpty()) monthlyPricePhases.get(0).getPriceAmountMicros() else null

            if (yearlyPriceAmount != null && monthlyPriceAmount != null) {
                // Savings of the yearly plan against twelve monthly payments
                val discount = 1 - yearlyPriceAmount.toFloat() / (monthlyPriceAmount * 12)
                val percentage = ceil((discount * 100).toDouble()).toInt()
                // If either amount is missing, labelThree keeps whatever text it already had.
                binding.labelThree.setText("-$percentage%*")
            }
        } else {
            binding.labelThree.setVisibility(View.INVISIBLE)
            binding.footerOne.setVisibility(View.INVISIBLE)
            binding.subtitleText.setVisibility(View.INVISIBLE)

            binding.footerThree.setText("ValuePlan")
            binding.labelOne.setText("MonthlyPlan")
            binding.titleText.setText("StartPlan")
        }

        // The selected panel gets -0x10000, which is opaque red as ARGB 0xFFFF0000, and the other
        // panel becomes fully transparent.
        if (selectedPlan == 0) {
            binding.panelOne.setBackgroundColor(0x00000000)
            binding.panelTwo.setBackgroundColor(-0x10000)
        } else {
            binding.panelOne.setBackgroundColor(-0x10000)
            binding.panelTwo.setBackgroundColor(0x00000000)
        }
    }

    private fun scheduleRefresh() {
        // Views may only be changed on the main thread, and runOnUiThread runs the refresh at once
        // if already there, otherwise it posts it.
        runOnUiThread(Runnable { this.refreshPlanUi() })
    }

    /**
     * Refresh the view with the currently selected plan and subscription price information (if
     * available).
     */
    private fun refreshPlanUi() {
        updatePlanUi()
    }

    private fun onPricesLoaded() {
        scheduleRefresh()
    }

    private fun queryProducts() {
        billing.querySubscriptionSkus(object : BillingManager.QueryAvailableSkusListener {
            override fun onSkuDetailsLoaded(skuDetailsList: List<ProductDetails>) {
                for (details in skuDetailsList) {
                    val offers = details.getSubscriptionOfferDetails()

                    if (offers.isNullOrEmpty()) {
                        continue
                    }

                    // The monthly product uses only its first offer.
                    if (details.getProductId() == SubscriptionBillingManager.SubscriptionProduct.SUB_MONTHLY_LEGACY.value) {
                        setMonthlyDetails(offers.get(0))
                    } else if (details.getProductId() == SubscriptionBillingManager.SubscriptionProduct.SUB_YEARLY_LEGACY.value) {
                        // Every yearly offer other than "freetrial" overwrites yearlyDetails, so
                        // when there are several, the last one in the list wins.
                        for (detail in offers) {
                            val offerId = detail.getOfferId()

                            if (offerId != null && offerId == "freetrial") {
                                setTrialYearlyDetails(detail)
                            } else {
                                setYearlyDetails(detail)
                            }
                        }
                    }
                }
                // The redraw runs even when no product matched, and then leaves the fields as they
                // were.
                onPricesLoaded()
            }

            override fun onSkuQueryError(errorCode: Int, message: String) {
                // On a query error the UI is redrawn from any offers stored earlier, or from the
                // fallback labels if there are none.
                onPricesLoaded()
            }
        })
    }

    private fun setYearlyDetails(details: ProductDetails.SubscriptionOfferDetails) {
        this.yearlyDetails = details
    }

    private fun setTrialYearlyDetails(details: ProductDetails.SubscriptionOfferDetails) {
        this.trialYearlyDetails = details
    }

    private fun setMonthlyDetails(details: ProductDetails.SubscriptionOfferDetails) {
        this.monthlyDetails = details
    }

    private fun onYearlyPlanClicked(view: View) {
        selectYearlyPlan()
    }

    private fun onMonthlyPlanClicked(view: View) {
        selectMonthlyPlan()
    }

    private fun onPurchaseClicked(view: View) {
        val product: String
        var offerToken: String? = null

        if (selectedPlan == 0) {
            product = SubscriptionBillingManager.SubscriptionProduct.SUB_YEARLY_LEGACY.value

            // If offers have not loaded, offerToken stays null and launchPurchaseFlow receives
            // null.
            if (this.yearlyDetails != null) {
                offerToken = this.yearlyDetails!!.getOfferToken()
            }

            // The free trial offer takes precedence over the plain yearly offer
            if (this.trialYearlyDetails != null) {
                offerToken = this.trialYearlyDetails!!.getOfferToken()
            }
        } else {
            product = SubscriptionBillingManager.SubscriptionProduct.SUB_MONTHLY_LEGACY.value

            if (this.monthlyDetails != null) {
                offerToken = this.monthlyDetails!!.getOfferToken()
            }
        }

        billing.launchPurchaseFlow(this, product, offerToken, PurchaseResultListener(this))
    }

    private fun startBillingConnection() {
        // Restoring comes before the product query, so the second query only starts once
        // restoreSubscriptions calls back.
        billing.restoreSubscriptions { this.queryProductsAfterConnect() }
    }

    private fun queryProductsAfterConnect() {
        queryProducts()
    }

    /**
     * Closes the screen; onCreate does not register it, so it takes a View to fit a
     * layout-declared click handler.
     */
    fun onClickCancel(v: View) {
        this.finish()
    }

    companion object {
        private val TAG: String = TestPurchaseActivity::class.java.getSimpleName()
    }
}
