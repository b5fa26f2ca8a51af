/*
 * A dialog that lets the user edit a length with number pickers and returns the result through a
 * listener. The constructor splits the incoming value into picker positions: three decimal digits
 * when the preference flag is on, or whole inches plus quarter inches when it is off. onCreate
 * builds the pickers for the same mode and loads those positions. The confirm button rebuilds a
 * single number from the pickers and the cancel button sends -1.0, so setListener must be called
 * before either button can be clicked.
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

import app.util.UnitConverter;

public class LenghtDialog extends Dialog {

	/**
	 * Read from the preference flag in onCreate; true selects the decimal-digit layout, false
	 * selects the inch layout.
	 */
	boolean metric; //metric

	Button cancelButton, confirmButton;
	NumberPicker majorPicker, minorPicker, finePicker;
	TextView unitPrimaryLabel, unitSecondaryLabel;

	/**
	 * Positions computed in the constructor and applied in onCreate; in inch mode fineValue stays
	 * 0 and minorValue counts quarter inches.
	 */
	int majorValue, minorValue, fineValue;

	private EditDecimalElementListener listener;

	public void setListener(final EditDecimalElementListener newListener){
		listener = newListener;
	}

	public LenghtDialog(Context context, double value) {
		super(context);

		majorValue = 0;
		minorValue = 0;
		fineValue = 0;

		// Double.MAX_VALUE is treated as having no value yet, so the pickers start at zero.
		if(value == Double.MAX_VALUE){
			value = 0;
		}


		try{
		if(AppPreferences.INSTANCE.getDefaultOnFlagA()){
			// The fraction is dropped and the integer is split into hundreds, tens and units; for
			// example, 123.7 gives 1, 2 and 3.
			int remainder = (int)value;
			majorValue = remainder / 100;
			remainder -= majorValue*100;
			minorValue = remainder / 10;
			remainder -= minorValue*10;
			fineValue = (int)Math.round(remainder);

		}else{
			// The length is rounded to the nearest quarter inch. For example, 70.6 in
			// gives major 70 and minor 2, shown as ½.
			double inches = UnitConverter.cmToInches(value);
			long quarters = Math.round(inches * 4);
			majorValue = (int)(quarters / 4);
			minorValue = (int)(quarters % 4);
		}
		}catch(Exception e){
			// On failure the positions keep whatever was assigned before the exception, starting
			// from zero.
			Log.e("LenghtDialog ERROR", e.toString());
		}


		//hide title bar
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Window features must be requested before content is added, which happens later in
		// setContentView inside onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.dialog_height);

		metric = AppPreferences.INSTANCE.getDefaultOnFlagA();

		cancelButton = (Button) findViewById(ResourceIds.cancelbutton);
		confirmButton = (Button) findViewById(ResourceIds.confirmbutton);
		majorPicker = (NumberPicker) findViewById(ResourceIds.firsthundreds);
		minorPicker = (NumberPicker) findViewById(ResourceIds.secondtens);
		finePicker = (NumberPicker) findViewById(ResourceIds.thirdunits);
		unitPrimaryLabel = (TextView) findViewById(ResourceIds.unitlabel1);
		unitSecondaryLabel = (TextView) findViewById(ResourceIds.unitlabel2);
		
		//list of fractions used
		String values[] = {"0", "\u00BC", "\u00BD", "\u00BE"};

		if(metric){
			majorPicker.setMinValue(0);
			// The hundreds digit is limited to 0–5, so this layout covers 0 to 599.
			majorPicker.setMaxValue(5);

			minorPicker.setMinValue(0);
			minorPicker.setMaxValue(9);

			finePicker.setMinValue(0);
			finePicker.setMaxValue(9);

			majorPicker.setValue(majorValue);
			minorPicker.setValue(minorValue);
			finePicker.setValue(fineValue);
		}else{
			majorPicker.setMinValue(0);
			majorPicker.setMaxValue(300);

			minorPicker.setMinValue(0);
			minorPicker.setMaxValue(3);
			// The four labels replace positions 0–3, so position 2 shows ½ and counts as 0.5 inch
			// on confirm.
			minorPicker.setDisplayedValues(values);

			finePicker.setVisibility(View.GONE);

			unitPrimaryLabel.setText(" ");
			unitSecondaryLabel.setText("in");

			majorPicker.setValue(majorValue);
			minorPicker.setValue(minorValue);
		}

        confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(metric){
					// Recombines the digits, so positions 1, 2 and 3 return 123.
					listener.onValueEntered(
							majorPicker.getValue() * 100 +
									minorPicker.getValue() * 10 + finePicker.getValue());
				}else{
					//convert inch values back to the stored unit
					double wholeLength = UnitConverter.inchesToCm(majorPicker.getValue());
					// Each quarter step adds 0.25 inch before conversion, so 70 and 2 return 70.5
					// inches converted back.
					double fractionLength = UnitConverter.inchesToCm(minorPicker.getValue() * 0.25);
					listener.onValueEntered(wholeLength + fractionLength);
				}


			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1.0 is the cancel signal, so the listener has to tell it apart from a real
				// length.
				listener.onValueEntered(-1.0); //close dialog without modifying the value
			}
		});

	}

	public interface EditDecimalElementListener{
		void onValueEntered(double newVal);
	}

}
