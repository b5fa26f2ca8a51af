/*
 * Drives the day pager's touch handling. A gesture detector, fed from the intercept hook, passes a
 * single tap to the pager as a tap touch and turns a long press into a flag. While the flag is set
 * the listener intercepts the gesture, and each later event goes to the pager as a non-tap touch.
 * An up or cancel event clears the flag and, if it was set, notifies the pager of a page change.
 */
package com.evlarix.fishingcalendarlt.ui.calendar;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class DayPagerTouchListener implements RecyclerView.OnItemTouchListener {
    final DayEfficiencyViewsPager pager;
    /**
     * Set by the detector's long-press callback and cleared only in finishTouch, this flag decides
     * whether events are forwarded and intercepted.
     */
    private boolean longPressed;
    private final GestureDetector gestureDetector;

    DayPagerTouchListener(DayEfficiencyViewsPager pager) {
        this.pager = pager;
        // The detector sees events only through onInterceptTouchEvent, never through onTouchEvent.
        this.gestureDetector = new GestureDetector(pager.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                Intrinsics.checkNotNullParameter(e, "e");
                DayPagerTouchListener.setLongPressed(DayPagerTouchListener.this, true);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Intrinsics.checkNotNullParameter(e, "e");
                // A tap is passed with true, while events after a long press are passed with
                // false.
                DayEfficiencyViewsPager.handleTouchStatic(pager, e, true);
                return super.onSingleTapUp(e);
            }
        });
    }

    /**
     * Static setter that lets the anonymous gesture callback set the flag on its enclosing
     * listener.
     */
    public static final void setLongPressed(DayPagerTouchListener thisObj, boolean value) {
        thisObj.longPressed = value;
    }

    /**
     * Notifies the pager only when a long press was active, then resets the flag for the next
     * gesture.
     */
    private final void finishTouch() {
        if (this.longPressed) {
            DayEfficiencyViewsPager.notifyPageChangedStatic(pager);
        }
        this.longPressed = false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
        // Once the gesture is intercepted, events arrive here instead of at onInterceptTouchEvent,
        // so this path keeps forwarding after the long press.
        if (this.longPressed) {
            DayEfficiencyViewsPager.handleTouchStatic(pager, e, false);
        }
        int action = e.getAction();
        // 1 - ACTION_UP, 3 - ACTION_CANCEL
        if (action == 1 || action == 3) {
            finishTouch();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "e");
        // The detector is fed before the flag is checked, so the event that completes a long press
        // is already forwarded.
        this.gestureDetector.onTouchEvent(e);
        if (this.longPressed) {
            DayEfficiencyViewsPager.handleTouchStatic(pager, e, false);
        }
        int action = e.getAction();
        // An up event ends the gesture here too, so the method returns false and stops
        // intercepting.
        if (action == 1 || action == 3) {
            finishTouch();
        }
        // После долгого нажатия жесты перехватываются у списка
        return this.longPressed;
    }

    /**
     * Children's requests to stop interception are ignored.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
