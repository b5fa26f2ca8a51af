package com.evlarix.calendarcommon.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.evlarix.astro.AstroCalc;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** The efficiency graph of a catch's day, marking the catch's time, and the efficiency then. */
public class EfficiencyGraphCatchView extends EfficiencyView {
    private AstroCalc.DayInfo dayInfo = new AstroCalc.DayInfo();
    private float catchHour = -24f;

    public EfficiencyGraphCatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The catch's time, a GMT wall-clock value as the old database keeps it (14:30 is hour 14.5). */
    public void setTimeInfo(Date time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTime(time);
        catchHour = calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60f;
        graph.setCustomCurrentTime(catchHour);
    }

    @Override
    public void setDayInfo(AstroCalc.DayInfo dayInfo) {
        this.dayInfo = dayInfo;
        super.setDayInfo(dayInfo);
        // Setting the day moves the graph's time mark to now; it marks the catch's time instead.
        graph.setCustomCurrentTime(catchHour);
    }

    /** The efficiency at the catch's time in percent, for example "73%". */
    public String getEfficiencyForTime() {
        return Math.round(dayInfo.scoreAt(catchHour, 1000f, false) * 100) + "%";
    }
}
