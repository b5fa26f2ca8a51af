/*
 * Binds each day cell of the week calendar in the same way as the month binder. It sets the day
 * number, sizes it from the screen's day cell size, shows the day's brightness, dims days outside
 * the week range and styles the cell as selected, today or plain. Sizing runs at once after layout
 * or is handed to a one-shot WeekDayLayoutListener. Clicks apply the premium and free-day-limit
 * check before selecting the date.
 */
package com.evlarix.fishingcalendarlt.ui.calendar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.util.TypedValue;

import androidx.core.widget.TextViewCompat;

import com.kizitonwose.calendar.core.WeekDay;
import com.kizitonwose.calendar.core.WeekDayPosition;
import com.kizitonwose.calendar.view.ViewContainer;
import com.kizitonwose.calendar.view.WeekDayBinder;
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

public final class WeekDayCellBinder implements WeekDayBinder {
    /**
     * The screen that supplies the cell size, location, selected date, context and listener for
     * every week cell.
     */
    final CalendarScreenView calendarView;

    WeekDayCellBinder(CalendarScreenView calendarView) {
        this.calendarView = calendarView;
    }

    /**
     * Without premium or trial, a date at least freeLimit days ahead raises the premium prompt.
     * For a limit of 3, today plus three days is refused and today plus two is selected.
     */
    private static final void onDayClicked(CalendarScreenView calendarView, WeekDay calendarDay, View it) {
        if (PurchaseManager.INSTANCE.isPremiumOrTrial()) {
            CalendarScreenView.selectDate(calendarView, calendarDay.getDate());
            return;
        }
        // Без премиума даты дальше бесплатного лимита недоступны
        long daysDiff = ChronoUnit.DAYS.between(LocalDate.now(), calendarDay.getDate());
        int freeLimit = AppPreferences.INSTANCE.getCalendarLimit();
        // A limit of 0 or less disables the check, and past dates give a negative diff, so they
        // always pass.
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
        // The casts expect the container from create and a WeekDay, and other types throw
        // ClassCastException.
        bindDay((DayViewContainer) container, (WeekDay) data);
    }

    public void bindDay(DayViewContainer container, WeekDay data) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(data, "data");
        container.getBinding().dateText.setText(String.valueOf(data.getDate().getDayOfMonth()));
        View dayTextView = container.getView();
        // Размер шрифта зависит от размера ячейки, поэтому до разметки ждём её окончания
        if (dayTextView.isLaidOut() && !dayTextView.isLayoutRequested()) {
            // With both width and height zero after layout, nothing is sized and no listener is
            // added.
            if (container.getView().getWidth() > 0 || container.getView().getHeight() > 0) {
                CalendarScreenView calendarView = this.calendarView;
                int outlineSize = (int) ResourceUtils.dpToPx(calendarView.getContext(), 4.0f);
                // Half the cell size, truncated, with a floor one pixel above the outline: 64
                // gives 32, while 12 with an 8 px outline gives 9.
                int textSize = Math.max((int) (CalendarScreenView.getDayCellSize(calendarView) * 0.5f), outlineSize + 1);
                TextViewCompat.setAutoSizeTextTypeWithDefaults(container.getBinding().dateText, 1);
                // Auto-size is limited to the range from the outline size up to textSize, so the
                // date never grows past half the cell.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(container.getBinding().dateText, outlineSize, textSize, 1, 0);
                // The value is in pixels.
                container.getBinding().dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        } else {
            // The listener removes itself after the first layout change, so sizing happens once
            // per bind that arrives before layout.
            dayTextView.addOnLayoutChangeListener(new WeekDayLayoutListener(container, this.calendarView));
        }
        // The brightness comes from the date converted with the screen location's time zone id.
        Date javaDate = DateUtils.startOfDayDate(data.getDate(), CalendarScreenView.getLocation(calendarView).getTimeZoneId());
        float efficiency = AstroCalc.Companion.getBrightness(javaDate);
        container.getBinding().dayView.setEfficiencyValue(efficiency);

        // Only RangeDate days inside the week calendar's range are opaque, and days before or
        // after it are drawn at half alpha.
        if (data.getPosition() == WeekDayPosition.RangeDate) {
            container.getBinding().getRoot().setAlpha(1.0f);
        } else {
            container.getBinding().getRoot().setAlpha(0.5f);
        }
        // The selected style is checked first, so it overrides the today style when both match.
        if (data.getDate().getYear() == CalendarScreenView.getSelectedDate(calendarView).getYear() &&
                data.getDate().getMonthValue() == CalendarScreenView.getSelectedDate(calendarView).getMonthValue() &&
                data.getDate().getDayOfMonth() == CalendarScreenView.getSelectedDate(calendarView).getDayOfMonth()) {
            container.getBinding().contentLayout.setBackgroundResource(DrawableRes.selectedDayBackground);
            TextView dayTextView2 = container.getBinding().dateText;
            Context context = calendarView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            dayTextView2.setTextColor(ResourceUtils.resolveThemeAttribute(context, ColorRes.selectedDayText));
        } else {
            // Today is read during each bind, so the today mark moves only when cells are bound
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
        // The listener captures this bind's day, which keeps recycled cells from acting on a stale
        // date.
        container.getBinding().getRoot().setOnClickListener(it -> onDayClicked(this.calendarView, data, it));
    }

    @Override
    public DayViewContainer create(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Each cell view gets its own DayViewContainer, which bind later receives.
        return new DayViewContainer(view);
    }
}
