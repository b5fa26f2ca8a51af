/*
 * Sends a tap on the attached view to the monthly plan selection of the PurchaseScreen1View
 * instance passed in when this listener was built.
 */
package com.evlarix.fishingcalendarlt.ui.purchases;

import android.view.View;

/**
 * Action listener for monthly plan selection
 */
public final class PurchaseScreen1SecondActionClickListener implements View.OnClickListener {
    PurchaseScreen1SecondActionClickListener(PurchaseScreen1View screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        PurchaseScreen1View.selectMonthlyPlanFor(screen);
    }

    final PurchaseScreen1View screen;
}
