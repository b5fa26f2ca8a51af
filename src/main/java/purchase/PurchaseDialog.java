/*
 * Builds the dialog in onCreate, shows a loading text and asks for products through queryProducts;
 * the answer becomes buttons on the UI thread, and a tap on a button runs buy. Subclasses change
 * what is offered by overriding queryProducts, priceOf and offerTokenOf, and they pass their own
 * title and message through the protected constructor. statusView and productList exist only after
 * onCreate, and every path that writes them starts from a listener registered there. Status
 * changes from billing callbacks go through showStatus, which posts to the UI thread.
 */
package purchase;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.evlarix.fishingcalendarlt.billing.BillingManager;
import com.evlarix.fishingcalendarlt.billing.SubscriptionBillingManager;

import java.util.Collections;
import java.util.List;

import app.res.AppStringIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Offers the one-time purchase of the full version through Play Billing: a button per product
 * that the store offers, with its price. A purchase made is taken from the store's own list, as
 * on every start, and closes the dialog.
 */
public class PurchaseDialog extends Dialog {
    /**
     * The host activity: its UI thread takes every view update from the billing callbacks, and the
     * purchase flow is launched from it.
     */
    protected final Activity activity;
    /**
     * Protected, so subclasses query their own products through the same billing manager.
     */
    protected final SubscriptionBillingManager billing;
    /**
     * String resource ids, not text: onCreate hands them to setText.
     */
    private final int title;
    private final int message;
    /**
     * Both views are found in onCreate and are null before it.
     */
    private TextView statusView;
    private LinearLayout productList;

    public PurchaseDialog(Activity activity, SubscriptionBillingManager billing) {
        this(activity, billing, AppStringIds.purchaseTitle, AppStringIds.purchaseMessage);
    }

    protected PurchaseDialog(Activity activity, SubscriptionBillingManager billing, int title, int message) {
        super(activity);
        this.activity = activity;
        this.billing = billing;
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.purchaseDialog);
        ((TextView) findViewById(ResourceIds.purchaseTitle)).setText(title);
        ((TextView) findViewById(ResourceIds.purchaseMessage)).setText(message);
        statusView = findViewById(ResourceIds.purchaseStatus);
        productList = findViewById(ResourceIds.productList);
        findViewById(ResourceIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // This text stays until the query answers, either with the product list or with an error.
        statusView.setText(AppStringIds.purchaseLoading);
        queryProducts(new BillingManager.QueryAvailableSkusListener() {
            @Override
            public void onSkuDetailsLoaded(final List<ProductDetails> products) {
                // Billing callbacks go through runOnUiThread before any view is touched.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProducts(products);
                    }
                });
            }

            @Override
            public void onSkuQueryError(int code, String debugMessage) {
                // The error code and message are not shown; the user sees only the unavailable
                // text.
                showStatus(AppStringIds.purchaseUnavailable);
            }
        });
    }

    /** Asks the store for the products on offer. */
    protected void queryProducts(BillingManager.QueryAvailableSkusListener listener) {
        // Asks for a single in-app product id, the full version's, and the same listener gets its
        // details.
        billing.querySkuDetails("inapp",
                Collections.singletonList(SubscriptionBillingManager.OneTimeProduct.FULL_VERSION.getValue()), listener);
    }

    /** The price of a product as the store shows it. */
    protected String priceOf(ProductDetails product) {
        ProductDetails.OneTimePurchaseOfferDetails offer = product.getOneTimePurchaseOfferDetails();
        // With no one-time offer the price is empty, so the button shows the name alone.
        return offer == null ? "" : offer.getFormattedPrice();
    }

    /** The offer to buy; null lets the billing manager take the product's first one. */
    protected String offerTokenOf(ProductDetails product) {
        ProductDetails.OneTimePurchaseOfferDetails offer = product.getOneTimePurchaseOfferDetails();
        return offer == null ? null : offer.getOfferToken();
    }

    private void showStatus(final int text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setText(text);
            }
        });
    }

    private void showProducts(List<ProductDetails> products) {
        statusView.setText(products.isEmpty() ? AppStringIds.purchaseUnavailable : AppStringIds.purchaseChoose);
        // Clears earlier buttons, so a second answer replaces the list instead of adding to it.
        productList.removeAllViews();
        for (final ProductDetails product : products) {
            Button button = new Button(getContext());
            // Two spaces separate the name from the price: a product named Full priced 2.99 shows
            // "Full  2.99".
            button.setText(product.getName() + "  " + priceOf(product));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buy(product);
                }
            });
            productList.addView(button);
        }
    }

    private void buy(ProductDetails product) {
        billing.launchPurchaseFlow(activity, product.getProductId(), offerTokenOf(product),
                new BillingManager.MakePurchaseListener() {
                    @Override
                    public void onPurchaseSuccess(List<? extends Purchase> purchases) {
                        // The dialog closes only after restoreSubscriptions runs its callback, and
                        // the dismiss is posted to the UI thread because the thread of that
                        // callback is not fixed here.
                        billing.restoreSubscriptions(new Runnable() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismiss();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onPurchaseError(int code, String debugMessage) {
                        // Every error code gives the same failed text, and the dialog stays open,
                        // so the buttons can be tapped again.
                        showStatus(AppStringIds.purchaseFailed);
                    }
                });
    }
}
