/*
 * Receives the length dialog's result and stores it as the length of the catch being edited;
 * cancel only closes the dialog.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.data.database.CatchItem;

public final class EditCatchLengthListener implements LengthInputDialog.LengthInputDialogListener {
    final LengthInputDialog dialog;
    final EditCatchView editView;
    EditCatchLengthListener(LengthInputDialog dialog, EditCatchView view) {
        this.dialog = dialog;
        this.editView = view;
    }

    @Override public void onCancel() { this.dialog.dismiss(); }

    @Override public void onConfirm(double length) {
        // The dialog is dismissed and the length is set if a catch exists. The view refresh and
        // onPhotosChanged then run even when no catch is loaded.
        this.dialog.dismiss();
        CatchItem catchItem = EditCatchView.getCatchItem(this.editView);
        if (catchItem != null) catchItem.setLength(length);
        EditCatchView.updateViewsStatic(this.editView);
        EditCatchView.onPhotosChanged(this.editView);
    }
}
