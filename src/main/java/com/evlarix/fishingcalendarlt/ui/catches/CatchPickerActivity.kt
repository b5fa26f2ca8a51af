/*
 * Lets the user pick one catch that has photos and returns its id to the calling activity.
 * onCreate shows the catches tile with long-press selection and prompts switched off. It observes
 * the repository's catches-with-photos flow as LiveData tied to this activity and feeds each list
 * to the tile. Opening a catch finishes with RESULT_OK and a "catchId" extra, while tapping the
 * thumbnail finishes with RESULT_CANCELED.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.asLiveData
import app.core.AppContainer
import app.res.BaseActivity
import app.ui.binding.CatchesListTileBinding
import com.evlarix.fishingcalendarlt.data.database.CatchItem

class CatchPickerActivity : BaseActivity() {

    companion object {
        private val TAG: String = CatchPickerActivity::class.java.simpleName
    }

    lateinit var binding: CatchesListTileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CatchesListTileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.thumbnail.setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }

        binding.tile.setCanStartSelectionModeOnLongPress(false)
        binding.tile.setPrompts(false)

        // Only onCatchOpened does anything. The other callbacks are required by the interface and
        // left empty.
        binding.tile.setCatchesListTileViewListener(object : CatchesListTileView.CatchesListTileViewListener {
            override fun onSelectionCleared() {}
            override fun onDismissed() {}
            override fun onAddClicked() {}
            override fun onSelectionStarted() {}
            override fun onSelectionChanged() {}

            override fun onCatchOpened(item: CatchItem) {
                finishWithCatch(item.id)
            }
        })

        val liveData = AppContainer.localRepository.getCatchItemsWithPhotos().asLiveData()
        // Observing with this activity as owner stops updates once it is destroyed. Each new
        // emission replaces the tile's whole list.
        liveData.observe(this) { list ->
            binding.tile.setData(list)
        }
    }

    fun finishWithCatch(id: Long) {
        val result = Intent()
        // Callers must read the result as a Long under the key "catchId".
        result.putExtra("catchId", id)
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}
