/*
 * Shows two plan cards, the selected one fully opaque and the other half transparent, and turns
 * the buy button into a purchase request for the matching subscription product. The choice lives
 * in yearlySelected; selectPlan updates it and redraws. The card click handlers reach selectPlan
 * through the companion functions. Close and purchase go to the single listener the hosting
 * activity sets.
 */
package com.evlarix.fishingcalendarlt.ui.purchases

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.res.AppStringIds
import app.ui.binding.CardItemBinding4
import com.evlarix.fishingcalendarlt.billing.SubscriptionBillingManager

/**
 * The first paywall variant: a yearly and a monthly plan card, a buy button, a close icon and the
 * privacy and terms links.
 */
class PurchaseScreen1View(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface PurchaseScreen1ViewListener {
        fun onCloseRequested()
        fun onPurchaseRequested(selectedProductId: String, productOfferToken: String?)
    }

    companion object {
        // The handler classes (PurchaseScreen1ActionClickListener ...) reach the view through these.
        @JvmStatic fun selectYearlyPlanFor(view: PurchaseScreen1View) = view.selectPlan(true)
        @JvmStatic fun selectMonthlyPlanFor(view: PurchaseScreen1View) = view.selectPlan(false)
    }

    private val binding = CardItemBinding4.inflate(LayoutInflater.from(context), this, true)
    private var listener: PurchaseScreen1ViewListener? = null

    /**
     * The yearly plan starts out selected, as in PurchaseScreen2View.
     */
    private var yearlySelected = true

    /**
     * yearlySelected is declared above this block, so it is already true when updateUi runs at the
     * end.
     */
    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        // The top card is the yearly plan and the bottom card the monthly one; selection and
        // purchase follow this pairing.
        binding.cardTop.addView(AppCompatTextView(context).apply { setText(AppStringIds.yearlyPlanTitle) })
        binding.cardBottom.addView(AppCompatTextView(context).apply { setText(AppStringIds.monthlyPlanTitle) })
        binding.titleText.setText(AppStringIds.privacyPolicyTitle)
        binding.subtitleText.setText(AppStringIds.termsOfServiceTitle)
        binding.actionButton.setText(AppStringIds.continueButton)

        // Card and link clicks go through handler classes, while the buy button and the close icon
        // call in directly.
        binding.cardTop.setOnClickListener(PurchaseScreen1ActionClickListener(this))
        binding.cardBottom.setOnClickListener(PurchaseScreen1SecondActionClickListener(this))
        binding.titleText.setOnClickListener(PurchaseScreen1PrivacyClickListener(this))
        binding.subtitleText.setOnClickListener(PurchaseScreen1TermsClickListener(this))
        binding.actionButton.setOnClickListener { requestPurchase() }
        binding.iconImage.setOnClickListener { listener?.onCloseRequested() }

        updateUi()
    }

    private fun selectPlan(yearly: Boolean) {
        yearlySelected = yearly
        updateUi()
    }

    private fun updateUi() {
        // Example: with the yearly plan selected the top card has alpha 1.0 and the bottom 0.5;
        // choosing monthly swaps them.
        binding.cardTop.alpha = if (yearlySelected) 1.0f else 0.5f
        binding.cardBottom.alpha = if (yearlySelected) 0.5f else 1.0f
    }

    /**
     * No offer token is passed: BillingManager.launchPurchaseFlow then uses the product's first
     * offer.
     */
    private fun requestPurchase() {
        // The chosen product's value is what the listener receives as the product id.
        val sku = if (yearlySelected) SubscriptionBillingManager.SubscriptionProduct.SUB_YEARLY_0 else SubscriptionBillingManager.SubscriptionProduct.SUB_MONTHLY_0
        // With no listener set, the tap does nothing.
        listener?.onPurchaseRequested(sku.value, null)
    }

    fun setPurchaseScreen1ViewListener(l: PurchaseScreen1ViewListener) {
        this.listener = l
    }
}
