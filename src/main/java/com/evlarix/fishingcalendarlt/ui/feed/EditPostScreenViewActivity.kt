/*
 * Hosts the post editor view and connects its callbacks to a catch picker, the camera and the
 * gallery, then returns the saved post as a JSON result. A post to edit and a catch to import come
 * in as intent extras, read only on first creation. A picked catch is loaded on the IO dispatcher
 * and filled into the form on the main thread. Picked or captured images go through shared temp
 * files, are checked to be valid images, and are then added as temporary media through
 * addMediaFromFile, which posts the view update back to the UI thread.
 */
package com.evlarix.fishingcalendarlt.ui.feed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import app.core.AppContainer
import app.res.BaseActivity
import app.ui.binding.EditPostBinding
import app.util.FileUtils
import analytics.Analytics
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.data.server.models.MediaApiData
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import com.evlarix.fishingcalendarlt.ui.catches.CatchPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class EditPostScreenViewActivity : BaseActivity() {
    companion object {
        private val TAG = EditPostScreenViewActivity::class.java.simpleName
    }

    lateinit var binding: EditPostBinding
    private var postData: PostApiData? = null

    private val getContentLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { fileUri -> onImagePicked(fileUri) }
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success -> onPhotoTaken(success) }
    private val catchPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onCatchPicked(result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditPostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // -1 means no catch to import, and loadCatch ignores any negative id; after recreation
        // both this and postData keep their defaults.
        var catchId = -1L
        if (savedInstanceState == null) {
            // A non-null postData means an existing post is being edited, which later stops the
            // created event from being logged.
            postData = if (intent.hasExtra("postData")) Gson().fromJson(intent.getStringExtra("postData"), PostApiData::class.java) else null
            if (intent.hasExtra("importCatchId")) {
                catchId = intent.getLongExtra("importCatchId", -1)
            }
        }
        binding.editPostScreen.setEditPostScreenViewListener(object : EditPostScreenView.EditPostScreenViewListener {
            override fun onClose() {
                // The catch picker returns its result to onCatchPicked.
                val intent = Intent(this@EditPostScreenViewActivity, CatchPickerActivity::class.java)
                catchPickerLauncher.launch(intent)
            }
            override fun onCancel() {
                finish()
            }
            override fun onCatchAdded() {
                // The camera writes into the shared tempPhotoFile through this FileProvider
                // authority, and onPhotoTaken later reads that same file.
                val fileUri = FileProvider.getUriForFile(
                    this@EditPostScreenViewActivity, packageName + ".fileprovider",
                    AppContainer.tempPhotoFile)
                takePictureLauncher.launch(fileUri)
            }
            override fun onImagePickerCancelled() {
                getContentLauncher.launch("image/*")
            }
            // RESULT_OK is set even when data is null; in that case the intent carries no
            // postDataResult extra.
            override fun onPostSaved(data: PostApiData?) {
                val resultIntent = Intent()
                if (data != null) {
                    resultIntent.putExtra("postDataResult", Gson().toJson(data))
                    // Only a post saved without incoming postData counts as newly created.
                    if (postData == null) {
                        Analytics.logEvent("community_post_created")
                    }
                }
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        })
        binding.editPostScreen.setPostData(postData)
        if (catchId >= 0) {
            loadCatch(catchId)
        }
    }

    // Loads the catch in the background and fills the post form on the main thread
    private fun loadCatch(catchId: Long) {
        // onCatchPicked can pass -1 when the catchId extra is missing, so negative ids are skipped
        // here.
        if (catchId >= 0) {
            MainScope().launch(Dispatchers.IO) {
                // If the repository returns null, the form is left unchanged.
                AppContainer.localRepository.loadCatchItemWithPhotos(catchId)?.let { catchItem ->
                    withContext(Dispatchers.Main) {
                        binding.editPostScreen.fillFromCatch(catchItem)
                    }
                }
            }
        }
    }

    /**
     * Builds the media data on the caller's thread, which is IO in this class, and moves only the
     * view update onto the UI thread.
     */
    fun addMediaFromFile(file: File) {
        val data = MediaApiData.createTemporaryMediaDataFromFile(file)
        runOnUiThread {
            binding.editPostScreen.addMedia(data)
        }
    }

    private fun onCatchPicked(result: ActivityResult) {
        // A cancelled pick or a result without an intent is ignored.
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                val catchId = data.getLongExtra("catchId", -1L)
                loadCatch(catchId)
            }
        }
    }

    // Copies the picked image into a temporary file before attaching it
    private fun onImagePicked(fileUri: Uri?) {
        // The uri is null when the user backs out of the gallery.
        if (fileUri != null && fileUri.path != null) {
            val stream = AppContainer.appContext.contentResolver.openInputStream(fileUri)
            if (stream != null) {
                val imageFile = AppContainer.tempImageFile
                // Copies the stream into the shared tempImageFile; if the copy fails, nothing is
                // added.
                val success = FileUtils.writeStreamToFile(imageFile, stream, null)
                if (success) {
                    // Files that are not valid images are deleted instead of being attached.
                    if (FileUtils.isValidImage(imageFile)) {
                        MainScope().launch(Dispatchers.IO) {
                            addMediaFromFile(imageFile)
                        }
                    } else {
                        imageFile.delete()
                    }
                }
            }
        }
    }

    private fun onPhotoTaken(success: Boolean) {
        // When the camera reports failure, the temp photo file is left as it is.
        if (success) {
            val imageFile = AppContainer.tempPhotoFile
            if (FileUtils.isValidImage(imageFile)) {
                MainScope().launch(Dispatchers.IO) {
                    addMediaFromFile(imageFile)
                }
            } else {
                imageFile.delete()
            }
        }
    }
}
