/*
 * Lets the user enter a catch weight with number pickers and returns it in kilograms to a
 * listener. The constructor splits the incoming weight into picker digits, as kilograms and single
 * gram digits or as whole pounds and ounces, depending on a preference flag. onCreate reads the
 * same flag again to set the picker ranges and labels. onOkClick rebuilds a kilogram value from
 * the picker values.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import com.evlarix.fishingcalendarlt.data.AppPreferences
import app.ui.binding.NumberPickerBinding
import app.util.UnitConverter

class WeightInputDialog(context: Context, weight: Double?) : Dialog(context) {

    lateinit var binding: NumberPickerBinding
    /**
     * Set in onCreate and read by onOkClick, so both decode the pickers the same way.
     */
    private var metricUnits = false
    private var wholePart = 0
    private var fractionPart = 0
    private var tenthsPart = 0
    private var hundredthsPart = 0

    private var listener: WeightInputDialogListener? = null

    init {
        var resolvedWeight = weight
        try {
            // Double.MAX_VALUE is treated as no weight, so the pickers start at zero.
            if (resolvedWeight == Double.MAX_VALUE) {
                resolvedWeight = 0.0
            }
            if (AppPreferences.INSTANCE.defaultOnFlagA) {
                // Split the weight into one digit per picker
                val grams = Math.round((resolvedWeight ?: 0.0) * 1000)
                wholePart = (grams / 1000).toInt()
                fractionPart = (grams / 100 % 10).toInt()
                tenthsPart = (grams / 10 % 10).toInt()
                hundredthsPart = (grams % 10).toInt()
            } else {
                val pounds = UnitConverter.kgToPounds(resolvedWeight ?: 0.0)
                // Only the fractional pound is turned into ounces; the whole pounds go to
                // wholePart.
                val ounces = UnitConverter.poundsToOunces(pounds % 1)
                wholePart = pounds.toInt()
                fractionPart = Math.round(ounces).toInt()
                // Rounding can give 16 ounces, which is carried into the next pound. For example 3
                // lb and 16 oz becomes 4 lb and 0 oz, so the 0..15 ounce picker can show it.
                if (fractionPart == 16) {
                    wholePart += 1
                    fractionPart = 0
                }
            }
        } catch (ignored: Exception) {
        }
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun setListener(listener: WeightInputDialogListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = NumberPickerBinding.inflate(layoutInflater)
        binding = viewBinding
        setContentView(viewBinding.root)
        metricUnits = AppPreferences.INSTANCE.defaultOnFlagA
        if (metricUnits) {
            // In metric mode the first picker holds whole kilograms (0..500) and the other three
            // hold one digit each (0..9).
            viewBinding.hourPicker.setMinValue(0)
            viewBinding.hourPicker.setMaxValue(500)
            viewBinding.minutePicker.setMinValue(0)
            viewBinding.minutePicker.setMaxValue(9)
            viewBinding.secondPicker.setMinValue(0)
            viewBinding.secondPicker.setMaxValue(9)
            viewBinding.periodPicker.setMinValue(0)
            viewBinding.periodPicker.setMaxValue(9)
            viewBinding.hourPicker.setValue(wholePart)
            viewBinding.minutePicker.setValue(fractionPart)
            viewBinding.secondPicker.setValue(tenthsPart)
            viewBinding.periodPicker.setValue(hundredthsPart)
            viewBinding.startText.setText("kg")
            viewBinding.endText.setText("g")
        } else {
            // In imperial mode only pounds (0..899) and ounces (0..15) are used, so the last two
            // pickers are hidden.
            viewBinding.hourPicker.setMinValue(0)
            viewBinding.hourPicker.setMaxValue(899)
            viewBinding.minutePicker.setMinValue(0)
            viewBinding.minutePicker.setMaxValue(15)
            viewBinding.secondPicker.setVisibility(View.GONE)
            viewBinding.periodPicker.setVisibility(View.GONE)
            viewBinding.hourPicker.setValue(wholePart)
            viewBinding.minutePicker.setValue(fractionPart)
            viewBinding.startText.setText("lb")
            viewBinding.endText.setText("oz")
        }
        // labelText confirms and valueText cancels.
        viewBinding.labelText.setOnClickListener { onOkClick(it) }
        viewBinding.valueText.setOnClickListener { onCancelClick(it) }
    }

    private fun onOkClick(view: View?) {
        if (metricUnits) {
            if (listener != null) {
                // The digits are recombined as kg + d1/10 + d2/100 + d3/1000. Pickers at 2, 3, 4
                // and 5 give 2.345.
                listener!!.onWeightConfirmed(
                    binding.hourPicker.getValue().toDouble() +
                        binding.minutePicker.getValue() * 0.1 +
                        binding.secondPicker.getValue() * 0.01 +
                        binding.periodPicker.getValue() * 0.001
                )
            }
        } else if (listener != null) {
            // Pounds and ounces are converted to kilograms separately and summed, so the listener
            // always gets kilograms.
            listener!!.onWeightConfirmed(
                UnitConverter.poundsToKg(binding.hourPicker.getValue().toDouble()) +
                    UnitConverter.ouncesToKg(binding.minutePicker.getValue().toDouble())
            )
        }
    }

    private fun onCancelClick(view: View) {
        if (listener != null) {
            listener!!.onCancel()
        }
    }

    interface WeightInputDialogListener {
        fun onCancel()
        fun onWeightConfirmed(resultKg: Double)
    }
}
