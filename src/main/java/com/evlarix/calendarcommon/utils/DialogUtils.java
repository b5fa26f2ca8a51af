/*
 * Static helpers that build an Android dialog, show it at once and return it so the caller can
 * dismiss it. The shown helpers cover alert, error, info, list, date, time, text-entry, location
 * and progress dialogs. Button presses reach callers through the small listener interfaces at the
 * end. showMessage and showInfoDialog both go through showAlertDialog with only an OK button and
 * no-op listeners, and showListDialog goes through showTitledListDialog without a title. The class
 * is abstract and only has static methods and nested interfaces, so it is never instantiated.
 */
package com.evlarix.calendarcommon.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import app.res.AppStringIds;

import java.util.Calendar;
import java.util.TimeZone;

import location.LocationPickerView;

import android.text.TextUtils;
import app.util.KeyboardUtils;

public abstract class DialogUtils
{
	/**
	 * A null okButtonText is replaced with the localized OK string, so the positive button is
	 * always added. A null cancelText leaves out the second button. Cancel is added as a neutral
	 * button, not a negative one, and calls onNeutral. alertListener may be null.
	 */
	public static AlertDialog showAlertDialog(Context context, String title, String message, String okButtonText, String cancelText, final CustomAlertDialogListener alertListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message);

		if (okButtonText == null)
		{
			okButtonText = context.getString(AppStringIds.ok);
		}
		
		if (okButtonText != null)
		{
			
			builder.setPositiveButton(okButtonText, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					if (alertListener != null)
					{
						alertListener.onPositive();
					}
				}
			});
		}

		if (cancelText != null)
		{
			builder.setNeutralButton(cancelText, new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (alertListener != null)
					{
						alertListener.onNeutral();
					}
				}
			});
		}

		return builder.show();
	}

	/**
	 * A null initialDate is replaced with the current date.
	 */
	public static Dialog showDatePicker(Context context, Calendar initialDate, DatePickerDialog.OnDateSetListener listener)
	{
		if (initialDate == null)
		{
			// With no date given, the picker opens on the current local date.
			initialDate = Calendar.getInstance();
		}
		int year = initialDate.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so March is passed as 2.
		int month = initialDate.get(Calendar.MONTH);
		int day = initialDate.get(Calendar.DAY_OF_MONTH);

		Dialog datePicker = new DatePickerDialog(context,
				listener, year, month, day);

		datePicker.show();
		return datePicker;
	}

	public static Dialog showEditTextDialog(Context context, String title, final EditTextDialogListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title);

		// A new EditText is made on each call; it is final so the OK handler reads the text as it
		// is at the moment of the click.
		final EditText editText = new EditText(context);

		builder.setView(editText);

		builder.setPositiveButton(context.getString(AppStringIds.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				if (listener != null)
				{
					listener.onTextEntered(editText.getText().toString());
				}
			}
		});

		// The empty handler still lets the button close the dialog, without any callback.
		builder.setNeutralButton(context.getString(AppStringIds.cancel), new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(final View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					// Shows the keyboard 200 ms after focus is gained; findFocus runs at that
					// moment, so it targets whichever view then holds focus.
					v.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							KeyboardUtils.showKeyboard(v.findFocus());
						}
					}, 200);
				}
			}
		});

		return builder.show();
	}

	/**
	 * Titled with the error string, with OK only; both callbacks do nothing.
	 */
	public static AlertDialog showMessage(Context context, String message)
	{
		return DialogUtils.showAlertDialog(context, context.getString(AppStringIds.error), message, context.getString(AppStringIds.ok), null, new CustomAlertDialogListener()
		{

			@Override
			public void onPositive()
			{

			}

			@Override
			public void onNeutral()
			{

			}
		});
	}

	/**
	 * Same as showMessage but with an empty title.
	 */
	public static AlertDialog showInfoDialog(Context context, String message)
	{
		return showAlertDialog(context, "", message, context.getString(AppStringIds.ok), null, new CustomAlertDialogListener() {
			@Override
			public void onPositive()
			{

			}

			@Override
			public void onNeutral()
			{

			}
		});
	}

	public static Dialog showListDialog(Context context,
	                                    String[] options,
	                                    DialogInterface.OnClickListener clickListener)
	{
		return showTitledListDialog(context,
				null,
				options,
				clickListener);
	}

	public static Dialog showTitledListDialog(Context context,
	                                          String title,
	                                          String[] options,
	                                          DialogInterface.OnClickListener clickListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// The click listener receives the index of the tapped item in options, matching the array
		// order the caller built.
		builder.setItems(options, clickListener);

		// A null or empty title leaves the dialog untitled.
		if (!TextUtils.isEmpty(title))
		{
			builder.setTitle(title);
		}

		Dialog listDialog = builder.create();
		listDialog.show();
		return listDialog;
	}

	public static Dialog showTimePicker(Context context, Calendar initialTime, TimePickerDialog.OnTimeSetListener listener)
	{
		if (initialTime == null)
		{
			// With no time given, the picker starts at the current local time.
			initialTime = Calendar.getInstance();
		}

		// HOUR_OF_DAY is 0 to 23. The device's 24-hour setting decides the display, so 15:30
		// appears as 3:30 PM in 12-hour mode.
		int hour = initialTime.get(Calendar.HOUR_OF_DAY);
		int minute = initialTime.get(Calendar.MINUTE);

		DateFormat df = new DateFormat();
		Dialog timePicker = new TimePickerDialog(context,
				listener, hour, minute, df.is24HourFormat(context));

		timePicker.show();
		return timePicker;
	}

	/**
	 * The dialog is not cancelable, so only OK or Cancel close it. OK reports the pin only when
	 * the listener is set and the pin is non-null. Closing it either way calls reset on the picker
	 * view.
	 */
	public static Dialog showLocationPicker(Context context, final LocationPickerListener listener)
	{
		AlertDialog.Builder customDialog = new AlertDialog.Builder(context);

		final LocationPickerView pickerView = new LocationPickerView(context);

		customDialog.setView(pickerView);

		customDialog.setCancelable(false)

				.setPositiveButton(AppStringIds.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if (listener != null)
						{
							LatLng location = pickerView.getPinLocation();
							if (location != null)
							{
								listener.onLocationPicked(location);
							}
						}
					}
				})

				.setNegativeButton(AppStringIds.cancel, null)

				.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialogInterface)
					{
						pickerView.reset();
					}
				});

		Dialog dialog = customDialog.create();
		dialog.show();
		return dialog;
	}
	
	public static Dialog showProgressDialog(Context context, String title, String message, boolean cancelable)
	{
		// Shows an indeterminate spinner with no progress value; cancelable decides whether back
		// can close it.
		return ProgressDialog.show(context, title, message, true, cancelable);
	}

	public interface LocationPickerListener
	{
		void onLocationPicked(LatLng location);
	}

	public interface CustomAlertDialogListener
	{
		void onPositive();

		void onNeutral();
	}

	public interface CustomListDialogListener
	{
	}

	public interface EditTextDialogListener
	{
		void onTextEntered(String text);
	}
}
