/*
 * Keeps the edit view's selected index in step with the item that its snap helper settles on after
 * a scroll, then refreshes the photos.
 */
package com.evlarix.fishingcalendarlt.ui.catches;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EditCatchScrollListener extends RecyclerView.OnScrollListener {
    final EditCatchView editView;
    EditCatchScrollListener(EditCatchView view) { super(); this.editView = view; }

    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so this runs once scrolling stops. If no view
        // is snapped, nothing changes; otherwise the snapped view's adapter position becomes the
        // selected index before the photos refresh.
        if (newState == 0) {
            View snapView = EditCatchView.getSnapHelper(this.editView).findSnapView(EditCatchView.getLayoutManager(this.editView));
            if (snapView != null) {
                int position = EditCatchView.getLayoutManager(this.editView).getPosition(snapView);
                EditCatchView.setSelectedIndex(this.editView, position);
                EditCatchView.refreshPhotosStatic(this.editView, false);
            }
        }
    }
}
