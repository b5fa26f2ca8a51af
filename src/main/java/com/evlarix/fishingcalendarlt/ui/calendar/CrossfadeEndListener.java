package com.evlarix.fishingcalendarlt.ui.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the month/week crossfade: the calendar faded out is hidden and the one faded in is left
 * fully opaque.
 */
public final class CrossfadeEndListener extends AnimatorListenerAdapter {
    final View from;
    final View to;

    CrossfadeEndListener(View from, View to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        from.setVisibility(View.INVISIBLE);
        to.setAlpha(1f);
    }
}
