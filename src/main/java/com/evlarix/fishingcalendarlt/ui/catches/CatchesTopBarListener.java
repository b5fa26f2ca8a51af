/*
 * Handles the catches screen's top bar: back, selection actions, search and the sort popup. Every
 * handler reads and writes shared state through the screen view, namely its binding (top bar, tile
 * view, map view), its optional listener, its cluster data and its search query. Selection actions
 * copy the tile view's selected items and then either confirm in a dialog before passing them on
 * or hand them to the listener directly. Search filters only what is currently shown, either the
 * open cluster or the full list. The sort popup refreshes both the tile and map views and then
 * closes itself.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import android.content.Context;

import com.evlarix.fishingcalendarlt.data.AppPreferences;
import com.evlarix.fishingcalendarlt.data.database.CatchItem;
import com.evlarix.fishingcalendarlt.data.database.PhotoItem;

import dialogs.DialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import app.ui.popup.AnchoredPopupWindow;

import app.res.AppStringIds;

/**
 * Top bar listener for CatchesScreenView.
 */
public final class CatchesTopBarListener implements CatchesTopBarView.CatchesTopBarViewListener {
    /**
     * The screen whose binding, listener and state every handler below reads.
     */
    final CatchesScreenView screenView;

    CatchesTopBarListener(CatchesScreenView view) {
        this.screenView = view;
    }

    /**
     * Runs when the dialog opened by onSelectAllClicked is confirmed. It passes the captured
     * selection to the listener as a cluster, then leaves selection mode even when no listener is
     * set. It returns Unit because the dialog callbacks are Kotlin function types.
     */
    private static final Unit onDeleteConfirmed(CatchesScreenView screenView, Ref.ObjectRef selectedItems) {
        CatchesScreenView.CatchesScreenViewListener listener = CatchesScreenView.getListener(screenView);
        if (listener != null) {
            listener.onClusterSelected((List) selectedItems.element);
        }
        CatchesScreenView.getBinding(screenView).topBar.setSelectionMode(false);
        return Unit.INSTANCE;
    }

    /**
     * No-op for the cancel button of the onSelectAllClicked dialog, so cancelling keeps selection
     * mode on.
     */
    private static final Unit onDeleteCancelled() {
        return Unit.INSTANCE;
    }

    /**
     * No-op for both buttons of the notice that onDeleteClicked shows when no selected catch has
     * photos.
     */
    private static final Unit onPhotoWarningConfirmed() {
        return Unit.INSTANCE;
    }

    private static final Unit onPhotoWarningCancelled() {
        return Unit.INSTANCE;
    }

    /**
     * Clearing the cluster returns to the full list. The tile view is reset to all catches in
     * either case, which also replaces any filtered list it was showing; this method itself does
     * not touch the map view.
     */
    @Override public void onBackClicked() {
        if (CatchesScreenView.getClusterData(this.screenView) != null) {
            this.screenView.setClusterData(null);
            CatchesScreenView.getBinding(this.screenView).topBar.exitSearch();
        }
        CatchesScreenView.getBinding(this.screenView).tileView.setData(this.screenView.getCatchesList());
    }
    /**
     * Both are empty, because filtering is driven only by onSearchSubmitted.
     */
    @Override public void onSearchModeChanged() {}
    @Override public void onSearchClicked() {}

    @Override public void onSelectAllClicked() {
        // The selection is held in a Ref so the confirm callback can still read it after this
        // method returns. With nothing selected, no dialog opens.
        final Ref.ObjectRef selectedItems = new Ref.ObjectRef();
        selectedItems.element = new ArrayList(CatchesScreenView.getBinding(this.screenView).tileView.getSelectedItems());
        if (!((Collection) selectedItems.element).isEmpty()) {
            String itemText;
            // Exactly one item uses the single-item title. Otherwise the count is formatted into
            // the multiple-items title; for example, 3 selected items give String.format(title,
            // 3).
            if (((ArrayList) selectedItems.element).size() == 1) {
                itemText = this.screenView.getResources().getString(AppStringIds.selectionDialogTitleSingle);
            } else {
                String str = this.screenView.getResources().getString(AppStringIds.selectionDialogTitleMultiple);
                String formatted = String.format(str, Arrays.copyOf(new Object[]{Integer.valueOf(((ArrayList) selectedItems.element).size())}, 1));
                itemText = formatted;
            }

            DialogHelper.INSTANCE.showConfirm(this.screenView.getContext(), itemText,
                    this.screenView.getResources().getString(AppStringIds.selectionDialogMessage),
                    this.screenView.getResources().getString(AppStringIds.selectionDialogConfirm),
                    this.screenView.getResources().getString(AppStringIds.selectionDialogCancel),
                    () -> {
                        return onDeleteConfirmed(this.screenView, selectedItems);
                    },
                    () -> {
                        return onDeleteCancelled();
                    });
        }
    }

