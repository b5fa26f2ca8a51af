package com.evlarix.fishingcalendarlt.ui.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows both calendars while the month/week switch animates, and lays the screen out again once
 * the height has settled.
 */
public final class ModeSwitchAnimatorListener extends AnimatorListenerAdapter {
    final View from;
    final View to;
    final CalendarScreenView screen;

    ModeSwitchAnimatorListener(View from, View to, CalendarScreenView screen) {
        this.from = from;
        this.to = to;
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        from.setVisibility(View.VISIBLE);
        to.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        screen.requestLayout();
    }
}
