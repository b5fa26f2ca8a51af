/*
 * Sends a tap on the attached view to the monthly plan handler of the PurchaseScreen2View instance
 * passed in when this listener was built.
 */
package com.evlarix.fishingcalendarlt.ui.purchases;

import android.view.View;

/**
 * Click listener for monthly plan button
 */
public final class PurchaseScreen2SecondActionClickListener implements View.OnClickListener {
    PurchaseScreen2SecondActionClickListener(PurchaseScreen2View screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        PurchaseScreen2View.onMonthlyPlanClick(screen);
    }

    final PurchaseScreen2View screen;
}
