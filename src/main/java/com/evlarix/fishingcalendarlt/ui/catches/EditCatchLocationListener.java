/*
 * Copies the three values from the location picker into the catch being edited, then redraws the
 * efficiency graph and the other views that depend on them. Cancel closes the picker and changes
 * nothing.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.data.database.CatchItem;

/**
 * Applies a picked location to the catch being edited.
 */
public final class EditCatchLocationListener implements LocationPickerDialog.LocationPickerDialogListener {
    final LocationPickerDialog dialog;
    final EditCatchView editView;
    EditCatchLocationListener(LocationPickerDialog dialog, EditCatchView view) {
        this.dialog = dialog;
        this.editView = view;
    }

    @Override public void onLocationPicked(Double latitude, Double longitude, String locationName) {
        this.dialog.dismiss();
        // Latitude, longitude and name are set one at a time, each after reading the catch again,
        // and each is skipped when no catch is loaded.
        CatchItem catchItem = EditCatchView.getCatchItem(this.editView);
        if (catchItem != null) catchItem.setLocationLatitude(latitude);
        CatchItem catch2 = EditCatchView.getCatchItem(this.editView);
        if (catch2 != null) catch2.setLocationLongitude(longitude);
        CatchItem catch3 = EditCatchView.getCatchItem(this.editView);
        if (catch3 != null) catch3.setLocationName(locationName);
        // The efficiency graph receives the updated catch, or null when none is loaded, before the
        // view refresh and onPhotosChanged.
        EditCatchView.getBinding(this.editView).efficiencyGraph.setCatchData(EditCatchView.getCatchItem(this.editView));
        EditCatchView.updateViewsStatic(this.editView);
        EditCatchView.onPhotosChanged(this.editView);
    }

    @Override public void onCancel() {
        this.dialog.dismiss();
    }
}
