/*
 * Opens the privacy policy web page when the attached view is tapped. It passes the screen's
 * context and a fixed address to the shared UrlLauncher singleton, which opens the link from that
 * context.
 */
package com.evlarix.fishingcalendarlt.ui.purchases;

import android.content.Context;
import android.view.View;

import app.auth.UrlLauncher;

/**
 * Click listener for privacy link
 */
public final class PurchaseScreen1PrivacyClickListener implements View.OnClickListener {
    PurchaseScreen1PrivacyClickListener(PurchaseScreen1View screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        UrlLauncher urlLauncher = UrlLauncher.INSTANCE;
        Context context = screen.getContext();
        urlLauncher.openUrl(context, "https://www.vendor.example/privacy/privacy.php");
    }

    final PurchaseScreen1View screen;
}
