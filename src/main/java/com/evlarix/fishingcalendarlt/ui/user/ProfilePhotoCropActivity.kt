/*
 * Lets the user crop a picture given by file path and returns the path of the saved JPEG. The
 * caller passes EXTRA_SOURCE_PATH, and onCreate decodes that file on an IO coroutine, then hands
 * the bitmap to the crop view on the main thread. saveCrop writes the cropped bitmap to
 * AppContainer's temp file on IO. It sets RESULT_OK with EXTRA_CROPPED_PATH only if the save
 * succeeded. Every failure finishes without setting a result.
 */
package com.evlarix.fishingcalendarlt.ui.user

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import app.auth.BitmapFileSaver
import app.core.AppContainer
import app.res.BaseActivity
import app.ui.binding.CropImageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfilePhotoCropActivity : BaseActivity() {
    private lateinit var binding: CropImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CropImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val path = intent.getStringExtra(EXTRA_SOURCE_PATH)
        // A null or empty path closes the screen at once, and the return keeps the listeners and
        // the decode from being set up.
        if (path.isNullOrEmpty()) {
            finish()
            return
        }

        binding.imageView.setOnClickListener { finish() }
        binding.saveButton.setOnClickListener { saveCrop() }

        MainScope().launch(Dispatchers.IO) {
            // The decode runs off the main thread, with 2048 passed for both dimensions.
            val bmp = BitmapFileSaver.INSTANCE.decodeFitIn(path, 2048f, 2048f, null)
            withContext(Dispatchers.Main) {
                // A failed decode closes the screen, since there is nothing to crop.
                if (bmp == null) {
                    finish()
                } else {
                    binding.cropImageView.setBitmap(bmp)
                }
            }
        }
    }

    private fun saveCrop() {
        val bmp = binding.cropImageView.getCroppedBitmap()
        // If the crop view gives no bitmap, the screen closes without a result.
        if (bmp == null) {
            finish()
            return
        }
        MainScope().launch(Dispatchers.IO) {
            val outFile = AppContainer.getTempCroppedImageFile()
            val ok = BitmapFileSaver.INSTANCE.saveBitmap(bmp, outFile.absolutePath, Bitmap.CompressFormat.JPEG)
            withContext(Dispatchers.Main) {
                // setResult runs only on success, while finish runs either way, so a failed save
                // returns no data.
                if (ok) {
                    val data = Intent()
                    data.putExtra(EXTRA_CROPPED_PATH, outFile.absolutePath)
                    setResult(RESULT_OK, data)
                }
                finish()
            }
        }
    }

    companion object {
        const val EXTRA_SOURCE_PATH = "sourcePath"
        const val EXTRA_CROPPED_PATH = "croppedPath"
    }
}
