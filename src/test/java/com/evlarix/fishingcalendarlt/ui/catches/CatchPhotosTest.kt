/*
 * Checks a catch's photos: picked from the gallery or taken with the camera in the catch editor,
 * stored with the catch, shown in its tile and the photo viewer, read for GPS position, and
 * shared. Photos are small solid-colour JPEGs written to the cache directory, and the picker and
 * camera answers are replayed through Robolectric's recorded requests. Catches are made either
 * through the main screen's editor or directly through a MainViewModel, then read back from
 * AppContainer.localRepository. The database is emptied before each test and screens are closed
 * after it.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.SavedStateHandle
import app.core.AppContainer
import app.ui.binding.TwoPanelBinding
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.AppProcess.idle
import com.evlarix.fishingcalendarlt.FishingCalendarMainActivity
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import com.evlarix.fishingcalendarlt.ui.media.MediaImagesScreenViewActivity
import java.io.File
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mainscreen.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Photos of a catch: picked and taken in the catch editor, shown in its tile, and shared. */
@RunWith(RobolectricTestRunner::class)
class CatchPhotosTest {

    /**
     * A getter, so the application is looked up on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun emptyDatabase() = AppProcess.emptyDatabase()

    @After
    fun closeScreens() = AppProcess.close()

    /** A JPEG as a gallery or the camera would hand it over. */
    private fun photo(name: String, color: Int): File = File(app.cacheDir, name).apply {
        // 60 px wide, the width by which photoTiles tells a photo from the placeholder.
        val bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /**
     * Collects every ImageView under the view, depth-first.
     */
    private fun images(view: View): List<ImageView> = when (view) {
        is ImageView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The catch tiles that show a photo (60 px wide), not the placeholder. */
    private fun photoTiles(main: FishingCalendarMainActivity): List<View> =
        images(main.binding.catchesScreen).filter { (it.drawable as? BitmapDrawable)?.bitmap?.width == 60 }.map {
            // Climbs to the view whose direct parent is a RecyclerView, which is the tile itself.
            var tile: View = it
            while (tile.parent !is RecyclerView) tile = tile.parent as View
            tile
        }

    @Test
    fun catchWithTwoGalleryPhotosAndOneFromTheCameraIsSavedAndShown() {
        // The controller is kept, since the save rebuilds the main screen and screen.get() is
        // called again afterwards.
        val screen = AppProcess.mainScreen()
        val main = screen.get()
        main.binding.catchesScreen.findViewById<View>(R.id.addButton)!!.performClick()
        idle()
        val editor = EditCatchView.getBinding(main.binding.editCatchScreen)
        // Two photos are picked from the gallery and one is taken with the camera.
        for (source in listOf("gallery", "gallery", "camera")) {
            editor.iconLeft.performClick()
            // The photo popup's top row picks from the gallery and its bottom row opens the
            // camera.
            val rows = TwoPanelBinding.bind(shadowOf(app).latestPopupWindow.contentView)
            (if (source == "gallery") rows.topItem else rows.bottomItem).root.performClick()
            val request = shadowOf(main).nextStartedActivityForResult.intent
            if (source == "gallery") {
                // Both gallery picks write the same cache file with the same colour.
                val picked = photo("picked.jpg", 0xFF2040A0.toInt())
                shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            } else {
                // The camera writes into the file the app hands it through its FileProvider.
                val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
                app.contentResolver.openOutputStream(output)!!.use { it.write(photo("shot.jpg", 0xFF40A020.toInt()).readBytes()) }
                // The result carries no data, since the camera's photo is already in the output
                // file.
                shadowOf(main).receiveResult(request, Activity.RESULT_OK, null)
            }
            // Settles and idles after each photo, so it is added before the next request is made.
            TestBackend.settle()
            idle()
        }
        // The editor's add button saves the catch.
        editor.addButton.performClick()
        TestBackend.settle()
        idle()

        // single() fails unless exactly one catch with photos was saved.
        val saved = runBlocking { AppContainer.localRepository.getCatchItemsWithPhotos().first() }.single()
        assertEquals(3, saved.photos.size)
        // Each saved photo file must decode as an image.
        saved.photos.forEach { assertNotNull(BitmapFactory.decodeFile(it.getImageFilePath())) }
        // The save rebuilds the main screen; its catch tile shows the first photo.
        val shown = screen.get()
        // The second item of the bottom bar opens the catches tab.
        shown.binding.bottomBar.findViewById<View>(R.id.secondItem)!!.performClick()
        // One catch, so exactly one tile with a photo.
        TestBackend.await { photoTiles(shown).size == 1 }

        // The top bar's photo button opens the catches' photos in the viewer; a swipe moves its counter.
        CatchesScreenView.getBinding(shown.binding.catchesScreen).topBar.findViewById<View>(R.id.micIcon)!!.performClick()
        val viewer = AppProcess.opened(shown, MediaImagesScreenViewActivity::class.java)
        val counter = viewer.findViewById<TextView>(R.id.footerText)!!
        // The counter shows the current photo and the total, starting at the first of three.
        assertEquals("1/3", counter.text.toString())
        viewer.findViewById<RecyclerView>(R.id.itemList)!!.smoothScrollToPosition(1)
        // Idles the main looper for two seconds, so the smooth scroll has time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("2/3", counter.text.toString())
    }

    @Test
    fun photoTakenSouthAndWestPlacesItsCatchThere() {
        val shot = photo("south.jpg", 0xFF204060.toInt())
        ExifInterface(shot.absolutePath).apply {
            // Degrees, minutes and seconds as rationals: 34 + 36/60 = 34.6, made negative by the S
            // reference.
            setAttribute(ExifInterface.TAG_GPS_LATITUDE, "34/1,36/1,0/1")
            setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S")
            // 58 + 24/60 = 58.4, made negative by the W reference.
            setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "58/1,24/1,0/1")
            setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W")
            saveAttributes()
        }
        // The view model is used on its own, with no screen open.
        val viewModel = MainViewModel(SavedStateHandle())
        viewModel.setEditingCatch(CatchItem(name = "Dorado", date = Date(0)))
        viewModel.addPhoto(0L, shot, null)
        // Saving the catch reads the photo's GPS tags for the catch's position.
        viewModel.finishCatchEdit(true)
        TestBackend.settle()

        val saved = runBlocking { AppContainer.localRepository.getCatchItemsWithPhotos().first() }.single()
        // The stored position must match the EXIF values to within 1e-6.
        assertEquals(-34.6, saved.locationLatitude!!, 1e-6)
        assertEquals(-58.4, saved.locationLongitude!!, 1e-6)
    }

    @Test
    fun twoSelectedCatchesAreSharedWithTheirImages() {
        // Two catches with their own names, weights 1.5 and 2.5, and photo colours that differ by
        // the index.
        for ((index, name) in listOf("Pike", "Perch").withIndex()) {
            val viewModel = MainViewModel(SavedStateHandle())
            viewModel.setEditingCatch(CatchItem(name = name, date = Date(0), weight = 1.5 + index))
            viewModel.addPhoto(0L, photo("$name.jpg", 0xFF204060.toInt() + index), null)
            viewModel.finishCatchEdit(true)
        }
        TestBackend.settle()
        val main = AppProcess.mainScreen().get()
        main.binding.bottomBar.findViewById<View>(R.id.secondItem)!!.performClick()
        // Waits until both catches show a photo tile.
        TestBackend.await { photoTiles(main).size == 2 }
        val (first, second) = photoTiles(main)
        // A long press starts selection with the first tile, and a tap adds the second.
        first.performLongClick()
        second.performClick()
        // The top bar's share button, while catches are selected.
        CatchesScreenView.getBinding(main.binding.catchesScreen).topBar.findViewById<View>(R.id.searchIcon)!!.performClick()
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(0)

        var chooser: Intent? = null
        TestBackend.await {
            // Drains the started screens, dropping every intent before the chooser.
            chooser = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Two images are sent with ACTION_SEND_MULTIPLE.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val images = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(2, images.size)
        // The receiving app reads each image through the app's FileProvider.
        images.forEach { uri -> assertNotNull(app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }) }
    }
}
