/*
 * A dialog that lets the user edit a weight with number pickers and returns the result through a
 * listener. The constructor splits the incoming value into picker positions: whole units plus
 * three decimal digits when the preference flag is on, or pounds plus ounces when it is off.
 * onCreate configures the same pickers for the matching mode, hides the two unused ones in pound
 * mode and loads the positions. Confirm recombines the pickers into one double; cancel sends -1.0.
 * setListener must therefore be called before either button is clicked.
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

public class WeightDialog extends Dialog {

	/**
	 * Re-read from the preference flag in onCreate; this decides both the picker layout and how
	 * confirm rebuilds the value.
	 */
	boolean metric; //metric

	Button cancelButton, confirmButton;
	NumberPicker kilogramPicker, decigramPicker, centigramPicker, milligramPicker;
	TextView unitPrimaryLabel, unitSecondaryLabel;

	/**
	 * In pound mode kilogramValue holds pounds and decigramValue holds ounces, while the other two
	 * stay 0.
	 */
	int kilogramValue, decigramValue, centigramValue, milligramValue;

	private EditDecimalElementListener listener;

	public interface EditDecimalElementListener{
		public void onValueEntered(double newVal);
	}

	public void setListener(final EditDecimalElementListener newListener){
		listener = newListener;
	}

	public WeightDialog(Context context, double value) {
		super(context);

		kilogramValue = 0;
		decigramValue = 0;
		centigramValue = 0;
		milligramValue = 0;

		// Double.MAX_VALUE means no value has been entered yet, so every picker starts at zero.
		if(value == Double.MAX_VALUE){
			value = 0;
		}

		try{
			if(AppPreferences.INSTANCE.getDefaultOnFlagA()){
				// The value is rounded to whole thousandths and then split into digits. For
				// example, 72.345 gives 72, 3, 4 and 5.
				long thousandths = Math.round(value * 1000);
				kilogramValue = (int)(thousandths / 1000);
				decigramValue = (int)(thousandths / 100 % 10);
				centigramValue = (int)(thousandths / 10 % 10);
				milligramValue = (int)(thousandths % 10);

			}else{

				// The weight is turned into whole ounces, rounded, then split into pounds and
				// ounces. For example, 2 kg is about 4.41 lb, giving 4 lb and about 6.6 oz,
				// shown as 7.
				double pounds = UnitConverter.kgToPounds(value);
				// Ounces are rounded as one total before splitting, so for non-negative input the
				// remainder is 0–15 and fits the ounce picker.
				long ounces = Math.round(UnitConverter.poundsToOunces(pounds));
				kilogramValue = (int)(ounces / 16);
				decigramValue = (int)(ounces % 16);
			}

		}catch(Exception e){
			// On failure the fields keep whatever was assigned before the exception, starting from
			// zero.
			Log.e("WeightDialog ERROR", e.toString());
		}


		//hide title bar
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// This must run before onCreate calls setContentView, because window features cannot be
		// requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.dialog_weight);

		metric = AppPreferences.INSTANCE.getDefaultOnFlagA();

		cancelButton = (Button) findViewById(ResourceIds.cancelbutton);
		confirmButton = (Button) findViewById(ResourceIds.confirmbutton);
		kilogramPicker = (NumberPicker) findViewById(ResourceIds.firsthundreds);
		decigramPicker = (NumberPicker) findViewById(ResourceIds.secondtens);
		centigramPicker = (NumberPicker) findViewById(ResourceIds.thirdunits);
		milligramPicker = (NumberPicker) findViewById(ResourceIds.fourthdeciunits);
		unitPrimaryLabel = (TextView) findViewById(ResourceIds.unitlabel1);
		unitSecondaryLabel = (TextView) findViewById(ResourceIds.unitlabel2);

		if(metric){

			//kilogram picker
			kilogramPicker.setMinValue(0);
			// Whole units run 0–500; the three digit pickers below hold tenths, hundredths and
			// thousandths.
			kilogramPicker.setMaxValue(500);

			//decigram picker
			decigramPicker.setMinValue(0);
			decigramPicker.setMaxValue(9);

			//centigram picker
			centigramPicker.setMinValue(0);
			centigramPicker.setMaxValue(9);

			//milligram picker
			milligramPicker.setMinValue(0);
			milligramPicker.setMaxValue(9);

			kilogramPicker.setValue(kilogramValue);
			decigramPicker.setValue(decigramValue);
			centigramPicker.setValue(centigramValue);
			milligramPicker.setValue(milligramValue);

			//set labels
			unitPrimaryLabel.setText("kg");
			unitSecondaryLabel.setText("g");

		}else{
			//pounds picker
			kilogramPicker.setMinValue(0);
			// Whole pounds run 0–899 and ounces run 0–15; the two digit pickers are hidden in this
			// mode.
			kilogramPicker.setMaxValue(899);

			//ounce picker
			decigramPicker.setMinValue(0);
			decigramPicker.setMaxValue(15);

			centigramPicker.setVisibility(View.GONE);
			milligramPicker.setVisibility(View.GONE);

			kilogramPicker.setValue(kilogramValue);
			decigramPicker.setValue(decigramValue);

			//set labels
			unitPrimaryLabel.setText("lb");
			unitSecondaryLabel.setText("oz");

		}

        confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(metric){
					// The digits are weighted 1, 0.1, 0.01 and 0.001, so 72, 3, 4 and 5 give about
					// 72.345; double arithmetic can leave a tiny rounding error.
					listener.onValueEntered(kilogramPicker.getValue() +
							decigramPicker.getValue()*0.1 +
							centigramPicker.getValue()*0.01 +
							milligramPicker.getValue()*0.001);
				}else{
					//convert pounds and ounces back to the stored unit
					double poundsWeight = UnitConverter.poundsToKg(
							kilogramPicker.getValue());
					double ouncesWeight = UnitConverter.ouncesToKg(
							decigramPicker.getValue());

					listener.onValueEntered(poundsWeight+ouncesWeight);

				}

			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1.0 is the cancel signal, so the listener has to tell it apart from a real
				// weight.
				listener.onValueEntered(-1.0); //close dialog without modifying value
			}
		});

	}

}
