/*
 * Every formatter here is set to GMT, so a wall-clock value comes back unchanged whatever the
 * device's zone. For example, parseTime("06:30:00") gives 06:30 on 1970-01-01 GMT, and formatTime
 * gives "06:30:00" for it again. A new SimpleDateFormat is made on each call because that class
 * keeps state while it formats and parses.
 */
package util;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the old catches database. A catch's date and time are wall-clock values kept in GMT:
 * stored as text ("yyyy-MM-dd", "HH:mm:ss") and shown in the device's date and time formats.
 */
public abstract class CalendarUtils {
    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    private static DateFormat inGmt(DateFormat format) {
        format.setTimeZone(GMT);
        return format;
    }

    /**
     * Locale.US keeps the stored text in ASCII digits whatever the device's language.
     */
    private static String format(String pattern, Date date) {
        return date == null ? null : inGmt(new SimpleDateFormat(pattern, Locale.US)).format(date);
    }

    /** Null for null or text of another form. */
    private static Date parse(String pattern, String text) {
        if (text == null) return null;
        try {
            return inGmt(new SimpleDateFormat(pattern, Locale.US)).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String formatTime(Date date) {
        return format("HH:mm:ss", date);
    }

    public static Date parseDate(String text) {
        return parse("yyyy-MM-dd", text);
    }

    public static Date parseTime(String text) {
        return parse("HH:mm:ss", text);
    }

    public static String formatDate(Context context, Date date) {
        // Uses the device's date pattern but in GMT, so the stored value is shown as it was
        // entered.
        return inGmt(android.text.format.DateFormat.getDateFormat(context)).format(date);
    }

    public static String formatTime(Context context, Date date) {
        return inGmt(android.text.format.DateFormat.getTimeFormat(context)).format(date);
    }

    /**
     * Compares each calendar's fields in its own zone; two calendars from toCalendar are compared
     * in GMT.
     */
    public static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static Calendar toCalendar(Date date) {
        // Uses GMT to match the formatters, so the fields read back are the stored wall-clock
        // ones.
        Calendar calendar = Calendar.getInstance(GMT);
        calendar.setTime(date);
        return calendar;
    }

    public static Date toDate(Calendar calendar) {
        return calendar.getTime();
    }
}
