/*
 * Hosts the species map view. It passes the "mapId" intent extra to the view and closes when the
 * view reports onClose.
 */
package com.evlarix.fishingcalendarlt.ui.tools.library

import android.os.Bundle
import app.res.BaseActivity
import app.ui.binding.SpeciesMapBinding

class LibrarySpecieMapScreenViewActivity : BaseActivity() {

    companion object {
        private val TAG = LibrarySpecieMapScreenViewActivity::class.java.simpleName
    }

    lateinit var binding: SpeciesMapBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SpeciesMapBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.mapView.setLibrarySpecieMapScreenViewListener(object :
            LibrarySpecieMapScreenView.LibrarySpecieMapScreenViewListener {
            override fun onClose() {
                finish()
            }
        })

        // A missing extra passes null; the view stores it and then draws nothing, because
        // updateMap needs a map id.
        binding.mapView.setMapId(intent.getStringExtra("mapId"))
    }
}
