package com.evlarix.fishingcalendarlt.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.FishingCalendarMainActivity
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import com.evlarix.fishingcalendarlt.startManifestProviders
import com.evlarix.fishingcalendarlt.ui.feed.EditPostScreenViewActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The rows of the place list, of the post editor's audience popup and of the profile picture popup, in the app's screens. */
@RunWith(RobolectricTestRunner::class)
class ScreenChoicesTest {

    private fun signIn(email: String) = runBlocking {
        TestBackend.server
        TestBackend.settle()
        assertNull(AppContainer.mainApiManager.register(email, "secret1", "Pat", "Doe").error)
    }

    private val screens = mutableListOf<ActivityController<*>>()

    private fun <T : Activity> start(type: Class<T>): T = Robolectric.buildActivity(type).setup().also { screens.add(it) }.get()

    /**
     * Closes the screens, and so their flows' collectors (asLiveData's stop 5 s after the last
     * observer goes), and lets the background work end: Robolectric drops what is left on the main
     * looper, and the app's shared repositories would wait on it in the next test.
     */
    @After
    fun close() {
        screens.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        TestBackend.settle()
    }

    /** Clicks [anchor], then the row [row] of the popup that it opened. */
    private fun choose(anchor: View, row: Int) {
        anchor.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(row)!!.performClick()
    }

    @Test
    fun audienceRowsSetTheAudienceTheyName() {
        signIn("poster@example.com")
        val editor = start(EditPostScreenViewActivity::class.java)
        val container = editor.findViewById<View>(R.id.firstContainer)!!
        val label = editor.findViewById<TextView>(R.id.firstText)!!
        val rows = mapOf(R.id.panelFirstRow to R.string.audienceOnlyMe, R.id.panelSecondRow to R.string.audienceEveryone,
            R.id.panelThirdRow to R.string.audienceFriends)
        for ((row, text) in rows) {
            choose(container, row)
            assertEquals(editor.getString(text), label.text.toString())
        }
        editor.findViewById<TextView>(R.id.firstEditText)!!.text = "Pike at dawn"
        editor.findViewById<View>(R.id.actionButton)!!.performClick()
        TestBackend.await { editor.isFinishing }
        assertEquals(1L, TestBackend.server.store.posts.values.single { it.get("message").asString == "Pike at dawn" }.get("audience").asLong)
    }

    @Test
    fun chooseInTheProfilePicturePopupOpensThePicker() {
        signIn("portrait@example.com")
        startManifestProviders(RuntimeEnvironment.getApplication())
        val main = start(FishingCalendarMainActivity::class.java)
        main.findViewById<View>(R.id.fourthItem)!!.performClick()
        main.findViewById<View>(R.id.intro_layout)!!.performClick()
        shadowOf(main).clearNextStartedActivities()
        choose(main.findViewById<View>(R.id.editProfileScreen)!!.findViewById<View>(R.id.profilePhotoContainer)!!, R.id.firstSection)
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun placeListShowsTheCurrentLocationOnce() {
        startManifestProviders(RuntimeEnvironment.getApplication())
        val main = start(FishingCalendarMainActivity::class.java)
        // MainViewModel's list: the current location first, then the saved places.
        TestBackend.await { main.viewModel.feedLive.value!!.isNotEmpty() }
        val rows = main.findViewById<RecyclerView>(R.id.locationRecyclerView)!!.adapter!!
        assertEquals(main.viewModel.feedLive.value!!.size, rows.itemCount)
    }
}
