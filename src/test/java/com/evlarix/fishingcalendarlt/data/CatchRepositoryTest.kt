/*
 * Saves a new catch through MainViewModel, as the catch editor does, with a place added first and
 * an 8×8 JPEG attached, then reads it back from the local repository. The save runs in the
 * background, so the test waits on the repository's flow of catches with photos until the catch
 * and its photo appear. It then checks the stored fields, that the stored photo file has the bytes
 * that were written, and that the place is listed once.
 */
package com.evlarix.fishingcalendarlt.data

import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.data.database.AppDatabase
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import mainscreen.MainViewModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A new catch with a photo, made the way the catch editor makes it, and a saved place. */
@RunWith(RobolectricTestRunner::class)
class CatchRepositoryTest {

    @Test
    fun catchWithPhotoAndLocationIsReadBack() = runBlocking {
        // The database outlives a test here (CatchPhotosTest leaves a "Pike" of its own): start empty.
        withContext(Dispatchers.IO) { AppDatabase.database.clearAllTables() }
        val repository = AppContainer.localRepository
        repository.insertLocation(LocationItem(0, "Lake Ilgis", 54.9, 23.9, "Europe/Vilnius", false, null, null, 0))

        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "shot.jpg")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Read now, so the comparison below is against the exact bytes handed to addPhoto.
        val bytes = photo.readBytes()
        val viewModel = MainViewModel(SavedStateHandle())
        viewModel.setEditingCatch(CatchItem(name = "Pike", date = Date(0), locationName = "Lake Ilgis",
            locationLatitude = 54.9, locationLongitude = 23.9, weight = 3.5))
        viewModel.addPhoto(0L, photo, null)
        viewModel.finishCatchEdit(true)

        // Allows ten seconds for the background save; first keeps collecting until a list holds a
        // Pike with a photo, since an earlier emission may still lack the photo.
        val stored = withTimeout(10_000) {
            repository.getCatchItemsWithPhotos().first { list -> list.any { it.name == "Pike" && it.photos.isNotEmpty() } }
        }.single { it.name == "Pike" }
        assertEquals("Pike", stored.name)
        assertEquals(3.5, stored.weight!!, 0.0)
        assertEquals(54.9, stored.locationLatitude!!, 0.0)
        assertArrayEquals(bytes, File(stored.photos.single().getImageFilePath()!!).readBytes())
        // Saving a catch that names Lake Ilgis must leave exactly one place with that name.
        assertEquals(1, repository.locationItems.first().count { it.name == "Lake Ilgis" })
    }
}
