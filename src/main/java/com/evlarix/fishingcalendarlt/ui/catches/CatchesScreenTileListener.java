/*
 * Relays tile-list events to the catches screen and keeps the top bar in step with the tile view's
 * selection. Opening a catch and tapping add go to the screen's listener, which may be null, so
 * each such call is guarded. Starting or ending a selection toggles the top bar's selection mode.
 * The top bar's searchIcon and clearIcon are enabled only while at least one tile is selected, and
 * this is checked both when a selection starts and whenever it changes.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import com.evlarix.fishingcalendarlt.data.database.CatchItem;

import java.util.ArrayList;

public final class CatchesScreenTileListener implements CatchesListTileView.CatchesListTileViewListener {
    final CatchesScreenView screenView;

    CatchesScreenTileListener(CatchesScreenView view) { this.screenView = view; }

    @Override
    public void onCatchOpened(CatchItem item) {
        // A tile opened from the list is reported to the listener as a catch click, the same call
        // the map view makes.
        CatchesScreenView.CatchesScreenViewListener listener = CatchesScreenView.getListener(this.screenView);
        if (listener != null) {
            listener.onCatchClick(item);
        }
    }

    @Override
    public void onAddClicked() {
        CatchesScreenView.CatchesScreenViewListener listener = CatchesScreenView.getListener(this.screenView);
        if (listener != null) {
            listener.onAddClick();
        }
    }

    @Override
    public void onSelectionCleared() {
        CatchesScreenView.getBinding(this.screenView).topBar.setSelectionMode(false);
    }

    @Override
    public void onSelectionStarted() {
        CatchesScreenView.getBinding(this.screenView).topBar.setSelectionMode(true);
        // The selected items are copied, so the emptiness check reads a snapshot. With nothing
        // selected yet, both icons start disabled; with one or more, they are enabled.
        ArrayList items = new ArrayList(CatchesScreenView.getBinding(this.screenView).tileView.getSelectedItems());
        if (!items.isEmpty()) {
            CatchesScreenView.getBinding(this.screenView).topBar.getBinding().searchIcon.setEnabled(true);
            CatchesScreenView.getBinding(this.screenView).topBar.getBinding().clearIcon.setEnabled(true);
        } else {
            CatchesScreenView.getBinding(this.screenView).topBar.getBinding().searchIcon.setEnabled(false);
            CatchesScreenView.getBinding(this.screenView).topBar.getBinding().clearIcon.setEnabled(false);
        }
    }

    @Override
    public void onDismissed() {
        // Dismissal leaves selection mode on the top bar and also tells the screen's listener to
        // cancel the selection, which onSelectionCleared does not do.
        CatchesScreenView.getBinding(this.screenView).topBar.setSelectionMode(false);
        CatchesScreenView.CatchesScreenViewListener listener = CatchesScreenView.getListener(this.screenView);
        if (listener != null) {
            listener.onCancelSelection();
        }
    }

    @Override
    public void onSelectionChanged() {
        // Same rule as when a selection starts. For example, deselecting the last tile leaves zero
        // items and disables both icons, and selecting one again enables them.
        ArrayList items = new ArrayList(CatchesScreenView.getBinding(this.screenView).tileView.getSelectedItems());
        if (!items.isEmpty()) {
            CatchesScreenView.getBinding(this.screenView).topBar.getBinding().searchIcon.setEnabled(true);
            CatchesScreenView.getBinding(this.screenView).topBar.getBinding().clearIcon.setEnabled(true);
        } else {
            CatchesScreenView.getBinding(this.screenView).topBar.getBinding().searchIcon.setEnabled(false);
            CatchesScreenView.getBinding(this.screenView).topBar.getBinding().clearIcon.setEnabled(false);
        }
    }
}
