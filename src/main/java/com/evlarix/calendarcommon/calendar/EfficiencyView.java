/*
 * Wraps an EfficiencyGraphView that fills the frame and passes a day's AstroCalc.DayInfo straight
 * to it, so the graph does all the drawing.
 */
package com.evlarix.calendarcommon.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evlarix.astro.AstroCalc;
import com.evlarix.fishingcalendarlt.ui.calendar.EfficiencyGraphView;

/** A day's fishing efficiency over its hours, drawn by the app's efficiency graph. */
public class EfficiencyView extends FrameLayout {
    /**
     * Protected so subclasses can reach the graph directly.
     */
    protected final EfficiencyGraphView graph;

    public EfficiencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built with null attributes, so it gets only its code defaults and none of the XML
        // attributes given to this frame.
        graph = new EfficiencyGraphView(context, null);
        addView(graph, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDayInfo(AstroCalc.DayInfo dayInfo) {
        graph.setData(dayInfo);
    }
}
