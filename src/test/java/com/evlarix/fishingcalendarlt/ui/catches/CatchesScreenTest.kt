/*
 * Robolectric tests that drive the catch editor and the catches list through the real main
 * activity. storeCatch writes catches through a fresh MainViewModel before a screen opens, so the
 * list loads them on its first read. tiles and names read what the list has laid out, in adapter
 * order. savedCatches reads the local repository to check what was really stored. Each test starts
 * on an emptied database and closes its screens afterwards.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContainer
import app.ui.binding.MultiItemBinding
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.AppProcess.idle
import com.evlarix.fishingcalendarlt.FishingCalendarMainActivity
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import com.evlarix.fishingcalendarlt.ui.feed.EditPostScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.purchases.PurchaseActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import java.io.File
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mainscreen.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Catches logged in the editor (the empty one refused, units, the upload when signed in), and the list: sorting, search, the map, the free limit, deleting and the catch picker. */
@RunWith(RobolectricTestRunner::class)
class CatchesScreenTest {

    /**
     * A getter, so each use reads the Robolectric application again; its cacheDir receives the
     * photo files that storeCatch writes.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so single() and the expected list orders see only the catches that
     * test stores.
     */
    @Before
    fun emptyDatabase() = AppProcess.emptyDatabase()

    /**
     * JUnit runs this after each test, whether the test passed or failed.
     */
    @After
    fun closeScreens() = AppProcess.close()

    /** A catch as the editor stores it, with photos of its own. */
    private fun storeCatch(name: String, weight: Double, day: Int, photos: Int = 0, latitude: Double? = null, longitude: Double? = null) {
        // Built on its own SavedStateHandle with no activity, so the catch goes through the view
        // model's save path without any screen open.
        val viewModel = MainViewModel(SavedStateHandle())
        // day counts whole days from the epoch: day 10 gives 864,000,000 ms. The list tests rely
        // on these dates for their order.
        viewModel.setEditingCatch(CatchItem(name = name, date = Date(day * 86_400_000L), weight = weight, locationLatitude = latitude, locationLongitude = longitude))
        repeat(photos) { index ->
            val file = File(app.cacheDir, "$name$index.jpg")
            // Each photo is a real JPEG: a 30×20 bitmap compressed at quality 90.
            file.outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            viewModel.addPhoto(0L, file, null)
        }
        viewModel.finishCatchEdit(true)
        // The helper returns only after TestBackend.settle(). The tests call settle after each
        // save, before they check what was stored.
        TestBackend.settle()
    }

