/*
 * Lets the user enter wind direction and speed with two number pickers and returns them to a
 * listener. The constructor stores the incoming direction index and speed in m/s. onCreate shows
 * speed in m/s or ft/s according to a preference flag and labels the direction picker with the
 * wind direction enum names. onOkClick converts the speed back to metres before reporting it.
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
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import app.ui.binding.NumberPickerDialogBinding
import app.util.UnitConverter

class WindInputDialog(context: Context, direction: Double?, speed: Double?) : Dialog(context) {

    lateinit var binding: NumberPickerDialogBinding
    private var metricUnits = false
    /**
     * Direction is an index into CatchItem.WindDirectionsEnum, not an angle in degrees.
     */
    private var directionIndex = 0
    /**
     * Always held in metres per second; feet are used only for display.
     */
    private var speed = 0.0

    private var listener: WindInputDialogListener? = null

    init {
        try {
            // A fractional direction is truncated and a null one becomes index 0.
            directionIndex = (direction ?: 0.0).toInt()
            this.speed = speed ?: 0.0
        } catch (ignored: Exception) {
        }
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun setListener(listener: WindInputDialogListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = NumberPickerDialogBinding.inflate(layoutInflater)
        binding = viewBinding
        setContentView(viewBinding.root)
        metricUnits = AppPreferences.INSTANCE.defaultOnFlagA
        if (metricUnits) {
            viewBinding.firstPicker.setMinValue(0)
            // The direction range 0..7 has eight entries, so the enum must supply at least eight
            // names; NumberPicker rejects displayed values shorter than its range.
            viewBinding.firstPicker.setMaxValue(7)
            viewBinding.secondPicker.setMinValue(0)
            viewBinding.secondPicker.setMaxValue(99)
            viewBinding.firstPicker.setValue(directionIndex)
            // The speed is truncated to a whole number, so 4.7 m/s shows as 4. Confirming without
            // a change then reports 4.0.
            viewBinding.secondPicker.setValue(speed.toInt())
            viewBinding.confirmText.setText("m/s")
        } else {
            viewBinding.firstPicker.setMinValue(0)
            viewBinding.firstPicker.setMaxValue(7)
            viewBinding.secondPicker.setMinValue(0)
            viewBinding.secondPicker.setMaxValue(99)
            viewBinding.firstPicker.setValue(directionIndex)
            // Speed is converted from metres to feet and then truncated, so a return trip through
            // the dialog can lose the fraction.
            viewBinding.secondPicker.setValue(UnitConverter.metersToFeet(speed).toInt())
            viewBinding.confirmText.setText("ft/s")
        }
        viewBinding.firstPicker.setDisplayedValues(
            CatchItem.WindDirectionsEnum.values().map { it.name }.toTypedArray()
        )
        viewBinding.valueText.setOnClickListener { onOkClick(it) }
        viewBinding.titleText.setOnClickListener { onCancelClick(it) }
    }

    private fun onOkClick(view: View) {
        var secondValue = binding.secondPicker.getValue().toDouble()
        if (!metricUnits) {
            // The picker value in ft/s is converted back so the listener always receives metres
            // per second.
            secondValue = UnitConverter.feetToMeters(secondValue)
        }
        if (listener != null) {
            // The direction goes back as the picker index converted to Double, in the form the
            // constructor takes.
            listener!!.onWindConfirmed(binding.firstPicker.getValue().toDouble(), secondValue)
        }
    }

    private fun onCancelClick(view: View) {
        if (listener != null) {
            listener!!.onCancel()
        }
    }

    interface WindInputDialogListener {
        fun onCancel()
        fun onWindConfirmed(direction: Double, speed: Double)
    }
}