    @Override public void onDeleteClicked() {
        // Selected entries are catch ids (Long). Each id is looked up in the tile view's full
        // catch list to count that catch's photos.
        ArrayList items = new ArrayList(CatchesScreenView.getBinding(this.screenView).tileView.getSelectedItems());
        if (!items.isEmpty()) {
            Iterator iter = items.iterator();
            Iterator inner = iter;
            // The selection is handed on as soon as one selected catch has photos
            while (inner.hasNext()) {
                Long id = (Long) inner.next();
                Iterator iter2 = CatchesScreenView.getBinding(this.screenView).tileView.getCatchesList().iterator();
                CatchItem match = null;
                while (true) {
                    if (!iter2.hasNext()) break;
                    CatchItem next = (CatchItem) iter2.next();
                    long id1 = next.getId();
                    // A null id or a different id clears match and the search continues; the first
                    // equal id wins. If nothing matches, match stays null and that id counts as
                    // having no photos.
                    if (id == null || id1 != id.longValue()) {
                        match = null;
                        continue;
                    }
                    match = next;
                    break;
                }
                // Stays null when the catch is missing or its photo list is null, and the test
                // below treats that like zero photos.
                Integer photoCount = null;
                if (match != null) {
                    ArrayList<PhotoItem> photos = match.getPhotos();
                    if (photos != null) {
                        photoCount = photos.size();
                    }
                }
                if (photoCount != null && photoCount.intValue() > 0) {
                    // Selection mode ends before the listener receives the whole selection,
                    // including catches without photos. The method returns here whether or not a
                    // listener exists, so no notice is shown.
                    CatchesScreenView.getBinding(this.screenView).topBar.setSelectionMode(false);
                    CatchesScreenView.CatchesScreenViewListener listener = CatchesScreenView.getListener(this.screenView);
                    if (listener != null) {
                        listener.onItemsChanged(items);
                        return;
                    }
                    return;
                }
            }
            // Reached only when no selected catch has a photo. It shows a notice with an empty
            // title and an empty cancel label, and both of its buttons do nothing.
            String title = this.screenView.getResources().getString(AppStringIds.noPhotosMessage);
            DialogHelper.INSTANCE.showConfirm(this.screenView.getContext(), "", title, this.screenView.getResources().getString(AppStringIds.noPhotosConfirm), "", () -> {
                return onPhotoWarningConfirmed();
            }, () -> {
                return onPhotoWarningCancelled();
            });
        }
    }

    @Override public void onSelectionModeChanged() {
        // Syncs the tile view with the top bar's mode and disables both icons. The tile listener
        // enables them again once a selection is non-empty.
        CatchesScreenView.getBinding(this.screenView).tileView.setSelectionMode(CatchesScreenView.getBinding(this.screenView).topBar.isSelectionMode());
        CatchesScreenView.getBinding(this.screenView).topBar.getBinding().searchIcon.setEnabled(false);
        CatchesScreenView.getBinding(this.screenView).topBar.getBinding().clearIcon.setEnabled(false);
    }

    @Override public void onSelectionCancelled() {
        // Leaves selection mode without passing anything to the screen's listener.
        CatchesScreenView.getBinding(this.screenView).topBar.setSelectionMode(false);
    }

    @Override public void onAddClicked() {
        // Acts only in tile display; in any other display type the tap is ignored.
        if (AppPreferences.INSTANCE.getListDisplayType() != AppPreferences.ListDisplayType.TILE) {
            return;
        }
        ArrayList catches = new ArrayList(CatchesScreenView.getBinding(this.screenView).tileView.getCatchesList());
        ArrayList photos = new ArrayList();
        Iterator iter = catches.iterator();
        Iterator inner = iter;
        // Collects the photos of every catch in the tile view's list, not just the selected ones.
        // For example, catches with 2, 0 and 1 photos give 3 photos.
        while (inner.hasNext()) {
            CatchItem catchItem = (CatchItem) inner.next();
            photos.addAll(catchItem.getPhotos());
        }
        // With no photos at all, the listener is not called.
        if (photos.isEmpty()) return;
        CatchesScreenView.CatchesScreenViewListener listener = CatchesScreenView.getListener(this.screenView);
        if (listener != null) {
            listener.onItemsRemoved(photos);
        }
    }

