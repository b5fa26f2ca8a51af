/*
 * Wraps the Play Billing client so the app can connect to the store, load product details, start a
 * purchase, read back owned purchases and acknowledge them. querySkuDetails fills the
 * productDetailsList cache, and launchPurchaseFlow looks products up only in that cache, so a
 * successful details query must come before a purchase. A purchase result arrives later through
 * purchasesUpdatedListener, which hands it to the listener that launchPurchaseFlow stored and then
 * clears that listener. The client is built once in init, connected by startConnection before the
 * other calls, and released by endConnection.
 */
package com.evlarix.fishingcalendarlt.billing

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

abstract class BillingManager(private val context: Context) {

    /**
     * Changed only by querySkuDetails when the store returns a non-empty list, and then replaced
     * as a whole rather than merged, so a later query for other ids drops the earlier entries.
     */
    private val productDetailsList = arrayListOf<ProductDetails>()
    /**
     * Holds the listener of the most recent purchase flow, so starting a second flow before the
     * first reports makes the first listener miss its result.
     */
    private var purchaseListener: MakePurchaseListener? = null

    private var billingClient: BillingClient
    /**
     * Receives every purchase update from the billing client, whichever flow or store event caused
     * it.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchaseListener?.onPurchaseSuccess(purchases)
        } else {
            BillingHelper.log("Purchase error, code: ${billingResult.responseCode}, message: ${billingResult.debugMessage}")
            purchaseListener?.onPurchaseError(billingResult.responseCode, billingResult.debugMessage)
        }
        // Cleared after either outcome so a later update does not reach a listener whose flow has
        // already reported.
        purchaseListener = null
    }

    init {
        // Pending purchases are enabled for one-time products, so purchases can be returned in the
        // PENDING state; the callers filter on PURCHASED.
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    /**
     * The runnable runs once the attempt ends, whether or not it connected, and can run again if
     * the service later disconnects and reconnects, so it must cope with an unready client and
     * repeated calls.
     */
    fun startConnection(runnable: Runnable?) {
        BillingHelper.log("Starting connection")
        connectWithRetry(runnable, 0)
    }

    fun endConnection() {
        BillingHelper.log("Ending connection")
        billingClient.endConnection()
    }

