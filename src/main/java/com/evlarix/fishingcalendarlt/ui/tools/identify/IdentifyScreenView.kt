/*
 * Hosts a card layout whose confirm button forwards taps to an optional listener, and hides that
 * button on tablets. The click handler reads the listener field at tap time, so a listener set
 * after construction still gets taps, and null simply drops them.
 */
package com.evlarix.fishingcalendarlt.ui.tools.identify

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.auth.DeviceUtils
import app.ui.binding.CardDetailsBinding

class IdentifyScreenView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    interface IdentifyScreenViewListener {
        fun onIdentifyClick()
    }

    private val binding = CardDetailsBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: IdentifyScreenViewListener? = null

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        setupLayout()
    }

    private fun setupLayout() {
        binding.confirmButton.setOnClickListener {
            listener?.onIdentifyClick()
        }
        // Visibility is checked only here at setup; call refreshVisibility again whenever the
        // tablet state may have changed.
        refreshVisibility()
    }

    fun refreshVisibility() {
        // INVISIBLE rather than GONE, so the button still takes its space and the card keeps the
        // same layout on tablets as on phones.
        if (DeviceUtils.INSTANCE.isTablet(context)) {
            binding.confirmButton.visibility = View.INVISIBLE
        } else {
            binding.confirmButton.visibility = View.VISIBLE
        }
    }

    fun setIdentifyScreenViewListener(l: IdentifyScreenViewListener?) {
        listener = l
    }
}
