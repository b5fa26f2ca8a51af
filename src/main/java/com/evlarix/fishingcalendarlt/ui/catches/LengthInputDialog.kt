/*
 * Lets the user pick a length that is passed in and returned in meters, using the pickers of a
 * time-picker layout. The constructor splits the starting value into picker parts. With
 * defaultOnFlagA set, the parts are meters, tenths and hundredths; otherwise they are whole inches
 * and a quarter-inch index. onCreate sets the picker ranges and fills in those parts. Confirm
 * joins the picked values back into meters for the listener.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import app.ui.binding.TimePickerBinding
import app.util.UnitConverter
import com.evlarix.fishingcalendarlt.data.AppPreferences

class LengthInputDialog(
    context: Context,
    initialMeters: Double?
) : Dialog(context) {

    interface LengthInputDialogListener {
        fun onCancel()
        fun onConfirm(resultMeters: Double)
    }

    private var listener: LengthInputDialogListener? = null
    fun setListener(listener: LengthInputDialogListener?) { this.listener = listener }

    lateinit var binding: TimePickerBinding

    private var wholePart = 0   // Meter/Inch
    private var tenths = 0      // Десятые
    private var hundredths = 0  // Сотые
    private var metricUnits = false

    init {
        try {
            // Double.MAX_VALUE, like null below, is treated as a start of 0.
            val initial = if (initialMeters == Double.MAX_VALUE) 0.0 else initialMeters

            if (AppPreferences.INSTANCE.defaultOnFlagA) {
                // Rounds to whole centimeters. For example, 1.37 m gives 137 cm: wholePart 1,
                // tenths 3, hundredths 7.
                val centimeters = Math.round((initial ?: 0.0) * 100).toInt()
                wholePart = centimeters / 100
                val rest = centimeters - (wholePart * 100)
                tenths = rest / 10
                hundredths = Math.round((rest - (tenths * 10)).toFloat())
            } else {
                val inches = UnitConverter.cmToInches((initial ?: 0.0) * 100)

                // Rounded to the nearest quarter inch, a quarter index 0–3. For example,
                // 10.6 in gives 10 and 2, shown as ½.
                val quarters = Math.round(inches * 4)
                wholePart = (quarters / 4).toInt()
                tenths = (quarters % 4).toInt()
            }
        } catch (_: Exception) {}

        // The window feature has to be requested before onCreate calls setContentView.
        this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TimePickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        metricUnits = AppPreferences.INSTANCE.defaultOnFlagA
        if (metricUnits) {
            // M    .d
            binding.hourPicker.minValue = 0
            // With this range, the largest metric value is 5.99 m.
            binding.hourPicker.maxValue = 5

            binding.minutePicker.minValue = 0
            binding.minutePicker.maxValue = 9

            binding.secondPicker.minValue = 0
            binding.secondPicker.maxValue = 9

            binding.hourPicker.value = wholePart
            binding.minutePicker.value = tenths
            binding.secondPicker.value = hundredths
        } else {
            // inc   .f
            val values = arrayOf("0", "¼", "½", "¾")
            binding.hourPicker.minValue = 0
            // Inches range from 0 to 300. The third picker is hidden because quarters need only
            // one fractional picker.
            binding.hourPicker.maxValue = 300

            binding.minutePicker.minValue = 0
            binding.minutePicker.maxValue = 3
            binding.minutePicker.displayedValues = values

            binding.secondPicker.visibility = View.GONE

            binding.labelOne.text = " "
            binding.labelTwo.text = "in"

            binding.hourPicker.value = wholePart
            binding.minutePicker.value = tenths
        }

        // The views named title and subtitle act as the cancel and confirm buttons. Neither
        // handler dismisses the dialog itself.
        binding.subtitleText.setOnClickListener { handleConfirm(this@LengthInputDialog, it) }
        binding.titleText.setOnClickListener { handleCancel(this@LengthInputDialog, it) }
    }

    companion object {
        private fun handleConfirm(dialog: LengthInputDialog, view: View) {
            if (dialog.metricUnits) {
                // For example, pickers at 1, 3 and 7 give (100 + 30 + 7) / 100 = 1.37 m.
                dialog.listener?.onConfirm(
                    (dialog.binding.hourPicker.value * 100 +
                            dialog.binding.minutePicker.value * 10 +
                            dialog.binding.secondPicker.value) / 100.0
                )
            } else {
                // For example, 10 with index 2 is 10 in plus 0.5 in. Each part is converted to
                // centimeters and the sum is divided by 100 to give meters.
                dialog.listener?.onConfirm(
                    (UnitConverter.inchesToCm(dialog.binding.hourPicker.value.toDouble()) +
                            UnitConverter.inchesToCm(dialog.binding.minutePicker.value * 0.25)) / 100.0
                )
            }
        }

        private fun handleCancel(dialog: LengthInputDialog, view: View) {
            dialog.listener?.onCancel()
        }
    }
}
