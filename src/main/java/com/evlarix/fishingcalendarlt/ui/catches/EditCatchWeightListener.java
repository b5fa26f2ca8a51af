package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.data.database.CatchItem;

import kotlin.jvm.internal.Ref;

public final class EditCatchWeightListener implements WeightInputDialog.WeightInputDialogListener {
    final Ref.ObjectRef dialogRef;
    final EditCatchView editView;
    EditCatchWeightListener(Ref.ObjectRef ref, EditCatchView view) {
        this.dialogRef = ref;
        this.editView = view;
    }

    @Override public void onCancel() { ((WeightInputDialog)this.dialogRef.element).dismiss(); }

    /**
     * Closes the dialog and sets the weight only if a catch is being edited, then updates views
     * and calls onPhotosChanged. Cancel only closes the dialog.
     */
    @Override public void onWeightConfirmed(double weight) {
        ((WeightInputDialog)this.dialogRef.element).dismiss();
        CatchItem catchItem = EditCatchView.getCatchItem(this.editView);
        if (catchItem != null) catchItem.setWeight(weight);
        EditCatchView.updateViewsStatic(this.editView);
        EditCatchView.onPhotosChanged(this.editView);
    }
}
