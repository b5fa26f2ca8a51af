/*
 * Shows one species from the fish library. It reads the "specieId" extra, loads the library data
 * on the IO dispatcher, picks the species with that id, and binds it, together with the data's
 * areaEnum, to the screen view. Pressing back in the view closes the activity.
 */
package com.evlarix.fishingcalendarlt.ui.tools.library

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.core.AppContainer
import app.res.BaseActivity
import app.ui.binding.LibrarySpecieDetailsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LibrarySpecieDetailsScreenViewActivity : BaseActivity() {

    companion object {
        private val TAG = LibrarySpecieDetailsScreenViewActivity::class.java.simpleName
    }

    lateinit var binding: LibrarySpecieDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LibrarySpecieDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.screenView.setListener(object : LibrarySpecieDetailsScreenView.LibrarySpecieDetailsScreenViewListener {
            override fun onBackClicked() {
                finish()
            }
        })

        // A missing extra closes the activity before any loading starts.
        val specieId = intent.getStringExtra("specieId")
        if (specieId == null) {
            finish()
            return
        }

        lifecycleScope.launch {
            val data = withContext(Dispatchers.IO) {
                AppContainer.fishLibraryRepository.getFishLibraryData()
            }
            // firstOrNull takes the first species whose id matches, so a duplicate id shows only
            // the first entry.
            val specie = data?.species?.firstOrNull { it.id == specieId }
            // If the data fails to load or no species matches, the activity closes instead of
            // showing an empty screen.
            if (data == null || specie == null) {
                finish()
                return@launch
            }

            // This runs back on the main thread, because lifecycleScope launches on the main
            // dispatcher and withContext returns there.
            binding.screenView.bind(specie,data.areaEnum)
        }
    }

}
