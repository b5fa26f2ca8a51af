/*
 * A full-size panel for an about screen: it inflates the detail layout into itself, reports a tap
 * on the icon image to listener so the host can close it, shows a version line, and opens a fixed
 * web page when the footer text is tapped.
 */
package com.evlarix.fishingcalendarlt.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.auth.UrlLauncher
import app.res.AppStringIds
import app.ui.binding.DetailPanelBinding

class AboutScreenView : FrameLayout {

    companion object {
        private val tag = AboutScreenView::class.java.simpleName
    }

    interface AboutScreenViewListener {
        fun onClose()
    }

    /**
     * The layout is inflated and attached at property initialisation, which runs before the
     * constructor body, so initActions can use binding.
     */
    private var binding = DetailPanelBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: AboutScreenViewListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        initActions()
    }

    private fun initActions() {
        binding.iconImage.setOnClickListener {
            listener?.onClose()
        }

        // The version number is a fixed string appended to the localised label, not read from the
        // installed package.
        binding.hintText.text = context.getString(AppStringIds.version) + " 2.1.1"

        binding.footerText.setOnClickListener {
            UrlLauncher.openUrl(context, "https://app-home.example")
        }
    }
}
