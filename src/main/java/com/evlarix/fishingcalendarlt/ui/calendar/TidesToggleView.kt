package com.evlarix.fishingcalendarlt.ui.calendar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * The on/off switch of the tides panel (TidesBinding.tidesToggle).
 */
class TidesToggleView(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs)
