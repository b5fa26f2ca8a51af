/*
 * Binds each day cell of the month calendar. It sets the day number, sizes it from the screen's
 * day cell size, shows the day's brightness from the astronomy calculator, dims days outside the
 * month and styles the cell as selected, today or plain. Sizing needs a laid-out cell, so it runs
 * at once after layout and otherwise goes to a one-shot MonthDayLayoutListener. Clicks pass the
 * same premium and free-day-limit check as the day pager before selecting the date.
 */
package com.evlarix.fishingcalendarlt.ui.calendar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.util.TypedValue;

import androidx.core.widget.TextViewCompat;

import com.kizitonwose.calendar.core.CalendarDay;
import com.kizitonwose.calendar.core.DayPosition;
import com.kizitonwose.calendar.view.MonthDayBinder;
import com.kizitonwose.calendar.view.ViewContainer;
import com.evlarix.astro.AstroCalc;
import com.evlarix.fishingcalendarlt.data.AppPreferences;
import com.evlarix.fishingcalendarlt.data.PurchaseManager;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import app.res.ColorRes;
import app.res.DrawableRes;

import app.util.DateUtils;
import app.util.ResourceUtils;

import views.DayViewContainer;

public final class MonthDayCellBinder implements MonthDayBinder {
    /**
     * The screen that supplies the cell size, location, selected date, context and listener for
     * every cell.
     */
    final CalendarScreenView calendarView;

    MonthDayCellBinder(CalendarScreenView calendarView) {
        this.calendarView = calendarView;
    }

    /**
     * A click beyond the free limit raises the premium prompt and leaves the selection untouched.
     * With a limit of 7, today plus seven days is refused and today plus six is selected. A past
     * date, or a limit of 0 or less, never triggers the prompt.
     */
    private static final void onDayClicked(CalendarScreenView calendarView, CalendarDay calendarDay, View it) {
        if (PurchaseManager.INSTANCE.isPremiumOrTrial()) {
            CalendarScreenView.selectDate(calendarView, calendarDay.getDate());
            return;
        }

        // Без премиума даты дальше бесплатного лимита недоступны
        long daysDiff = ChronoUnit.DAYS.between(LocalDate.now(), calendarDay.getDate());
        int freeLimit = AppPreferences.INSTANCE.getCalendarLimit();
        if (freeLimit > 0 && daysDiff >= freeLimit) {
            CalendarScreenView.CalendarScreenViewListener listener = CalendarScreenView.getCalendarListener(calendarView);
            if (listener != null) {
                listener.onPremiumRequired();
            }
        } else {
            CalendarScreenView.selectDate(calendarView, calendarDay.getDate());
        }
    }

    @Override
    public void bind(ViewContainer container, Object data) {
        // The casts expect the container from create and a CalendarDay, and any other type throws
        // ClassCastException.
        bindDay((DayViewContainer) container, (CalendarDay) data);
    }

    public void bindDay(DayViewContainer container, CalendarDay data) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(data, "data");
        container.getBinding().dateText.setText(String.valueOf(data.getDate().getDayOfMonth()));
        View dayTextView = container.getView();
        // Размер шрифта зависит от размера ячейки, поэтому до разметки ждём её окончания
        if (dayTextView.isLaidOut() && !dayTextView.isLayoutRequested()) {
            // A laid-out view whose width and height are both zero gets neither sizing nor a
            // listener, so its text keeps its previous size.
            if (container.getView().getWidth() > 0 || container.getView().getHeight() > 0) {
                CalendarScreenView calendarView = this.calendarView;
                int outlineSize = (int) ResourceUtils.dpToPx(calendarView.getContext(), 4.0f);
                // Example: a cell size of 100 with a 4 dp outline of 8 px gives max(50, 9) = 50,
                // and a cell size of 10 gives max(5, 9) = 9, so the maximum stays at least one
                // pixel above the minimum.
                int textSize = Math.max((int) (CalendarScreenView.getDayCellSize(calendarView) * 0.5f), outlineSize + 1);
                TextViewCompat.setAutoSizeTextTypeWithDefaults(container.getBinding().dateText, 1);
                // Auto-size is bounded by the 4 dp outline size below and textSize above, with a
                // step granularity of 1.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(container.getBinding().dateText, outlineSize, textSize, 1, 0);
                // The size is in raw pixels, not sp.
                container.getBinding().dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        } else {
            // Each bind that finds the view not yet laid out adds a new listener, which sizes the
            // text after the next layout and then removes itself.
            dayTextView.addOnLayoutChangeListener(new MonthDayLayoutListener(container, this.calendarView));
        }
        // The date is turned into a Date using the screen location's time zone id before
        // getBrightness, so the value shown depends on that zone.
        Date javaDate = DateUtils.startOfDayDate(data.getDate(), CalendarScreenView.getLocation(calendarView).getTimeZoneId());
        float efficiency = AstroCalc.Companion.getBrightness(javaDate);
        container.getBinding().dayView.setEfficiencyValue(efficiency);

        // Days of the shown month are fully opaque, and leading or trailing days from neighbouring
        // months are drawn at half alpha.
        if (data.getPosition() == DayPosition.MonthDate) {
            container.getBinding().getRoot().setAlpha(1.0f);
        } else {
            container.getBinding().getRoot().setAlpha(0.5f);
        }
        // Selection wins over today: the three field checks amount to a plain date match, so a
        // selected today gets the selected style.
        if (data.getDate().getYear() == CalendarScreenView.getSelectedDate(calendarView).getYear() &&
                data.getDate().getMonthValue() == CalendarScreenView.getSelectedDate(calendarView).getMonthValue() &&
                data.getDate().getDayOfMonth() == CalendarScreenView.getSelectedDate(calendarView).getDayOfMonth()) {
            container.getBinding().contentLayout.setBackgroundResource(DrawableRes.selectedDayBackground);
            TextView dayTextView2 = container.getBinding().dateText;
            Context context = calendarView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            dayTextView2.setTextColor(ResourceUtils.resolveThemeAttribute(context, ColorRes.selectedDayText));
        } else {
            // Today is read on every bind, so a cell keeps its today style until it is bound
            // again.
            LocalDate today = LocalDate.now();
            if (data.getDate().getYear() == today.getYear() &&
                    data.getDate().getMonthValue() == today.getMonthValue() &&
                    data.getDate().getDayOfMonth() == today.getDayOfMonth()) {
                container.getBinding().contentLayout.setBackgroundResource(DrawableRes.todayBackground);
                TextView dayTextView2 = container.getBinding().dateText;
                Context context = calendarView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                dayTextView2.setTextColor(ResourceUtils.resolveThemeAttribute(context, ColorRes.todayText));
            } else {
                container.getBinding().contentLayout.setBackgroundResource(DrawableRes.dayBackground);
                TextView dayTextView2 = container.getBinding().dateText;
                Context context = calendarView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                dayTextView2.setTextColor(ResourceUtils.resolveThemeAttribute(context, ColorRes.dayText));
            }
        }
        // The click listener is replaced on each bind, so a recycled cell acts on the day it now
        // shows.
        container.getBinding().getRoot().setOnClickListener(it -> onDayClicked(this.calendarView, data, it));
    }

    @Override
    public DayViewContainer create(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Each cell view gets its own DayViewContainer, which bind later receives.
        return new DayViewContainer(view);
    }
}
