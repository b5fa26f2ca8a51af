/*
 * One-shot layout listener that sizes a week day cell's date text once the cell has a size, using
 * the same rule as WeekDayCellBinder.
 */
package com.evlarix.fishingcalendarlt.ui.calendar;

import android.view.View;
import android.util.TypedValue;

import androidx.core.widget.TextViewCompat;

import app.util.ResourceUtils;

import views.DayViewContainer;

public final class WeekDayLayoutListener implements View.OnLayoutChangeListener {
    final DayViewContainer container;
    final CalendarScreenView calendarView;

    public WeekDayLayoutListener(DayViewContainer container, CalendarScreenView calendarView) {
        this.container = container;
        this.calendarView = calendarView;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener is removed before any check, so it never runs twice for the same
        // registration.
        view.removeOnLayoutChangeListener(this);
        // A cell still zero in both dimensions is left unsized, and it is sized again only if a
        // later bind finds it laid out or adds a new listener.
        if (container.getView().getWidth() <= 0 && container.getView().getHeight() <= 0) {
            return;
        }
        CalendarScreenView calendarView = this.calendarView;
        int outlineSize2 = (int) ResourceUtils.dpToPx(calendarView.getContext(), 4.0f);
        // Example: a cell size of 80 gives max(40, 9) = 40, assuming an 8 px outline; a cell size
        // of 6 gives the floor of 9.
        int textSize2 = Math.max((int) (CalendarScreenView.getDayCellSize(calendarView) * 0.5f), outlineSize2 + 1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(container.getBinding().dateText, 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(container.getBinding().dateText, outlineSize2, textSize2, 1, 0);
        container.getBinding().dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
    }
}
