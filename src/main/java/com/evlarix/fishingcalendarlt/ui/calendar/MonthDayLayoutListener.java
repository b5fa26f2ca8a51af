/*
 * One-shot layout listener that sizes a month day cell's date text after the cell is laid out,
 * using the same half-cell-size rule as MonthDayCellBinder.
 */
package com.evlarix.fishingcalendarlt.ui.calendar;

import android.view.View;
import android.util.TypedValue;

import androidx.core.widget.TextViewCompat;

import app.util.ResourceUtils;

import views.DayViewContainer;

public final class MonthDayLayoutListener implements View.OnLayoutChangeListener {
    final DayViewContainer container;
    final CalendarScreenView calendarView;

    public MonthDayLayoutListener(DayViewContainer container, CalendarScreenView calendarView) {
        this.container = container;
        this.calendarView = calendarView;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first makes it run at most once, even when it returns early below.
        view.removeOnLayoutChangeListener(this);
        // When both sizes are zero there is nothing to size, and because the listener is already
        // removed, sizing waits for the next bind.
        if (container.getView().getWidth() <= 0 && container.getView().getHeight() <= 0) {
            return;
        }
        CalendarScreenView calendarView = this.calendarView;
        int outlineSize2 = (int) ResourceUtils.dpToPx(calendarView.getContext(), 4.0f);
        // The maximum is half the cell size but never below the 4 dp minimum plus one pixel, so a
        // cell size of 10 with an 8 px minimum gives 9.
        int textSize2 = Math.max((int) (CalendarScreenView.getDayCellSize(calendarView) * 0.5f), outlineSize2 + 1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(container.getBinding().dateText, 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(container.getBinding().dateText, outlineSize2, textSize2, 1, 0);
        container.getBinding().dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
    }
}
