/*
 * Forwards day pager events to the calendar screen. Page clicks and refused date changes ask the
 * screen's listener for premium, info requests show or hide the day details view, and date changes
 * pass a free-tier day limit before they select a date. Each method looks up the screen's listener
 * or details view at call time, so when one is null the event does nothing.
 */
package com.evlarix.fishingcalendarlt.ui.calendar;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import com.evlarix.fishingcalendarlt.data.AppPreferences;
import com.evlarix.fishingcalendarlt.data.PurchaseManager;

import kotlin.jvm.internal.Intrinsics;

public final class DayPagerEventForwarder implements DayEfficiencyViewsPager.DayEfficiencyViewsPagerListener {
    /**
     * The screen whose listener, details view and selection every callback reads or changes
     * through static accessors on CalendarScreenView.
     */
    final CalendarScreenView screen;

    DayPagerEventForwarder(CalendarScreenView screen) {
        this.screen = screen;
    }

    /**
     * Any tap on a page is treated as a premium prompt, and nothing is selected here.
     */
    @Override
    public void onPageViewClick() {
        CalendarScreenView.CalendarScreenViewListener calendarListener = CalendarScreenView.getCalendarListener(screen);
        if (calendarListener != null) {
            calendarListener.onPremiumRequired();
        }
    }

    @Override
    public void onShowInfo(float anchorX, float anchorY, String timeText, int monthColor, String weatherTemperatureText, int weekdayColor, float highWidth, float lowWidth, float efficiency) {
        // Both strings are checked for null before the details view is looked up, so a null text
        // throws even when no details view exists.
        Intrinsics.checkNotNullParameter(timeText, "timeText");
        Intrinsics.checkNotNullParameter(weatherTemperatureText, "weatherTemperatureText");
        DayDetailsView details = CalendarScreenView.getDayDetailsView(screen);
        if (details != null) {
            details.showDetails(anchorX, anchorY, timeText, monthColor, weatherTemperatureText, weekdayColor, highWidth, lowWidth, efficiency);
        }
    }

    /**
     * Premium or trial users can move to any date. Otherwise daysDiff counts from today, so with a
     * limit of 7, today plus seven days gives 7 >= 7 and is refused, while today plus six passes.
     */
    @Override
    public void onDateChanged(LocalDate date) {
        Intrinsics.checkNotNullParameter(date, "date");
        if (PurchaseManager.INSTANCE.isPremiumOrTrial()) {
            CalendarScreenView.selectDateFromPager(screen, date);
            return;
        }
        // Без премиума даты дальше бесплатного лимита недоступны
        long daysDiff = ChronoUnit.DAYS.between(LocalDate.now(), date);
        int freeLimit = AppPreferences.INSTANCE.getCalendarLimit();
        // A past date gives a negative diff and always passes, and a limit of 0 or less turns the
        // check off.
        if (freeLimit > 0 && daysDiff >= freeLimit) {
            // The refused date is replaced by the already selected date, so the selection keeps
            // its old value before the premium prompt is raised.
            CalendarScreenView.selectDate(screen, CalendarScreenView.getSelectedDate(screen));
            CalendarScreenView.CalendarScreenViewListener calendarListener = CalendarScreenView.getCalendarListener(screen);
            if (calendarListener != null) {
                calendarListener.onPremiumRequired();
            }
        } else {
            CalendarScreenView.selectDateFromPager(screen, date);
        }
    }

    @Override
    public void onHideInfo() {
        // Hiding works like showing: with no details view the call does nothing.
        DayDetailsView details = CalendarScreenView.getDayDetailsView(screen);
        if (details != null) {
            details.hide();
        }
    }
}
