/*
 * Forwards map-view events to the catches screen. A tap on a single catch goes to the screen's
 * listener when one is set, and a tap on a cluster replaces the screen's cluster data.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.data.database.CatchItem;

import java.util.ArrayList;

public final class CatchesScreenMapListener implements CatchesListMapView.CatchesListMapViewListener {
    final CatchesScreenView screenView;

    CatchesScreenMapListener(CatchesScreenView view) { this.screenView = view; }

    @Override
    public void onCatchClick(CatchItem item) {
        CatchesScreenView.CatchesScreenViewListener listener = CatchesScreenView.getListener(this.screenView);
        if (listener != null) {
            listener.onCatchClick(item);
        }
    }

    @Override
    public void onClusterItemsClick(ArrayList catches) {
        // Search is exited before the cluster becomes the screen's data.
        CatchesScreenView.getBinding(this.screenView).topBar.exitSearch();
        this.screenView.setClusterData(catches);
    }
}