    /**
     * Starting from 0, each disconnect makes a new attempt with retryCount one higher, so the
     * attempt made with retryCount 8 is the last, nine attempts in all.
     */
    private fun connectWithRetry(runnable: Runnable?, retryCount: Int) {
        if (!billingClient.isReady) {
            try {
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        BillingHelper.log("Connection finished ${billingResult.responseCode} ${billingResult.debugMessage} ${billingClient.isReady}")
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // The billing client is ready
                        }
                        // Runs on any setup result, errors included, so callers get control back
                        // even when billing is unavailable.
                        runnable?.run()
                    }

                    override fun onBillingServiceDisconnected() {
                        BillingHelper.log("Connection disconnected")
                        // Retry up to 8 times, then run the callback anyway
                        if (retryCount < 8) {
                            connectWithRetry(runnable, retryCount + 1)
                        } else {
                            runnable?.run()
                        }
                    }
                })
            } catch (e: Exception) {
                // A thrown exception is not retried; the runnable still runs so the caller is not
                // left waiting.
                runnable?.run()
            }
        } else {
            BillingHelper.log("Already ready...")
            // Already connected, so the runnable runs at once on the calling thread.
            runnable?.run()
        }
    }

    fun launchPurchaseFlow(activity: Activity, selectedProductId: String, offerToken: String?, listener: MakePurchaseListener) {
        BillingHelper.log("Making purchase")
        purchaseListener = listener

        // Only products loaded by an earlier querySkuDetails call are found; an id that was not
        // loaded fails with code 0.
        val productDetails = productDetailsList.firstOrNull { it.productId == selectedProductId }

        if (productDetails == null) {
            listener.onPurchaseError(0, "productId not found")
            return
        }

        var finalOfferToken = offerToken
        if (finalOfferToken == null) {
            // With no token given, the token of the first subscription offer is used; a product
            // with no subscription offers leaves it null and fails below.
            finalOfferToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken
        }
        if (finalOfferToken == null) {
            listener.onPurchaseError(0, "offerToken not found")
            return
        }

        val productDetailsParams = com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(finalOfferToken)
            .build()
        // Exactly one product is bought per flow.
        val flowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productDetailsParams))
            .build()

        // response is sent back through the PurchasesUpdatedListener callback
        billingClient.launchBillingFlow(activity, flowParams)
    }

    /**
     * skuType is a product type string such as "subs" or "inapp". An OK but empty answer reports
     * an empty list and leaves the cache as it was.
     */
    fun querySkuDetails(
        skuType: String,
        skuIds: List<String>,
        listener: QueryAvailableSkusListener
    ) {
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(skuIds.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(skuType)
                    .build()
            })
            .build()

        billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsResult ->
            val skuDetails = productDetailsResult.productDetailsList
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetails.isNotEmpty()) {
                    BillingHelper.log("SkuDetails fetched: $skuDetails")
                    productDetailsList.clear()
                    productDetailsList.addAll(skuDetails)
                    listener.onSkuDetailsLoaded(skuDetails)
                } else {
                    BillingHelper.log("SkuDetails fetched: empty")
                    listener.onSkuDetailsLoaded(emptyList())
                }
            } else {
                BillingHelper.log("SkuDetails failed fetch: ${billingResult.debugMessage}")
                listener.onSkuQueryError(billingResult.responseCode, billingResult.debugMessage)
            }
        }
    }

    fun queryInAppPurchases(listener: QueryPurchasesListener) {
        queryPurchasesByType("inapp", listener)
    }

    fun querySubscriptions(listener: QueryPurchasesListener) {
        queryPurchasesByType("subs", listener)
    }

    /**
     * A failed query calls onPurchasesUnavailable, while an OK answer always calls
     * onPurchasesLoaded, with an empty list when the store has none, so callers can tell "no
     * purchases" from "no answer".
     */
    private fun queryPurchasesByType(skuType: String, listener: QueryPurchasesListener) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
            .setProductType(skuType)
            .build()) { billingResult, purchaseList ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                BillingHelper.log("Purchases fetch error for skuType $skuType: code: ${billingResult.responseCode}, message: ${billingResult.debugMessage}")
                // No answer is no list: what the store said last stays.
                listener.onPurchasesUnavailable()
                return@queryPurchasesAsync
            }
            if (purchaseList.isNotEmpty()) {
                BillingHelper.log("Purchases fetched for skuType $skuType: $purchaseList")
                listener.onPurchasesLoaded(purchaseList)
            } else {
                BillingHelper.log("Purchases fetched for skuType $skuType: empty")
                listener.onPurchasesLoaded(emptyList())
            }
        }
    }

    /**
     * The listener is optional; without one the result of the acknowledgement is dropped.
     */
    fun acknowledgePurchase(purchaseToken: String, listener: AcknowledgePurchaseListener?) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient.acknowledgePurchase(params) { billingResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                listener?.onAcknowledged()
            } else {
                listener?.onAcknowledgeError(billingResult.responseCode, billingResult.debugMessage)
            }
        }
    }

    /**
     * Only completed purchases that are not yet acknowledged are sent, so pending ones wait for a
     * later pass; Play refunds purchases left unacknowledged for three days. Each request is sent
     * without a listener.
     */
    fun acknowledgeUnacknowledged(purchases: List<Purchase>) {
        for (purchase in purchases) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                val purchaseToken = purchase.purchaseToken
                acknowledgePurchase(purchaseToken, null)
            }
        }
    }

    interface QueryAvailableSkusListener {
        fun onSkuDetailsLoaded(skuDetailsList: List<ProductDetails>)
        fun onSkuQueryError(code: Int, message: String)
    }

    interface QueryPurchasesListener {
        fun onPurchasesLoaded(purchases: List<Purchase>)
        fun onPurchasesUnavailable()
    }

    interface MakePurchaseListener {
        fun onPurchaseSuccess(purchases: List<Purchase>?)
        fun onPurchaseError(code: Int, message: String)
    }

    interface AcknowledgePurchaseListener {
        fun onAcknowledged()
        fun onAcknowledgeError(code: Int, message: String)
    }

    /**
     * Naming the companion BillingHelper is what lets the BillingHelper.log calls inside the class
     * resolve.
     */
    companion object BillingHelper {
        private val TAG = BillingManager::class.java.simpleName

        // Logging is a no-op
        private fun log(message: String) {
        }

        // Length in days of the first free pricing phase, or null if there is none
        fun ProductDetails.SubscriptionOfferDetails.getBillingPeriod2(): String? {
            var freeTrialPeriod: String? = null
            // Only the first zero-priced phase is read; its billingPeriod is an ISO 8601 duration
            // such as "P7D".
            this.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros == 0L }?.let { pricingPhase ->
                pricingPhase.billingPeriod.let {
                    freeTrialPeriod = periodToDays(it)
                }
            }
            return freeTrialPeriod
        }

        /**
         * Strips the unit letters and scales weeks by 7 and months by 30, returning the number as
         * text: "P1W" gives "1" then "7", "P1M" gives "30", and "P3D" gives "3".
         */
        private fun periodToDays(period: String): String {
            var result = period
            result = result.replace("P", "", false)
            result = result.replace("D", "", false)
            result = result.replace("W", "", false)
            result = result.replace("M", "", false)
            result = result.replace("Y", "", false)

            if (period.contains("W")) {
                result = (result.toInt()*7).toString()
            } else if (period.contains("M")) {
                result = (result.toInt()*30).toString()
            }
            return result
        }
    }
}
