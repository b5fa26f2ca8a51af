/*
 * Runs the app's sync against the test backend for signed-up users. A catch with a photo and a
 * place goes up and comes back to an emptied phone, a catch deleted by a second client leaves the
 * phone, and a catch added by that client arrives over the socket. Catches are made through
 * MainViewModel as the editor makes them, and the backend's store is read under its lock.
 * TestBackend.await does the waiting, and most conditions here call repository.syncAll themselves,
 * so each poll is one more sync round.
 */
package com.evlarix.fishingcalendarlt.data.server

import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import com.evlarix.fishingcalendarlt.data.database.AppDatabase
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.google.gson.JsonObject
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import mainscreen.MainViewModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Catches, places and photos synced with the replacement backend, and changes made by another client. */
@RunWith(RobolectricTestRunner::class)
class SyncApiTest {

    private val api get() = AppContainer.mainApiManager
    private val repository get() = AppContainer.localRepository
    private val store get() = TestBackend.server.store

    @Before
    fun start() {
        TestBackend.server
        // Sync is for subscribers; test code alone makes the app paid.
        PurchaseManager.INSTANCE.setActiveSubscription("test-subscription")
        // Lets jobs from earlier work finish before this test signs up.
        TestBackend.settle()
    }

    /**
     * Reads the current snapshot of local catches, giving null when no catch has that name.
     */
    private fun localCatch(name: String) = runBlocking { repository.getCatchItemsWithPhotos().first().firstOrNull { it.name == name } }

    /**
     * The backend changes its store from its own threads, so reads hold its lock and return a deep
     * copy that stays fixed after the lock is released.
     */
    private fun serverCatch(name: String) = synchronized(store) {
        store.catches.values.firstOrNull { it.data.get("name").asString == name }?.data?.deepCopy()
    }

    private fun newCatch(name: String, photo: File?) {
        val viewModel = MainViewModel(SavedStateHandle())
        viewModel.setEditingCatch(CatchItem(name = name, date = Date(0), locationName = "Lake Sync", locationLatitude = 54.9, locationLongitude = 23.9))
        if (photo != null) viewModel.addPhoto(0L, photo, null)
        viewModel.finishCatchEdit(true)
    }

    @Test
    fun catchWithPhotoAndPlaceSyncsUpAndBackDown() = runBlocking {
        assertNull(api.register("cara@example.com", "secret3", "Cara", "Moss").error)
        repository.insertLocation(LocationItem(0, "Lake Sync", 54.9, 23.9, "Europe/Vilnius", false, null, null, 0))
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "sync.jpg")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val bytes = photo.readBytes()
        newCatch("Sync pike", photo)

        // Done once the server holds the catch with exactly one photo and also holds the place;
        // each failed check leads to another sync.
        TestBackend.await {
            repository.syncAll()
            serverCatch("Sync pike")?.getAsJsonArray("photos")?.size() == 1 &&
                synchronized(store) { store.locations.values.any { it.data.get("name").asString == "Lake Sync" } }
        }

        // Signed out and the phone's data gone, as on a new phone.
        TestBackend.settle()
        // Settled before and after sign-out, so that no sync or sign-out step overlaps the wipe of
        // the tables.
        AppContainer.logout()
        TestBackend.settle()
        withContext(Dispatchers.IO) { AppDatabase.database.clearAllTables() }
        assertNull(api.login("cara@example.com", "secret3").error)

        // The catch must come down with its photo file on disk, not just its row.
        TestBackend.await {
            repository.syncAll()
            localCatch("Sync pike")?.photos?.singleOrNull()?.getImageFilePath()?.let { File(it).exists() } == true
        }
        // The bytes match the original JPEG, so the photo made the round trip unchanged.
        assertArrayEquals(bytes, File(localCatch("Sync pike")!!.photos.single().getImageFilePath()!!).readBytes())
        assertTrue(repository.locationItems.first().any { it.name == "Lake Sync" })
    }

    @Test
    fun catchDeletedByAnotherClientDisappearsAfterSync() = runBlocking {
        assertNull(api.register("dan@example.com", "secret4", "Dan", "Fox").error)
        newCatch("Deleted bream", null)
        // The local serverId must be set as well, so the phone has the catch linked to the
        // server's copy before that copy is deleted.
        TestBackend.await { repository.syncAll(); serverCatch("Deleted bream") != null && localCatch("Deleted bream")?.serverId != null }

        // A separate sign-in under the other client id gives that client its own access token.
        val other = TestBackend.otherClient("POST", "api/auth/login", null, JsonObject().apply {
            addProperty("email", "dan@example.com")
            addProperty("password", "secret4")
        })
        // Deletes the catch on the server by its id, outside the app.
        TestBackend.otherClient("DELETE", "api/catches/" + serverCatch("Deleted bream")!!.get("id").asLong, other.get("accessToken").asString)

        // The following syncs must drop the local row.
        TestBackend.await { repository.syncAll(); localCatch("Deleted bream") == null }
    }

    @Test
    fun anotherClientsChangeReachesTheAppThroughTheSocket() = runBlocking {
        assertNull(api.register("eve@example.com", "secret5", "Eve", "Hart").error)
        // Starts a sync; the wait below holds until the backend has an open socket.
        AppContainer.syncIfConnected()
        // The other client makes its change only after a socket is open, so the push has somewhere
        // to go.
        TestBackend.await { synchronized(store) { store.sockets.isNotEmpty() } }

        val other = TestBackend.otherClient("POST", "api/auth/login", null, JsonObject().apply {
            addProperty("email", "eve@example.com")
            addProperty("password", "secret5")
        })
        TestBackend.otherClient("POST", "api/catches", other.get("accessToken").asString, JsonObject().apply {
            addProperty("name", "Socket perch")
            addProperty("date", "2026-06-01T05:00:00Z")
        })

        // Unlike the other waits, this one runs no sync, so the catch has to arrive through the
        // socket.
        TestBackend.await { localCatch("Socket perch") != null }
    }
}