    @Override public void onMapClicked() {
        // The popup is kept in a Ref so the anonymous listener below can dismiss it.
        final Ref.ObjectRef popupRef = new Ref.ObjectRef();
        Object sortType = CatchesListSortPopup.Companion;
        Context context = this.screenView.getContext();
        popupRef.element = new CatchesListSortPopup(context);
        ((AnchoredPopupWindow) popupRef.element).show(CatchesScreenView.getBinding(this.screenView).topBar);
        ((CatchesListSortPopup) popupRef.element).setListener((CatchesListSortPopup.CatchesListSortPopupListener) new CatchesListSortPopup.CatchesListSortPopupListener() {
            @Override public void onSortChanged() {
                // After any sort change, the tile list and the map markers are both rebuilt, and
                // the list scrolls back to the top.
                CatchesScreenView.getBinding(CatchesTopBarListener.this.screenView).tileView.refresh(false);
                CatchesScreenView.getBinding(CatchesTopBarListener.this.screenView).mapView.refreshMarkers();
                CatchesScreenView.getBinding(CatchesTopBarListener.this.screenView).tileView.scrollToTop();
                // In map display, selection mode also ends and the map is reinitialised and fitted
                // to its bounds.
                if (AppPreferences.INSTANCE.getListDisplayType() == AppPreferences.ListDisplayType.MAP) {
                    CatchesScreenView.getBinding(CatchesTopBarListener.this.screenView).topBar.setSelectionMode(false);
                    CatchesScreenView.getBinding(CatchesTopBarListener.this.screenView).mapView.initMap();
                    CatchesScreenView.getBinding(CatchesTopBarListener.this.screenView).mapView.fitBounds();
                }
                // Visibility is refreshed for either display type, and then the popup closes
                // itself.
                CatchesScreenView.refreshVisibility(CatchesTopBarListener.this.screenView);
                ((CatchesListSortPopup) popupRef.element).dismiss();
            }
        });
    }

    /**
     * Stores the query, then keeps catches whose name contains it, ignoring case. Inside a cluster only the
     * cluster is filtered and only the tile list changes. Otherwise the full list is filtered and
     * both tile list and map get it.
     */
    @Override public void onSearchSubmitted(String query) {
        CatchesScreenView.setSearchQuery(this.screenView, query);
        // Cluster data decides the branch. The filters read the query back from the screen, so
        // they use the value just stored.
        if (CatchesScreenView.getClusterData(this.screenView) != null) {
            Iterable data = CatchesScreenView.getClusterData(this.screenView);
            ArrayList filtered;
            if (data != null) {
                filtered = new ArrayList();
                for (Object element : data) {
                    // The third argument makes the match ignore case; for example, the query "per"
                    // keeps a catch named "Perch".
                    if (StringsKt.contains(((CatchItem) element).getName(), CatchesScreenView.getSearchQuery(this.screenView), true)) {
                        filtered.add(element);
                    }
                }
            } else {
                filtered = null;
            }
            CatchesScreenView.getBinding(this.screenView).tileView.setData(filtered);
        } else {
            Iterable catches = this.screenView.getCatchesList();
            ArrayList filteredList = new ArrayList();
            Iterator iter = catches.iterator();
            Iterator inner2 = iter;
            while (inner2.hasNext()) {
                CatchItem catchItem = (CatchItem) inner2.next();
                if (StringsKt.contains(catchItem.getName(), CatchesScreenView.getSearchQuery(this.screenView), true)) {
                    filteredList.add(catchItem);
                }
            }
            CatchesScreenView.getBinding(this.screenView).tileView.setData(filteredList);
            CatchesScreenView.getBinding(this.screenView).mapView.setData(filteredList);
        }
        // Both branches end with the list scrolled to its top, so the first match is visible.
        CatchesScreenView.getBinding(this.screenView).tileView.scrollToTop();
    }
}
