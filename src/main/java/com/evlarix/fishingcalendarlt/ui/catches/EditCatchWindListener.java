/*
 * Receives the wind dialog's direction and speed and stores both on the catch being edited; cancel
 * only closes the dialog.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.data.database.CatchItem;

public final class EditCatchWindListener implements WindInputDialog.WindInputDialogListener {
    final WindInputDialog dialog;
    final EditCatchView editView;
    EditCatchWindListener(WindInputDialog dialog, EditCatchView view) {
        this.dialog = dialog;
        this.editView = view;
    }

    @Override public void onCancel() { this.dialog.dismiss(); }

    @Override public void onWindConfirmed(double direction, double speed) {
        // Direction is stored before speed, each only when a catch is loaded. For example,
        // confirming 90 and 5 sets windDirection to 90 and windSpeed to 5, and then the views
        // refresh.
        this.dialog.dismiss();
        CatchItem catchItem = EditCatchView.getCatchItem(this.editView);
        if (catchItem != null) catchItem.setWindDirection(direction);
        CatchItem catch2 = EditCatchView.getCatchItem(this.editView);
        if (catch2 != null) catch2.setWindSpeed(speed);
        EditCatchView.updateViewsStatic(this.editView);
        EditCatchView.onPhotosChanged(this.editView);
    }
}
