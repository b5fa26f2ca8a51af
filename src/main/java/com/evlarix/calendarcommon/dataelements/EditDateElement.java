/*
 * Turns the inherited text field into a date or time chooser. A tap on the field or on its
 * keyboard button opens a picker dialog seeded from the current date. The chosen value goes
 * through setDate, which stores it and writes its formatted text into the field. The showTime
 * attribute picks between a time picker and a date picker, and it also picks the format.
 */
package com.evlarix.calendarcommon.dataelements;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.evlarix.calendarcommon.utils.DialogUtils;

import app.res.AppStyleableIds;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import util.CalendarUtils;

/**
 * EditText that brings up a date/time dialog when clicked
 */
public class EditDateElement extends EditTextElement {
    /**
     * Holds the chosen value, or null when nothing is set; the click listener reads it to seed the
     * picker.
     */
    public Date date;
    public boolean showTime;

    public EditDateElement(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AppStyleableIds.ViewElement, 0, 0);

            try {
                showTime = a.getBoolean(AppStyleableIds.ViewElement_showTime, false);
            } finally {
                a.recycle();
            }

        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                // Stays null when no date is set, so the picker gets no starting value from this
                // element.
                Calendar cal = null;
                if (date != null) {
                    cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    cal.setTime(date);
                }

                if (showTime) {
                    DialogUtils.showTimePicker(getContext(), cal, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                            // Starts from the current moment in GMT and replaces only the hour and
                            // minute, so the day, seconds and milliseconds come from the moment of
                            // the tap.
                            Calendar dateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                            dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            dateTime.set(Calendar.MINUTE, minute);

                            setDate(dateTime.getTime());
                        }
                    });
                } else {
                    DialogUtils.showDatePicker(getContext(), cal, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // set(year, month, day) keeps the time of day from now; month is
                            // zero-based as DatePickerDialog delivers it, so 0 is January.
                            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                            cal.set(year, month, day);
                            setDate(cal.getTime());
                        }
                    });
                }

            }
        };

        // A non-focusable field lets a tap fire the click listener instead of opening the
        // keyboard. Setting the listener on keyboardButton here replaces the keyboard-opening one
        // that inflateLayout attached.
        editText.setFocusable(false);
        editText.setOnClickListener(clickListener);
        keyboardButton.setOnClickListener(clickListener);
    }

    public void setDate(Date date) {
        this.date = date;

        if (date == null) {
            editText.setText("");
        } else if (showTime) {
            editText.setText(CalendarUtils.formatTime(getContext(), this.date));
        } else {
            editText.setText(CalendarUtils.formatDate(getContext(), this.date));
        }

    }

    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);

        // super.setEnabled(true) makes the field focusable again, so it is switched back off here
        // to keep taps going to the picker.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

}
