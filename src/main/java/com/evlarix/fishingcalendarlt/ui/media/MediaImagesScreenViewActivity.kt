/*
 * Shows a full-screen image viewer for one of three JSON-encoded lists passed in the launching
 * intent: a post, chat media, or catch-item photos. onCreate decodes the first extra it finds with
 * Gson, hands the result to the mediaScreen view, and then jumps to the requested index. The
 * listener closes the screen, or offers share and save options. Those options act only on
 * catch-item photos, by copying the chosen photo on the IO dispatcher and then launching the
 * action on the main thread.
 */
package com.evlarix.fishingcalendarlt.ui.media

import android.os.Bundle
import app.res.AppStringIds
import app.res.BaseActivity
import app.ui.binding.MediaImagesBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import com.evlarix.fishingcalendarlt.data.server.models.MediaApiData
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import dialogs.DialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.auth.ShareLauncher
import java.io.File

class MediaImagesScreenViewActivity : BaseActivity() {
    lateinit var binding: MediaImagesBinding
    private var postData: PostApiData? = null
    private var mediaIndex = 0
    private var chatData: ArrayList<MediaApiData>? = null
    private var catchItemPhotos: ArrayList<PhotoItem>? = null

    companion object {
        private val TAG = MediaImagesScreenViewActivity::class.java.simpleName
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MediaImagesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val gson = Gson()
        // Extras are checked in a fixed priority, so only the first one present is decoded. When
        // none is present, finish() does not leave onCreate, so the setup below still runs with
        // all three sources null.
        if (intent.hasExtra("postData")) {
            val json = intent.getStringExtra("postData")
            postData = gson.fromJson(json, PostApiData::class.java)
        } else if (intent.hasExtra("chatData")) {
            val json = intent.getStringExtra("chatData")
            // The TypeToken carries the full generic type past erasure, so Gson builds
            // MediaApiData elements instead of generic maps.
            val type = object : TypeToken<ArrayList<MediaApiData>>() {}.type
            chatData = gson.fromJson(json, type)
        } else if (intent.hasExtra("catchItemPhotosData")) {
            val json = intent.getStringExtra("catchItemPhotosData")
            val type = object : TypeToken<ArrayList<PhotoItem>>() {}.type
            catchItemPhotos = gson.fromJson(json, type)
        } else {
            finish()
        }
        // Defaults to 0 when the launcher passed no index.
        mediaIndex = intent.getIntExtra("mediaIndex", 0)
        postData?.let {
            binding.mediaScreen.setData(it)
        }
        chatData?.let {
            binding.mediaScreen.setImageData(it, true)
        }
        catchItemPhotos?.let {
            binding.mediaScreen.setData(it)
        }
        // Runs after the data setters, so the index is applied to the list that was just loaded.
        binding.mediaScreen.setToMediaIndex(mediaIndex)
        binding.mediaScreen.setMediaImagesScreenViewListener(object : MediaImagesScreenView.MediaImagesScreenViewListener {
            override fun onCloseClick() {
                this@MediaImagesScreenViewActivity.finish()
            }
            override fun onSaveClick(index: Int) {
                DialogHelper.showOptions(
                    this@MediaImagesScreenViewActivity, null, arrayOf(
                        this@MediaImagesScreenViewActivity.getString(AppStringIds.shareOption),
                        this@MediaImagesScreenViewActivity.getString(AppStringIds.saveOption)
                    )
                ) {which ->
                    // Copy the photo off the main thread, then run the chosen action on the main thread
                    MainScope().launch(Dispatchers.IO) {
                        // When the viewer was opened with post or chat data, this is null and
                        // choosing either option does nothing. The index must lie within
                        // photoList. The copy is named from the 1-based position, so index 0 gives
                        // "1".
                        catchItemPhotos?.let { photoList ->
                            photoList[index].copyImageFileForSharing((index+1).toString())?.let {
                                // A null path from the copy skips both actions.
                                val file = File(it)
                                withContext(Dispatchers.Main) {
                                    // The value of which follows the order of the options array,
                                    // so 0 is share and 1 is save. Any other value is ignored.
                                    when (which) {
                                        0 -> ShareLauncher.shareFiles(this@MediaImagesScreenViewActivity, "", "", listOf(file))
                                        1 -> ShareLauncher.saveFiles(this@MediaImagesScreenViewActivity, listOf(file))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }
}
