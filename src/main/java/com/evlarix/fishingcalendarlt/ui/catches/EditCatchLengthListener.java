package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.data.database.CatchItem;

import kotlin.jvm.internal.Ref;

public final class EditCatchLengthListener implements LengthInputDialog.LengthInputDialogListener {
    final Ref.ObjectRef dialogRef;
    final EditCatchView editView;
    EditCatchLengthListener(Ref.ObjectRef ref, EditCatchView view) {
        this.dialogRef = ref;
        this.editView = view;
    }

    @Override public void onCancel() { ((LengthInputDialog)this.dialogRef.element).dismiss(); }

    /**
     * Closes the dialog and sets the length only if a catch is being edited, then updates views
     * and calls onPhotosChanged. Cancel only closes the dialog.
     */
    @Override public void onConfirm(double length) {
        ((LengthInputDialog)this.dialogRef.element).dismiss();
        CatchItem catchItem = EditCatchView.getCatchItem(this.editView);
        if (catchItem != null) catchItem.setLength(length);
        EditCatchView.updateViewsStatic(this.editView);
        EditCatchView.onPhotosChanged(this.editView);
    }
}
