/*
 * Refreshes the species details page indicator on each onScrolled callback from the attached
 * RecyclerView, which also fires with zero deltas after layout; dx and dy themselves are ignored.
 */
package com.evlarix.fishingcalendarlt.ui.tools.library;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class LibrarySpecieScrollListener extends RecyclerView.OnScrollListener {
    final LibrarySpecieDetailsScreenView view;

    LibrarySpecieScrollListener(LibrarySpecieDetailsScreenView view) {
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        LibrarySpecieDetailsScreenView.updatePageIndicatorFor(this.view);
    }
}