    /** The catch tiles a list shows, in their order. */
    private fun tiles(list: CatchesListTileView): List<CatchesListTileView.CatchesAdapter.CatchHolder> {
        // childCount counts only the children that are attached, so the helper returns the tiles
        // laid out, not every item in the adapter.
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)!!
        // A position of -1 marks a holder that is being removed, so those are dropped. The rest
        // are sorted by adapter position because child order need not match it. filterIsInstance
        // drops holders of any other type.
        return (0 until recycler.childCount).map { recycler.getChildViewHolder(recycler.getChildAt(it)) }
            .filter { it.bindingAdapterPosition >= 0 }.sortedBy { it.bindingAdapterPosition }.filterIsInstance<CatchesListTileView.CatchesAdapter.CatchHolder>()
    }

    /**
     * The tests compare this secondaryText against catch names, so it is the name each tile shows.
     */
    private fun names(list: CatchesListTileView) = tiles(list).map { it.binding.secondaryText.text.toString() }

    private fun catchesTab(main: FishingCalendarMainActivity): CatchesScreenView {
        // secondItem in the bottom bar is the catches tab. idle() then runs the work the click
        // posted, before the screen view is returned.
        main.binding.bottomBar.findViewById<View>(R.id.secondItem)!!.performClick()
        idle()
        return main.binding.catchesScreen
    }

    /** A row of the sort popup that the top bar's sort button opens. */
    private fun sortPopupRow(screen: CatchesScreenView, row: (MultiItemBinding) -> View) {
        // In this top bar, closeIcon is the button that opens the sort popup.
        CatchesScreenView.getBinding(screen).topBar.binding.closeIcon.performClick()
        // latestPopupWindow is the app's most recently shown popup; its content is bound as a
        // MultiItemBinding so the caller can choose a row.
        row(MultiItemBinding.bind(shadowOf(app).latestPopupWindow.contentView)).performClick()
        idle()
    }

    /**
     * first() takes the flow's current emission, and runBlocking holds the test thread until it
     * arrives.
     */
    private fun savedCatches(): List<CatchItem> = runBlocking { AppContainer.localRepository.getCatchItemsWithPhotos().first() }

    /** The catches screen's add button, which opens the editor on a new catch. */
    private fun openNewCatch(main: FishingCalendarMainActivity) =
        main.binding.catchesScreen.findViewById<View>(R.id.addButton)!!.performClick().also { idle() }

    @Test
    fun emptyCatchIsNotSavedAndOneWithFieldsInImperialUnitsIs() {
        // The user's units are pounds, inches and °F (chosen in the settings, which have their own test).
        AppPreferences.INSTANCE.defaultOnFlagA = false
        // With both flags false, the editor works in the imperial units named in the comment
        // above.
        AppPreferences.INSTANCE.defaultOnFlagC = false
        val main = AppProcess.mainScreen().get()
        val editor = EditCatchView.getBinding(main.binding.editCatchScreen)

        openNewCatch(main)
        editor.addButton.performClick()
        TestBackend.settle()
        idle()
        // Add was pressed with nothing entered, so an empty repository shows that the editor
        // refuses a blank catch.
        assertTrue(savedCatches().isEmpty())

        openNewCatch(main)
        editor.searchInput.setText("Carp")
        editor.detailRowOne.inputField.setText("Float")
        editor.detailRowThree.inputField.setText("Corn")
        // tideRow holds the water temperature in °F. 59 °F is stored as (59 − 32) × 5/9 = 15 °C,
        // which is checked below.
        editor.tideRow.inputField.setText("59")
        editor.detailDivider.root.performClick()
        val weight = ShadowDialog.getLatestDialog() as WeightInputDialog
        weight.binding.hourPicker.value = 3
        weight.binding.minutePicker.value = 8
        // 3 lb 8 oz is 3.5 lb, and 3.5 × 0.45359237 = 1.5876 kg, which is the stored weight.
        weight.binding.labelText.performClick()
        editor.dividerRow.root.performClick()
        val length = ShadowDialog.getLatestDialog() as LengthInputDialog
        length.binding.hourPicker.value = 20
        length.binding.minutePicker.value = 2
        // The pickers give 20 and 2, which show as "20½ in". 20.5 in × 0.0254 = 0.5207 m, which is
        // the stored length.
        length.binding.subtitleText.performClick()
        assertEquals("3lb 8oz", editor.detailDivider.rightText.text.toString())
        assertEquals("20½ in", editor.dividerRow.rightText.text.toString())
        assertEquals(View.VISIBLE, editor.tideRow.subtitleText.visibility)
        assertEquals(" °F", editor.tideRow.subtitleText.text.toString())
        // The place: a long press on the picker's map, then its name typed over the one the
        // geocoder gave (none here: the long press empties what was typed before).
        editor.detailLayout.performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as LocationPickerDialog
        picker.binding.searchInput.setText("Lake")
        val pickerMap = main.supportFragmentManager.findFragmentById(R.id.pickerMapFragment) as SupportMapFragment
        pickerMap.getMapAsync { it.performMapLongClick(LatLng(54.9, 23.9)) }
        // The long press is handled asynchronously, so the test waits for the typed "Lake" to be
        // emptied before it types the final name.
        TestBackend.await { picker.binding.searchInput.text.isNullOrEmpty() }
        picker.binding.searchInput.setText("Lake Galve")
        picker.binding.actionText.performClick()
        idle()
        assertTrue(editor.footerRowThree.labelText.text.endsWith(": Lake Galve"))
        assertTrue(editor.footerRowOne.labelText.text.endsWith("%"))
        editor.addButton.performClick()
        TestBackend.settle()
        idle()

        // single() also fails if the refused empty catch was stored, or if this catch was stored
        // twice.
        val saved = savedCatches().single()
        assertEquals("Carp", saved.name)
        assertEquals("Float", saved.method)
        assertEquals("Corn", saved.bait)
        // Stored in kilograms, metres and °C.
        assertEquals(1.5876, saved.weight!!, 0.0001)
        assertEquals(0.5207, saved.length!!, 0.0001)
        assertEquals(15.0, saved.waterTemperature!!, 0.0001)
        assertEquals("Lake Galve", saved.locationName)
        assertEquals(54.9, saved.locationLatitude!!, 1e-9)
        assertEquals(23.9, saved.locationLongitude!!, 1e-9)
    }

    @Test
    fun weightAndLengthReopenAsEntered() {
        // Set to true, the dialogs give the metric values named in the comment below.
        AppPreferences.INSTANCE.defaultOnFlagA = true
        val main = AppProcess.mainScreen().get()
        val editor = EditCatchView.getBinding(main.binding.editCatchScreen)
        openNewCatch(main)
        // 0.180 kg and 0.29 m, whose sums in floating point lie just below them.
        editor.detailDivider.root.performClick()
        (ShadowDialog.getLatestDialog() as WeightInputDialog).binding.apply {
            minutePicker.value = 1
            secondPicker.value = 8
            labelText.performClick()
        }
        editor.dividerRow.root.performClick()
        (ShadowDialog.getLatestDialog() as LengthInputDialog).binding.apply {
            minutePicker.value = 2
            secondPicker.value = 9
            subtitleText.performClick()
        }

        editor.detailDivider.root.performClick()
        val weight = (ShadowDialog.getLatestDialog() as WeightInputDialog).binding
        // The pickers must show the digits as entered, 0.180 kg. A sum just below 0.180 that is
        // read digit by digit with truncation would show 0.179.
        assertEquals(listOf(0, 1, 8, 0), listOf(weight.hourPicker, weight.minutePicker, weight.secondPicker, weight.periodPicker).map { it.value })
        editor.dividerRow.root.performClick()
        val length = (ShadowDialog.getLatestDialog() as LengthInputDialog).binding
        // The same check for length: 0.29 m must reopen as 0, 2 and 9.
        assertEquals(listOf(0, 2, 9), listOf(length.hourPicker, length.minutePicker, length.secondPicker).map { it.value })
    }

    @Test
    fun frostyAirTemperatureIsShownAndKeptWhenTheCatchIsSavedAgain() {
        AppPreferences.INSTANCE.defaultOnFlagC = true
        val viewModel = MainViewModel(SavedStateHandle())
        // The catch is stored before the main screen opens, so the tab's single tile is this
        // catch.
        viewModel.setEditingCatch(CatchItem(name = "Burbot", date = Date(0), airTemperature = -5.0))
        viewModel.finishCatchEdit(true)
        TestBackend.settle()
        val main = AppProcess.mainScreen().get()
        tiles(CatchesScreenView.getBinding(catchesTab(main)).tileView).single().itemView.performClick()
        idle()
        val editor = EditCatchView.getBinding(main.binding.editCatchScreen)
        // moonRow holds the air temperature, and the minus sign of −5 must survive both display
        // and parsing.
        assertEquals("-5", editor.moonRow.inputField.text.toString())
        editor.addButton.performClick()
        TestBackend.settle()
        // Saving the catch again without changes must keep −5.0, not drop it or change its sign.
        assertEquals(-5.0, savedCatches().single().airTemperature!!, 1e-9)
    }

    @Test
    fun catchSavedInTheEditorWhileSignedInReachesTheServer() {
        // A null error means the registration succeeded, so the editor's save happens while signed
        // in.
        runBlocking { assertNull(AppContainer.mainApiManager.register("editor.sync@example.com", "secret9", "Ed", "Sync").error) }
        // Sync is for subscribers; test code alone makes the app paid.
        PurchaseManager.INSTANCE.setActiveSubscription("test-subscription")
        val main = AppProcess.mainScreen().get()
        val editor = EditCatchView.getBinding(main.binding.editCatchScreen)

        openNewCatch(main)
        editor.searchInput.setText("Server tench")
        editor.detailRowTwo.inputField.setText("Feeder rod")
        // No settle here: the await below polls the server's store until the upload arrives.
        editor.addButton.performClick()

        val store = TestBackend.server.store
        // The server writes to its store on its own thread, so each read holds the store's lock.
        TestBackend.await { synchronized(store) { store.catches.values.any { it.data.get("name").asString == "Server tench" } } }
        // deepCopy (Gson) lets the fields be read after the lock is released.
        val uploaded = synchronized(store) { store.catches.values.first { it.data.get("name").asString == "Server tench" }.data.deepCopy() }
        // "gear" is the server's field for detailRowTwo.
        assertEquals("Feeder rod", uploaded.get("gear").asString)
        // Lets the remaining sync work finish before the screens close.
        TestBackend.settle()
    }

    @Test
    fun catchesAreSortedSearchedShownOnTheMapAndTheFreeLimitOpensThePaywall() {
        storeCatch("Pike", 4.0, day = 10, latitude = 54.9, longitude = 23.9)
        storeCatch("Bream", 2.0, day = 30)
        storeCatch("Perch", 0.5, day = 20)
        val main = AppProcess.mainScreen().get()
        val screen = catchesTab(main)
        val parts = CatchesScreenView.getBinding(screen)
        // The default order is newest first: Bream (day 30), Perch (day 20), then Pike (day 10).
        TestBackend.await { names(parts.tileView) == listOf("Bream", "Perch", "Pike") }

        sortPopupRow(screen) { it.fifthItem.root }
        // The fifth popup row sorts by weight, heaviest first: Pike 4.0, Bream 2.0, Perch 0.5.
        assertEquals(listOf("Pike", "Bream", "Perch"), names(parts.tileView))

        parts.topBar.binding.rightIcon.performClick()
        parts.topBar.binding.inputEdit.setText("PER")
        idle()
        // "PER" matches Perch, so the search ignores case.
        assertEquals(listOf("Perch"), names(parts.tileView))
        parts.topBar.binding.actionIcon.performClick()
        idle()
        // Clearing the search keeps the weight order chosen before it.
        assertEquals(listOf("Pike", "Bream", "Perch"), names(parts.tileView))

        // Three catches reach a free limit of three: adding opens the paywall instead of the editor.
        AppPreferences.INSTANCE.catchLimit = 3
        parts.addButton.performClick()
        // Robolectric records started activities rather than launching them, so the paywall is
        // checked through nextStartedActivity.
        assertEquals(PurchaseActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, main.binding.editCatchScreen.visibility)

        // On the map only the catch with a place has a marker, and pressing it opens that catch.
        sortPopupRow(screen) { it.thirdItem.root }
        // The third popup row switches the list to the map.
        assertEquals(View.VISIBLE, parts.mapView.visibility)
        val fragment = main.supportFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        var map: GoogleMap? = null
        fragment.getMapAsync { map = it }
        // Only Pike was stored with coordinates, so exactly one marker is expected.
        TestBackend.await { map?.markers?.size == 1 }
        map!!.performMarkerClick(map!!.markers.single())
        idle()
        assertEquals(View.VISIBLE, main.binding.editCatchScreen.visibility)
        assertEquals("Pike", EditCatchView.getBinding(main.binding.editCatchScreen).searchInput.text.toString())
    }

    @Test
    fun catchIsDeletedAndThePickerHandsOneToANewPost() {
        storeCatch("Roach", 0.3, day = 40, photos = 2)
        storeCatch("Tench", 1.2, day = 41)
        val main = AppProcess.mainScreen().get()
        val parts = CatchesScreenView.getBinding(catchesTab(main))
        // Tench (day 41) is newer than Roach (day 40), so it comes first.
        TestBackend.await { names(parts.tileView) == listOf("Tench", "Roach") }

        // Selected by a long press, deleted from the top bar after the confirmation.
        tiles(parts.tileView).first().binding.root.performLongClick()
        parts.topBar.binding.clearIcon.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        TestBackend.settle()
        // The repository is checked first, then the list, which updates asynchronously.
        assertEquals(listOf("Roach"), savedCatches().map { it.name })
        TestBackend.await { names(parts.tileView) == listOf("Roach") }

        // A new post takes a catch from the picker: its name, its summary and its photos.
        val post = AppProcess.start(EditPostScreenViewActivity::class.java).get()
        post.findViewById<View>(R.id.secondContainer)!!.performClick()
        // The post screen asks for a catch with a result request. The test starts the picker
        // itself from that intent, because Robolectric does not launch it.
        val pickerRequest = shadowOf(post).nextStartedActivityForResult
        assertEquals(CatchPickerActivity::class.java.name, pickerRequest.intent.component!!.className)
        val picker = AppProcess.start(CatchPickerActivity::class.java, pickerRequest.intent).get()
        TestBackend.await { names(picker.binding.tile) == listOf("Roach") }
        tiles(picker.binding.tile).single().binding.root.performClick()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The picker's result is handed back to the post screen by hand, as the system would.
        shadowOf(post).receiveResult(pickerRequest.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        TestBackend.await { post.findViewById<TextView>(R.id.secondEditText)!!.text.toString() == "Roach" }
        assertTrue(post.findViewById<TextView>(R.id.firstEditText)!!.text.toString().contains("0.3 kg"))
        // Its two photos, before the add tile.
        val media = post.findViewById<RecyclerView>(R.id.contentRecycler)!!
        // Three items: Roach's two stored photos plus the add tile.
        TestBackend.await { media.adapter!!.itemCount == 3 }
    }
}
