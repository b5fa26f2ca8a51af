/*
 * A frame that inflates a layout with an action button into itself and lets callers set that
 * button's label and click handler through setItem.
 */
package com.evlarix.fishingcalendarlt.ui.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FeatureCloudBinding

class FeaturesItemsView : FrameLayout {

    /**
     * This initializer runs after the superclass constructor and before the constructor body, so
     * the binding exists when layoutParams is assigned; the inflated layout is attached to this
     * frame.
     */
    private var binding = FeatureCloudBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Gives the view full parent width and content height as ConstraintLayout parameters.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    }

    fun setItem(text: String, clickListener: View.OnClickListener?) {
        binding.actionButton.text = text
        binding.actionButton.setOnClickListener(clickListener)
    }
}
