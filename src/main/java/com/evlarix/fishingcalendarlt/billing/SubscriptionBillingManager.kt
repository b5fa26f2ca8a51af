/*
 * Restores the user's entitlement from the store by checking subscriptions first and falling back
 * to one-time purchases only when no subscription is PURCHASED. The token of the first completed
 * purchase is written to PurchaseManager, as activeSubscription or unlockAllToken, and
 * PurchaseChangeHandler is notified only when that token differs from the stored one. Purchases of
 * the queried type are then acknowledged. The runnable runs when the chain ends, including after a
 * failed query, which leaves the stored tokens untouched.
 */
package com.evlarix.fishingcalendarlt.billing

import android.content.Context

import com.android.billingclient.api.Purchase

import com.evlarix.fishingcalendarlt.data.PurchaseManager

import purchase.PurchaseChangeHandler

class SubscriptionBillingManager(context: Context) : BillingManager(context) {

    fun restoreSubscriptions(runnable: Runnable?) {
        querySubscriptions(SubscriptionRestoreCallback(runnable, this))
    }

    class SubscriptionRestoreCallback(private val runnable: Runnable?, private val manager: SubscriptionBillingManager) : QueryPurchasesListener {

        override fun onPurchasesLoaded(purchases: List<Purchase>) {
            // Pending purchases are left out, so they grant nothing until the store reports them
            // as PURCHASED.
            val completedPurchases = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            if (completedPurchases.isNotEmpty()) {
                // Compared before updating, because after the update the two tokens would always
                // match.
                val isActiveSubscriptionTheSame = (completedPurchases[0].purchaseToken == PurchaseManager.INSTANCE.activeSubscription)

                PurchaseManager.INSTANCE.updateActiveSubscription(completedPurchases[0].purchaseToken)

                if (!isActiveSubscriptionTheSame) {
                    PurchaseChangeHandler.onPurchaseChanged()
                }

                runnable?.run()
            } else {
                // The subscription is cleared before the in-app query starts, and the runnable is
                // passed on so it runs only after that query answers.
                PurchaseManager.INSTANCE.updateActiveSubscription(null)

                val inAppPurchaseCallback = InAppRestoreCallback(manager, runnable)
                manager.queryInAppPurchases(inAppPurchaseCallback)
            }
            // Acknowledges the subscription list in both branches, so it can run before the in-app
            // query has answered.
            manager.acknowledgeUnacknowledged(purchases)
        }

        override fun onPurchasesUnavailable() {
            runnable?.run()
        }

        class InAppRestoreCallback(private val manager: SubscriptionBillingManager, private val runnable: Runnable?) : QueryPurchasesListener {

            override fun onPurchasesLoaded(purchases: List<Purchase>) {
                val completedPurchases = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                if (completedPurchases.isNotEmpty()) {
                    // The stored unlock token is compared before being overwritten, for the same
                    // reason as the subscription check.
                    val isUnlockTokenTheSame = (completedPurchases[0].purchaseToken == PurchaseManager.INSTANCE.unlockAllToken)

                    PurchaseManager.INSTANCE.unlockAllToken = completedPurchases[0].purchaseToken
                    if (!isUnlockTokenTheSame) {
                        PurchaseChangeHandler.onPurchaseChanged()
                    }
                } else {
                    PurchaseManager.INSTANCE.unlockAllToken = null
                }
                manager.acknowledgeUnacknowledged(purchases)
                runnable?.run()
            }

            override fun onPurchasesUnavailable() {
                runnable?.run()
            }

        }
    }

    /**
     * Each value is a store product id; querySubscriptionSkus requests every entry, legacy ones
     * included.
     */
    enum class SubscriptionProduct(val value: String) {
        SUB_MONTHLY_LEGACY("subscription_month"),
        SUB_6MONTHS_LEGACY("subscription_6_months"),
        SUB_YEARLY_LEGACY("subscription_year"),

        SUB_WEEKLY_0("subscription_week_0"),
        SUB_MONTHLY_0("subscription_month_0"),
        SUB_YEARLY_0("subscription_year_0")
    }

    enum class OneTimeProduct(val value: String) {
        FULL_VERSION("full_version") // A one time purchase
    }

    companion object {
        private val TAG = SubscriptionBillingManager::class.java.simpleName
    }

    /**
     * Builds the id list from all SubscriptionProduct entries, in declaration order, and queries
     * them as subscriptions, which also refills the product cache used by launchPurchaseFlow.
     */
    fun querySubscriptionSkus(listener: QueryAvailableSkusListener) {
        val productIds: MutableList<String> = ArrayList()
        for (productId in SubscriptionProduct.entries) {
            productIds.add(productId.value)
        }
        querySkuDetails("subs", productIds, listener)
    }

}
