/*
 * Reuses PurchaseDialog's layout and purchase flow for subscriptions and changes only the query,
 * the shown price and the offer token.
 */
package purchase;

import android.app.Activity;

import com.android.billingclient.api.ProductDetails;
import com.evlarix.fishingcalendarlt.billing.BillingManager;
import com.evlarix.fishingcalendarlt.billing.SubscriptionBillingManager;

import java.util.List;

import app.res.AppStringIds;

/** Offers the app's subscriptions through Play Billing, each with the price of its first offer. */
public class SubscriptionDialog extends PurchaseDialog {

    public SubscriptionDialog(Activity activity, SubscriptionBillingManager billing) {
        super(activity, billing, AppStringIds.subscriptionTitle, AppStringIds.subscriptionMessage);
    }

    @Override
    protected void queryProducts(BillingManager.QueryAvailableSkusListener listener) {
        billing.querySubscriptionSkus(listener);
    }

    @Override
    protected String priceOf(ProductDetails product) {
        List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) return "";
        // Only the first offer counts, and its last pricing phase gives the price: a trial phase
        // followed by a monthly phase shows the monthly price.
        List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
        return phases.isEmpty() ? "" : phases.get(phases.size() - 1).getFormattedPrice();
    }

    @Override
    protected String offerTokenOf(ProductDetails product) {
        // Always null, for every subscription product.
        return null;
    }
}
