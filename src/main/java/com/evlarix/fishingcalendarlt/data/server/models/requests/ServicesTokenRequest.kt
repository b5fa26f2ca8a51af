/*
 * Builds the purchase-token request body from what PurchaseManager.INSTANCE holds. An active
 * subscription token takes priority. Otherwise the one-time full-version token is used and sent
 * with the app package name and the FULL_VERSION product id. When no non-empty token results, the
 * factory returns null.
 */
package com.evlarix.fishingcalendarlt.data.server.models.requests

import com.google.gson.annotations.SerializedName
import com.evlarix.fishingcalendarlt.billing.SubscriptionBillingManager
import com.evlarix.fishingcalendarlt.data.PurchaseManager

data class ServicesTokenRequest(
        @SerializedName("purchaseToken")
        val purchaseToken: String,
        @SerializedName("packageName")
        var packageName: String? = null,
        @SerializedName("productId")
        var productId: String? = null
) {
    companion object {
        fun createServicesTokenRequest(): ServicesTokenRequest? {
            val purchaseManager = PurchaseManager.INSTANCE
            // Set when falling back to the one-time full version purchase token
            val isFullVersionPurchase: Boolean
            val token: String?
            val activeSubscription = purchaseManager.getActiveSubscription()
            // isNullOrEmpty treats an empty subscription string like no subscription, so it falls
            // through to the full-version path.
            if (!activeSubscription.isNullOrEmpty()) {
                token = activeSubscription
                isFullVersionPurchase = false
            } else {
                val unlockAllToken = purchaseManager.getUnlockAllToken()
                if (unlockAllToken.isNullOrEmpty() && purchaseManager.isLegacyEntitled()) {
                    token = ""
                } else {
                    token = unlockAllToken
                }
                isFullVersionPurchase = true
            }
            // Null and empty both lead to the null return here, including the empty value set in
            // the legacy-entitled case.
            if (!token.isNullOrEmpty()) {
                // A subscription request carries only the token, leaving packageName and productId
                // null.
                if (isFullVersionPurchase) {
                    return ServicesTokenRequest(
                            purchaseToken = token,
                            packageName = "com.evlarix.fishingcalendarlt",
                            productId = SubscriptionBillingManager.OneTimeProduct.FULL_VERSION.value
                    )
                }
                return ServicesTokenRequest(
                        purchaseToken = token
                )
            }
            return null
        }
    }
}
