/*
 * Hosts an EfficiencyView inside a horizontal scroller at twice the display width, and passes each
 * new scroll position to one optional listener.
 */
package com.evlarix.calendarcommon.calendar;

import android.content.Context;
import android.widget.HorizontalScrollView;

/** One day's efficiency graph, two screens wide, scrolled sideways; reports where it scrolls. */
public class EfficiencyGraphScrollerView extends HorizontalScrollView {

    public interface CustomOnScrollChangeListener {
        void onScrolled(int scrollX, int scrollY);
    }

    private final EfficiencyView efficiencyView;
    private CustomOnScrollChangeListener scrollListener;

    public EfficiencyGraphScrollerView(Context context) {
        super(context);
        efficiencyView = new EfficiencyView(context, null);
        // The child is twice the display's pixel width, e.g. 2160 px on a 1080 px display, so a
        // scroller that fills the screen has about one more screen to scroll.
        addView(efficiencyView, new LayoutParams(getResources().getDisplayMetrics().widthPixels * 2,
                LayoutParams.MATCH_PARENT));
    }

    public EfficiencyView getEfficiencyView() {
        return efficiencyView;
    }

    public void setCustomOnScrollChangeListener(CustomOnScrollChangeListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (scrollListener != null) {
            // Only the new offsets reach the listener and the old ones are dropped; with no
            // listener set, nothing is reported.
            scrollListener.onScrolled(scrollX, scrollY);
        }
    }
}
