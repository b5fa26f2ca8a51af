/*
 * A dialog for editing a wind reading stored as text such as "NW 12 m/s". The constructor parses
 * the direction name and speed into picker positions. onCreate shows the eight directions by name
 * and a 0–99 speed picker, and labels the speed m/s or ft/s depending on the preference flag.
 * Confirm sends back a string in the same form, and cancel sends an empty string.
 */
package com.evlarix.calendarcommon.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.graphics.Color;

import app.res.ResourceIds;
import app.res.LayoutIds;

import com.evlarix.fishingcalendarlt.data.AppPreferences;

public class WindDialog extends Dialog {

	boolean metric; //metric

	Button cancelButton, confirmButton;
	NumberPicker directionPicker, speedPicker;
	TextView titleLabel, speedUnitLabel;

	int directionIndex, speedValue;

	/**
	 * Picker positions map to these names by index. The same array parses the incoming string and
	 * builds the result, so its order decides what each position means.
	 */
	private String[] directionNames = { "N", "S", "W", "E", "NW", "NE",
			"SW", "SE" };

	private EditDecimalElementListener listener;

	public void setListener(final EditDecimalElementListener newListener){
		listener = newListener;
	}

	public WindDialog(Context context, String direction_speed) {
		super(context);

		directionIndex = 0;
		speedValue = 0;

		try{
			// Expects a direction name and a speed separated by single spaces; any unit token
			// after the speed is ignored.
			final String[] newValue = direction_speed.split(" ");


			// A name that matches nothing leaves index 0, which shows N.
			for(int i = 0; i<directionNames.length; i++){
				if(directionNames[i].equals(newValue[0])) directionIndex = i;
			}

			// A missing or non-numeric speed throws and is caught below, leaving the speed at 0
			// while keeping any direction already found.
			speedValue = Integer.parseInt(newValue[1]);



		}catch(Exception e){
			Log.e("WindDialog ERROR", e.toString());
		}

		//hide title bar
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// This has to happen before setContentView in onCreate, since window features cannot be
		// requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.dialog_wind);

		metric = AppPreferences.INSTANCE.getDefaultOnFlagA();

		cancelButton = (Button) findViewById(ResourceIds.cancelbutton);
		confirmButton = (Button) findViewById(ResourceIds.confirmbutton);
		directionPicker = (NumberPicker) findViewById(ResourceIds.firsthundreds);
		speedPicker = (NumberPicker) findViewById(ResourceIds.secondtens);
		titleLabel = (TextView) findViewById(ResourceIds.unitlabel1);
		speedUnitLabel = (TextView) findViewById(ResourceIds.unitlabel2);

		// Both branches set the same ranges and values; only the unit label differs.
		if(metric){
			directionPicker.setMinValue(0);
			directionPicker.setMaxValue(7);

			speedPicker.setMinValue(0);
			speedPicker.setMaxValue(99);

			directionPicker.setValue(directionIndex);
			speedPicker.setValue(speedValue);
			speedUnitLabel.setText("m/s");
		}else{
			directionPicker.setMinValue(0);
			directionPicker.setMaxValue(7);

			speedPicker.setMinValue(0);
			speedPicker.setMaxValue(99);

			directionPicker.setValue(directionIndex);
			speedPicker.setValue(speedValue);
			speedUnitLabel.setText("ft/s");
		}

		// The eight names cover exactly the 0–7 range set above, one label per position.
		directionPicker.setDisplayedValues(directionNames);

        confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(metric){
					// Produces the same form the constructor parses, for example "SE 5 m/s".
					listener.onValueEntered(directionNames[directionPicker.getValue()]+
							" "+speedPicker.getValue()+
							" m/s");
				}else{
					listener.onValueEntered(directionNames[directionPicker.getValue()]+
							" "+speedPicker.getValue()+
							" ft/s");
				}


			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty string is the cancel signal.
				listener.onValueEntered(""); //close dialog without modifying value
			}
		});
	}

	public interface EditDecimalElementListener{
		void onValueEntered(String newVal);
	}

}
