/*
 * Refreshes the media image screen once a scroll comes to rest: when the list reaches the idle
 * state (0), it updates the page text first and then refreshes the holder states on the same
 * screen view.
 */
package com.evlarix.fishingcalendarlt.ui.media;

import androidx.recyclerview.widget.RecyclerView;

public final class MediaImagesScrollListener extends RecyclerView.OnScrollListener {
    final MediaImagesScreenView screenView;

    MediaImagesScrollListener(MediaImagesScreenView screenView2) {
        this.screenView = screenView2;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == 0) {
            MediaImagesScreenView.updatePageTextOf(this.screenView);
            MediaImagesScreenView.refreshHolderStates(this.screenView);
        }
    }
}
