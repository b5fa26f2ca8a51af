package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.data.database.CatchItem;

import kotlin.jvm.internal.Ref;

/**
 * Uses the length dialog's listener type. The confirmed value is stored as girth, and only if a
 * catch is being edited.
 */
public final class EditCatchGirthListener implements LengthInputDialog.LengthInputDialogListener {
    final Ref.ObjectRef dialogRef;
    final EditCatchView editView;
    EditCatchGirthListener(Ref.ObjectRef ref, EditCatchView view) {
        this.dialogRef = ref;
        this.editView = view;
    }

    @Override public void onCancel() { ((LengthInputDialog)this.dialogRef.element).dismiss(); }

    @Override public void onConfirm(double value) {
        ((LengthInputDialog)this.dialogRef.element).dismiss();
        CatchItem catchItem = EditCatchView.getCatchItem(this.editView);
        if (catchItem != null) catchItem.setGirth(value);
        EditCatchView.updateViewsStatic(this.editView);
        EditCatchView.onPhotosChanged(this.editView);
    }
}
