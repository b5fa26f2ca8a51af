/*
 * Receives the length dialog's result and stores it as the girth of the catch being edited; cancel
 * only closes the dialog.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.data.database.CatchItem;

public final class EditCatchGirthListener implements LengthInputDialog.LengthInputDialogListener {
    final LengthInputDialog dialog;
    final EditCatchView editView;
    EditCatchGirthListener(LengthInputDialog dialog, EditCatchView view) {
        this.dialog = dialog;
        this.editView = view;
    }

    @Override public void onCancel() { this.dialog.dismiss(); }

    /**
     * The dialog closes first. The value is stored only when a catch is loaded, yet the views are
     * refreshed and onPhotosChanged is called in every case.
     */
    @Override public void onConfirm(double value) {
        this.dialog.dismiss();
        CatchItem catchItem = EditCatchView.getCatchItem(this.editView);
        if (catchItem != null) catchItem.setGirth(value);
        EditCatchView.updateViewsStatic(this.editView);
        EditCatchView.onPhotosChanged(this.editView);
    }
}
