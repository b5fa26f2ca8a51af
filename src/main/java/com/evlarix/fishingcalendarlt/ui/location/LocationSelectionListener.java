/*
 * Receives the location editor's save and cancel events and takes the selection view from the
 * editor back to its list. On save it hides the editor, shows the selection and buttons, animates
 * the content and hides the keyboard. It then reports the item to the selection view's listener: a
 * non-zero id as selected, id 0 as saved. Cancel hands off to the selection view's closeEditor.
 */
package com.evlarix.fishingcalendarlt.ui.location;

import kotlin.Unit;

import com.evlarix.fishingcalendarlt.data.database.LocationItem;

import kotlin.jvm.internal.Intrinsics;

import app.util.KeyboardUtils;

public final class LocationSelectionListener implements LocationEditorView.LocationEditorViewListener {
    final LocationSelectionView screen;

    private static final Unit emptyCallback() {
        return Unit.INSTANCE;
    }

    @Override // com.evlarix.fishingcalendarlt.ui.location.LocationEditorView.LocationEditorViewListener
    public void onSave(LocationItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        LocationSelectionView.setEditorVisible(this.screen, false);
        LocationSelectionView.setSelectionVisible(this.screen, true);
        LocationSelectionView.setButtonsVisible(this.screen, true);
        // The completion callback only returns Unit.INSTANCE and has no other effect.
        LocationSelectionView.animateContent(this.screen, true, () -> emptyCallback());
        // The view changes all happen before any listener call, so the listener runs with the
        // selection already shown again.
        KeyboardUtils.hideKeyboard(this.screen);
        // an item without an id has not been stored yet
        if (item.getId() != 0) {
            LocationSelectionView.LocationSelectionViewListener listener = LocationSelectionView.getListener(this.screen);
            if (listener != null) {
                listener.onLocationSelected(item);
                return;
            }
            return;
        }
        // Only id 0 reaches here: a new location with id 0 goes to onLocationSaved, while id 12
        // would have gone to onLocationSelected.
        LocationSelectionView.LocationSelectionViewListener newItemListener = LocationSelectionView.getListener(this.screen);
        if (newItemListener != null) {
            newItemListener.onLocationSaved(item);
        }
    }

    @Override // com.evlarix.fishingcalendarlt.ui.location.LocationEditorView.LocationEditorViewListener
    public void onCancel() {
        LocationSelectionView.closeEditor(this.screen);
    }

    LocationSelectionListener(LocationSelectionView locationSelectionView) {
        this.screen = locationSelectionView;
    }
}
