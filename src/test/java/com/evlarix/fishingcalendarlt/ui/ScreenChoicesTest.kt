/*
 * Checks the rows of three choice lists in the app's screens: the audience popup of the post
 * editor, the profile picture popup, and the list of places. A popup row is tapped through choose,
 * which opens the popup from its anchor and takes it from Robolectric's latest popup window. The
 * tests that need an account register one against TestBackend's server first, and every screen is
 * closed after each test.
 */
package com.evlarix.fishingcalendarlt.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import com.evlarix.fishingcalendarlt.ui.feed.EditPostScreenViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rows of the place list, of the post editor's audience popup and of the profile picture popup, in the app's screens. */
@RunWith(RobolectricTestRunner::class)
class ScreenChoicesTest {

    private fun signIn(email: String) = runBlocking {
        // The server is accessed and the backend settled before registering, since this class has
        // no @Before.
        TestBackend.server
        TestBackend.settle()
        // runBlocking waits for the registration to finish, and a non-null error fails the test.
        assertNull(AppContainer.mainApiManager.register(email, "secret1", "Pat", "Doe").error)
    }

    @After
    fun closeScreens() = AppProcess.close()

    /** Clicks [anchor], then the row [row] of the popup that it opened. */
    private fun choose(anchor: View, row: Int) {
        anchor.performClick()
        // The popup is the latest one the application opened, so this must run right after the
        // anchor is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(row)!!.performClick()
    }

    @Test
    fun audienceRowsSetTheAudienceTheyName() {
        signIn("poster@example.com")
        val editor = AppProcess.start(EditPostScreenViewActivity::class.java).get()
        val container = editor.findViewById<View>(R.id.firstContainer)!!
        val label = editor.findViewById<TextView>(R.id.firstText)!!
        // mapOf keeps insertion order, so the rows are tried as only me, everyone, friends, and
        // friends is the last choice.
        val rows = mapOf(R.id.panelFirstRow to R.string.audienceOnlyMe, R.id.panelSecondRow to R.string.audienceEveryone,
            R.id.panelThirdRow to R.string.audienceFriends)
        for ((row, text) in rows) {
            choose(container, row)
            // Each row must set the label to the text for its own audience.
            assertEquals(editor.getString(text), label.text.toString())
        }
        editor.findViewById<TextView>(R.id.firstEditText)!!.text = "Pike at dawn"
        editor.findViewById<View>(R.id.actionButton)!!.performClick()
        TestBackend.await { editor.isFinishing }
        // With friends chosen last, the saved post is stored with audience 1.
        assertEquals(1L, TestBackend.server.store.posts.values.single { it.get("message").asString == "Pike at dawn" }.get("audience").asLong)
    }

    @Test
    fun chooseInTheProfilePicturePopupOpensThePicker() {
        signIn("portrait@example.com")
        val main = AppProcess.mainScreen().get()
        // The fourth item of the bottom bar opens the profile tab, and intro_layout opens the
        // profile editor.
        main.findViewById<View>(R.id.fourthItem)!!.performClick()
        main.findViewById<View>(R.id.intro_layout)!!.performClick()
        // Clears earlier started screens, so the next request read below comes from the popup.
        shadowOf(main).clearNextStartedActivities()
        choose(main.findViewById<View>(R.id.editProfileScreen)!!.findViewById<View>(R.id.profilePhotoContainer)!!, R.id.firstSection)
        // The first section of the picture popup asks for content with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun placeListShowsTheCurrentLocationOnce() {
        // No sign-in is needed; the list is built from the current location and the saved places.
        val main = AppProcess.mainScreen().get()
        // MainViewModel's list: the current location first, then the saved places.
        TestBackend.await { main.viewModel.feedLive.value!!.isNotEmpty() }
        val rows = main.findViewById<RecyclerView>(R.id.locationRecyclerView)!!.adapter!!
        // The list shows as many rows as the view model's list has, so the current location is not
        // added a second time.
        assertEquals(main.viewModel.feedLive.value!!.size, rows.itemCount)
    }
}
