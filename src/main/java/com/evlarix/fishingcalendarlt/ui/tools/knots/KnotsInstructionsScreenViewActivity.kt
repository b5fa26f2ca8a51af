/*
 * Opens the knot instruction screen for the knot whose enum ordinal arrives in the "knotData"
 * intent extra, and finishes the activity when the view reports its close icon. A missing or out
 * of range index leaves the view on its default knot; for example, index 99 with fewer entries
 * than that is ignored.
 */
package com.evlarix.fishingcalendarlt.ui.tools.knots

import android.os.Bundle
import app.res.BaseActivity
import app.ui.binding.KnotsInstructionsBinding
import com.evlarix.fishingcalendarlt.data.FishingKnot

class KnotsInstructionsScreenViewActivity : BaseActivity() {
    companion object {
        private val TAG = KnotsInstructionsScreenViewActivity::class.java.simpleName
    }

    lateinit var binding: KnotsInstructionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KnotsInstructionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.hasExtra("knotData")) {
            val knotIndex = intent.getIntExtra("knotData", 0)
            if (knotIndex >= 0 && knotIndex < FishingKnot.entries.size) {
                binding.screenView.knotData = FishingKnot.entries[knotIndex]
            }
        }

        binding.screenView.setKnotsInstructionsScreenViewListener(object : KnotsInstructionsScreenView.KnotsInstructionsScreenViewListener {
            override fun onClose() {
                finish()
            }
        })
    }
}
