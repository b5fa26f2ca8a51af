/*
 * Shows the app's paywall and ad setup according to premium status read from the PurchaseManager
 * singleton. onCreate builds the billing manager that every later step uses. Each onStart connects
 * to billing, restores subscriptions, and then, on the UI thread, refreshes the status text and
 * may open a purchase screen requested through an intent extra. onDestroy closes any showing
 * dialog and ends the billing connection.
 */
package com.evlarix.fishingcalendarlt;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import base.BaseBillingActivity;
import com.evlarix.fishingcalendarlt.billing.SubscriptionBillingManager;
import purchase.PurchaseDialog;
import com.evlarix.fishingcalendarlt.data.PurchaseManager;
import purchase.SubscriptionDialog;

public class FishingCalendarLTActivity extends BaseBillingActivity {

    private SubscriptionBillingManager billingHelper;
    PurchaseDialog purchaseDialog;
    SubscriptionDialog subscriptionDialog;

    private void showPurchaseScreenFromExtra() {
        // The extra is removed right after it is read, so a later onStart with the same intent
        // opens no dialog. After that, hasStartPurchaseExtra also returns false.
        final long startPurScrType = getIntent().getLongExtra("extra_onStartPurScrType", 0);
        getIntent().removeExtra("extra_onStartPurScrType");

        // 0 is the default when the extra is absent. Any nonzero value other than 1 or 2 from a
        // non-premium user opens nothing. A premium user skips the dialogs and gets
        // onPurchaseComplete at once.
        if (startPurScrType != 0) {
            if (!PurchaseManager.INSTANCE.isPremium()) {
                if (startPurScrType == 1) {
                    purchaseDialog = new PurchaseDialog(this,
                            billingHelper);
                    purchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            updateStatusMessage();
                            // Runs after the status refresh on dismissal, whether or not anything
                            // was bought.
                            onPurchaseComplete();
                        }
                    });
                    purchaseDialog.show();
                }

                if (startPurScrType == 2) {
                    subscriptionDialog = new SubscriptionDialog(this,
                            billingHelper);
                    subscriptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            updateStatusMessage();
                            onPurchaseComplete();
                        }
                    });
                    subscriptionDialog.show();
                }

            } else {
                onPurchaseComplete();
            }
        }
    }

    @Override
    public int getInterstitialType() {
        // This getter and the two below return -1 for premium users and a fixed positive value
        // otherwise. Premium status is the only input.
        if (!PurchaseManager.INSTANCE.isPremium()) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int getRewardType() {
        if (!PurchaseManager.INSTANCE.isPremium()) {
            return 3;
        } else {
            return -1;
        }
    }

    @Override
    public int getBannerType() {
        if (!PurchaseManager.INSTANCE.isPremium()) {
            return 3;
        } else {
            return -1;
        }
    }

    @Override
    public boolean hasStartPurchaseExtra() {
        // Uses > 0, so a negative extra counts as absent here even though
        // showPurchaseScreenFromExtra treats it as a request.
        return getIntent().getLongExtra("extra_onStartPurScrType", 0) > 0;
    }

    @Override
    public void logError(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void updateStatusMessage() {
        // The base lines come first and the app name is appended after them.
        super.updateStatusMessage();
        messenger.addLine(getString(R.string.app_name));

        if (PurchaseManager.INSTANCE.isPremium()) {
            // A subscription takes priority over the unlock-all token. A premium user with neither
            // gets only the app name line.
            if (PurchaseManager.INSTANCE.isSubscribed()) {
                messenger.addLine(getString(R.string.app_name_sub_sub));
            } else if (PurchaseManager.INSTANCE.hasUnlockAllToken()) {
                messenger.addLine(getString(R.string.app_name_sub));
            }
        }
    }

    @Override
    public void showPaywall() {
        // getLong gives 0 for an unset key, so only an explicit 2 picks the subscription dialog.
        // Every other value falls to the purchase dialog.
        if (FirebaseRemoteConfig.getInstance().getLong("android_payWallType") == 2L) {
            subscriptionDialog = new SubscriptionDialog(this,
                    billingHelper);
            subscriptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Unlike the dialogs opened from the extra, dismissal here only refreshes the
                    // status text and does not call onPurchaseComplete.
                    updateStatusMessage();
                }
            });
            subscriptionDialog.show();
        } else {
            purchaseDialog = new PurchaseDialog(this,
                    billingHelper);
            purchaseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    updateStatusMessage();
                }
            });
            purchaseDialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingHelper = new SubscriptionBillingManager(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the activity is destroyed would leak its window, so each one
        // is dismissed if it exists.
        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            purchaseDialog.dismiss();
        }

        if (subscriptionDialog != null && subscriptionDialog.isShowing()) {
            subscriptionDialog.dismiss();
        }

        billingHelper.endConnection();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Connect to billing, refresh purchases, then update the UI shortly after
        billingHelper.startConnection(new Runnable() {
            @Override
            public void run() {
                // Restoring runs only after the connection callback fires, so purchases are
                // queried on a live connection.
                billingHelper.restoreSubscriptions(new Runnable() {
                    @Override
                    public void run() {
                        // Posting through rootView moves the work onto the UI thread, 300 ms
                        // later, where dialogs may be shown.
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateStatusMessage();

                                // Runs after the status refresh, so a premium user's
                                // onPurchaseComplete sees updated text.
                                showPurchaseScreenFromExtra();
                            }
                        }, 300);
                    }
                });
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
