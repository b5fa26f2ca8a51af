/*
 * Turns day pager scrolling into date changes. On each scroll step it finds the snapped page and
 * maps its position to a date as an offset from the pager's center position and center date. It
 * reports that date to the pager's listener only when the position changed, but notifies the pager
 * of a page change on every step. The current page is refreshed once the scroll state reaches 0.
 */
package com.evlarix.fishingcalendarlt.ui.calendar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.time.LocalDate;

import kotlin.jvm.internal.Intrinsics;

public final class DayPagerScrollListener extends RecyclerView.OnScrollListener {
    final DayEfficiencyViewsPager pager;
    final SnapHelper snapHelper;

    DayPagerScrollListener(DayEfficiencyViewsPager pager, SnapHelper snapHelper) {
        super();
        this.pager = pager;
        this.snapHelper = snapHelper;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrollStateChanged(recyclerView, state);
        // The refresh runs only for state 0, not for the other scroll states.
        if (state == 0) {
            DayEfficiencyViewsPager.refreshCurrentPageStatic(pager);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);

        // The snap helper picks the page that the pager counts as current while the list moves.
        View snapedView = snapHelper.findSnapView(recyclerView.getLayoutManager());
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int newPosition;
        if (layoutManager != null) {
            // With a layout manager but no snapped view yet, the method returns before notifying
            // the pager.
            if (snapedView == null) {
                return;
            }
            newPosition = layoutManager.getPosition(snapedView);
        } else {
            // Without a layout manager the center position is used, which maps to the center date
            // itself.
            newPosition = DayEfficiencyViewsPager.getCenterPosition(pager);
        }

        if (newPosition != DayEfficiencyViewsPager.getCurrentPosition(pager)) {
            // Storing the position first means later scroll steps on the same page report nothing
            // new.
            DayEfficiencyViewsPager.setCurrentPosition(pager, newPosition);
            // Позиция отсчитывается от центральной страницы, соответствующей центральной дате
            int positionToCenter = newPosition - DayEfficiencyViewsPager.getCenterPosition(pager);
            // Example: if the center position were 500, a snapped position of 503 gives an offset
            // of 3 and the center date plus three days, and 498 gives minus two days.
            LocalDate modifiedCenterDate = DayEfficiencyViewsPager.getCenterDate(pager).plusDays(positionToCenter);

            DayEfficiencyViewsPager.DayEfficiencyViewsPagerListener listener = DayEfficiencyViewsPager.getListener(pager);
            if (listener != null) {
                Intrinsics.checkNotNull(modifiedCenterDate);
                listener.onDateChanged(modifiedCenterDate);
            }
        }
        DayEfficiencyViewsPager.notifyPageChangedStatic(pager);
    }
}
