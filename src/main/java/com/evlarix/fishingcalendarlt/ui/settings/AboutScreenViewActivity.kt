/*
 * Shows the about panel as a whole activity: onCreate inflates the about layout, makes it the
 * content view, and closes the activity when the panel reports onClose.
 */
package com.evlarix.fishingcalendarlt.ui.settings

import android.os.Bundle
import app.res.BaseActivity
import app.ui.binding.AboutScreenBinding

class AboutScreenViewActivity : BaseActivity() {

    companion object {
        private val tag = AboutScreenViewActivity::class.java.simpleName
    }

    lateinit var binding: AboutScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AboutScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The listener is set after setContentView, so a close tap only finishes the activity once
        // onCreate has run.
        binding.aboutScreen.listener = object : AboutScreenView.AboutScreenViewListener {
            override fun onClose() {
                finish()
            }
        }
    }
}
