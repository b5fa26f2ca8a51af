package com.evlarix.fishingcalendarlt.ui.tools.lines

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.auth.DeviceUtils
import app.ui.binding.CardDetailsBinding
import com.evlarix.fishingcalendarlt.R

/**
 * The "Lines" tool page. Laid out like its sibling IdentifyScreenView: a card with the tool's icon
 * and title, and a button that dismisses the page back to the tools home.
 */
class LinesScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface LinesScreenViewListener {
        fun onDismiss()
    }

    private val binding = CardDetailsBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: LinesScreenViewListener? = null

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        binding.avatar.setImageResource(R.drawable.ic_lines)
        binding.nameText.setText(R.string.home_lithuanian_screens_lines_title)
        binding.confirmButton.setOnClickListener { listener?.onDismiss() }
        updateVisibility()
    }

    /**
     * On tablets the tools home stays in view, so the dismiss button is hidden there. INVISIBLE
     * keeps its space, as in IdentifyScreenView.
     */
    fun updateVisibility() {
        binding.confirmButton.visibility = if (DeviceUtils.INSTANCE.isTablet(context)) View.INVISIBLE else View.VISIBLE
    }

    fun setLinesScreenViewListener(l: LinesScreenViewListener?) {
        listener = l
    }
}
