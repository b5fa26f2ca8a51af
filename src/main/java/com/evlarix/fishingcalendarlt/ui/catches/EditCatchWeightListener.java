/*
 * Receives the weight dialog's result and stores it on the catch being edited; cancel only closes
 * the dialog.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.data.database.CatchItem;

public final class EditCatchWeightListener implements WeightInputDialog.WeightInputDialogListener {
    final WeightInputDialog dialog;
    final EditCatchView editView;
    EditCatchWeightListener(WeightInputDialog dialog, EditCatchView view) {
        this.dialog = dialog;
        this.editView = view;
    }

    @Override public void onCancel() { this.dialog.dismiss(); }

    @Override public void onWeightConfirmed(double weight) {
        // The dialog closes first. The weight is stored only when a catch is loaded, while the
        // view refresh and onPhotosChanged always run.
        this.dialog.dismiss();
        CatchItem catchItem = EditCatchView.getCatchItem(this.editView);
        if (catchItem != null) catchItem.setWeight(weight);
        EditCatchView.updateViewsStatic(this.editView);
        EditCatchView.onPhotosChanged(this.editView);
    }
}
