/*
 * Drives the app's community screens under Robolectric against TestBackend's server and checks
 * each outcome on screen and in that server's store. Each test registers the app's user through
 * AppContainer.mainApiManager and, where it needs one, a second user through
 * TestBackend.otherClient, whose requests reach the same store as if sent from another phone. The
 * helpers find a view by its exact shown text, climb from it to its list row, and hand a result
 * from one screen back to the screen that asked for it by replaying the recorded intent. Every
 * read of the store here is made inside synchronized(store). Screens are closed through
 * AppProcess.close after each test.
 */
package com.evlarix.fishingcalendarlt.ui

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import account.AccountState
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.FishingCalendarMainActivity
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import com.evlarix.fishingcalendarlt.firebase.CustomFirebaseMessagingService
import com.evlarix.fishingcalendarlt.ui.chat.ChatMessagesScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.feed.EditPostScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.feed.FeedScreenView
import com.evlarix.fishingcalendarlt.ui.feed.PostScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.friends.FriendsScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.notifications.NotificationsScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.report.ReportScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.user.UserScreenViewActivity
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The community: the feed's posts, likes, comments and reports, friends, profiles, chat, notifications
 * and push messages, between the app's user and another user who acts through the server, as from
 * another phone.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityTest {

    /**
     * A getter, so the application is looked up again on every use rather than kept from
     * construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Also re-read on each use, so it is always the store of whatever TestBackend.server currently
     * returns.
     */
    private val store get() = TestBackend.server.store

    @Before
    fun start() {
        // Only the access matters here; the value read is discarded.
        TestBackend.server
        TestBackend.settle()
    }

    @After
    fun closeScreens() = AppProcess.close()

    /** Registers the app's user; returns their id. */
    private fun signIn(email: String): Long {
        // runBlocking makes the suspending register call complete before AccountState is read
        // below, and a non-null error fails the test at once.
        runBlocking { assertNull(AppContainer.mainApiManager.register(email, "secret1", "Dee", "Hale").error) }
        // The !! fails the test if registration left no current user.
        return AccountState.currentUser()!!.id
    }

    /** Registers another user, Cy Moss, through the server; returns their session (accessToken, user). */
    private fun otherUser(email: String): JsonObject = TestBackend.otherClient("POST", "api/auth/register", null, JsonObject().apply {
        // The second account has its own password and the name Cy Moss, so screens can tell its
        // rows apart from the app's user, Dee Hale, by text.
        addProperty("email", email)
        addProperty("password", "secret2")
        addProperty("firstName", "Cy")
        addProperty("lastName", "Moss")
    })

    /**
     * Depth-first, with each parent listed before its children; a view that is not a ViewGroup
     * contributes only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The view of the screen that shows [text], once it does. */
    private fun shown(screen: Activity, text: String): View {
        // Written inside the await block and read after it, so it holds the match from the last
        // check that ran.
        var found: View? = null
        TestBackend.await {
            // Compares the whole text of any TextView, which includes buttons and edit fields, and
            // takes the first match in depth-first order.
            found = views(screen.window.decorView).firstOrNull { (it as? TextView)?.text?.toString() == text }
            found != null
        }
        // If await returns without a match, the !! fails the test here.
        return found!!
    }

    /** The list row that shows [text]. */
    private fun row(screen: Activity, text: String): View {
        var row = shown(screen, text)
        // Stops at the view whose direct parent is the RecyclerView, which is the item view; with
        // no RecyclerView above, the cast fails once the top of the tree is reached.
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /** Starts the screen that [from] asked for a result of, runs [steps] on it and hands its result back. */
    private fun <T : Activity> follow(from: Activity, type: Class<T>, steps: (T) -> Unit) {
        // Robolectric's nextStartedActivityForResult removes the request from the queue, so each
        // call to follow consumes exactly one request.
        val request = shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(type.name, request.component!!.className)
        // The screen is started from the same intent, so it gets the extras that the asking screen
        // put in.
        val screen = AppProcess.start(type, request).get()
        steps(screen)
        // The result is read only once the screen is finishing, so anything it set before
        // finishing is already in place.
        TestBackend.await { screen.isFinishing }
        // Delivers the screen's result code and data to the asking screen as the answer to that
        // exact request.
        shadowOf(from).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** The feed tab of a paid user (test code alone makes the app paid). */
    private fun feed(): FishingCalendarMainActivity {
        // The subscription is set and the backend settled before the main screen is fetched, so
        // the feed is built for a paid user.
        PurchaseManager.INSTANCE.setActiveSubscription("test-subscription")
        TestBackend.settle()
        val main = AppProcess.mainScreen().get()
        // The third item of the bottom bar switches the main screen to its feed tab.
        main.binding.bottomBar.requireViewById<View>(R.id.thirdItem).performClick()
        return main
    }

    /** Clicks the action icon of the feed's post with this message, then the popup's row [action]. */
    private fun postAction(main: Activity, message: String, action: Int) {
        row(main, message).requireViewById<View>(R.id.feedActionIcon).performClick()
        shadowOf(app).latestPopupWindow.contentView.requireViewById<View>(action).performClick()
    }

    /**
     * The cast fails the test if the latest dialog is not an AlertDialog.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun ownPostIsRefusedEmptyThenPostedEditedAndDeleted() {
        // The id picks this user's posts out of the store below.
        val me = signIn("writer@example.com")
        val main = feed()
        // The add button asks for the editor's result, and follow checks that the editor is what
        // was started.
        FeedScreenView.getBinding(main.binding.feedScreen).addButton.performClick()
        follow(main, EditPostScreenViewActivity::class.java) { editor ->
            val send = editor.requireViewById<View>(R.id.actionButton)
            // An empty post starts no save (which shows its progress dialog at once).
            val dialog = ShadowDialog.getLatestDialog()
            // Tapped before any text is entered.
            send.performClick()
            // The same latest dialog means the tap opened no progress dialog, so no save started.
            assertSame(dialog, ShadowDialog.getLatestDialog())
            editor.requireViewById<TextView>(R.id.firstEditText).text = "Perch at noon"
            send.performClick()
        }
        // single() fails if the user has no post or more than one.
        val post = synchronized(store) { store.posts.values.filter { it.get("userId").asLong == me } }.single()
        assertEquals("Perch at noon", post.get("message").asString)
        val id = post.get("id").asLong

        // The first row of the post's action popup opens the editor for this post.
        postAction(main, "Perch at noon", R.id.groupFirstLayout)
        follow(main, EditPostScreenViewActivity::class.java) { editor ->
            editor.requireViewById<TextView>(R.id.firstEditText).text = "Perch at dusk"
            editor.requireViewById<View>(R.id.actionButton).performClick()
        }
        // Looked up by the same id, so the edit changed the existing post rather than adding a new
        // one.
        assertEquals("Perch at dusk", synchronized(store) { store.posts[id]!!.get("message").asString })

        // The second row of the popup asks to delete, and confirm() accepts.
        postAction(main, "Perch at dusk", R.id.groupSecondLayout)
        confirm()
        // Passes once the post's id is gone from the store.
        TestBackend.await { synchronized(store) { id !in store.posts } }
    }

    @Test
    fun editorStaysOpenWhenItsPostCannotBeSaved() {
        signIn("editor@example.com")
        val main = feed()
        // A post is made first so that it can be opened for editing below.
        FeedScreenView.getBinding(main.binding.feedScreen).addButton.performClick()
        follow(main, EditPostScreenViewActivity::class.java) { editor ->
            editor.requireViewById<TextView>(R.id.firstEditText).text = "Roach at ten"
            editor.requireViewById<View>(R.id.actionButton).performClick()
        }
        postAction(main, "Roach at ten", R.id.groupFirstLayout)
        // Started by hand rather than through follow, so the store can be changed while the editor
        // is open and the editor can be checked after the refusal.
        val editor = AppProcess.start(EditPostScreenViewActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).get()
        // Deleted meanwhile from the user's other phone, so the server refuses the edit.
        synchronized(store) { store.posts.clear() }
        editor.requireViewById<TextView>(R.id.firstEditText).text = "Roach at eleven"
        editor.requireViewById<View>(R.id.actionButton).performClick()
        // Waits for the error dialog that the refused save shows.
        TestBackend.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        // Runs the main thread's pending work after the dismissal, so a finish caused by it would
        // already have happened.
        AppProcess.idle()
        assertFalse(editor.isFinishing)
    }

    @Test
    fun anotherUsersPostIsLikedCommentedAndReported() {
        // The register response carries the other user's accessToken, used for each of their
        // requests below.
        val other = otherUser("cy.post@example.com").get("accessToken").asString
        // The other user's post is created through the server, not through the app.
        val postId = TestBackend.otherClient("POST", "api/posts", other, JsonObject().apply {
            addProperty("title", "")
            addProperty("message", "Bream by the reeds")
            addProperty("audience", 0)
        }).get("id").asLong
        // The comment exists before the app's user signs in, so the post screen has it when it
        // loads.
        TestBackend.otherClient("POST", "api/posts/$postId/comment", other, JsonObject().apply { addProperty("comment", "Caught at six") })
        val me = signIn("reader@example.com")
        val main = feed()

        // Tapping the post's cover image likes it; orEmpty covers a post with no likes yet.
        row(main, "Bream by the reeds").requireViewById<View>(R.id.feedCoverImage).performClick()
        TestBackend.await { synchronized(store) { store.likes[postId].orEmpty().contains(me) } }

        // Tapping the author's nickname opens the post screen for a result.
        row(main, "Bream by the reeds").requireViewById<View>(R.id.feedNickname).performClick()
        follow(main, PostScreenViewActivity::class.java) { post ->
            shown(post, "Caught at six")
            // The comment is typed into searchInput and sent with searchCloseIcon; the await below
            // waits for it to reach the store.
            post.requireViewById<TextView>(R.id.searchInput).text = "Nice one"
            post.requireViewById<View>(R.id.searchCloseIcon).performClick()
            TestBackend.await { synchronized(store) { store.comments[postId]!!.any { it.get("comment").asString == "Nice one" } } }
            // Going back finishes the post screen, which ends the wait inside follow.
            post.onBackPressedDispatcher.onBackPressed()
        }

        // The count before reporting, so that drop(reports) leaves only the reports added by this
        // flow.
        val reports = synchronized(store) { store.reports.size }
        // The third row of the post's action popup opens the report screen.
        postAction(main, "Bream by the reeds", R.id.groupThirdLayout)
        follow(main, ReportScreenViewActivity::class.java) { report ->
            report.requireViewById<View>(R.id.detailGalleryPanel2).performClick()
            // The second panel has been picked as the reason; this button submits, and a dialog
            // appears that confirm() accepts.
            report.requireViewById<View>(R.id.detailSecondaryButton).performClick()
            TestBackend.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            confirm()
        }
        // single() fails unless exactly one new report was stored.
        val report = synchronized(store) { store.reports.drop(reports).single() }
        assertEquals(postId, report.get("postId").asLong)
        // Stored reason 1 goes with the second panel picked above.
        assertEquals(1, report.get("reason").asInt)
        // The reported post shows its footer.
        TestBackend.await { row(main, "Bream by the reeds").requireViewById<View>(R.id.feedFooterLayout).visibility == View.VISIBLE }
    }

    @Test
    fun friendRequestNotifiedIsAcceptedOnTheProfileAndListedAmongFriends() {
        // The other user registers first, so their friend request below can name the app's user's
        // id.
        val other = otherUser("cy@example.com")
        val otherId = other.getAsJsonObject("user").get("id").asLong
        val me = signIn("dee@example.com")
        // The request reaches the app's user only as a notification on the server.
        TestBackend.otherClient("POST", "api/people/addFriend", other.get("accessToken").asString, JsonObject().apply { addProperty("personId", me) })

        val notifications = AppProcess.start(NotificationsScreenViewActivity::class.java).get()
        // The row is found by the same format string the screen fills, with the name Cy Moss.
        row(notifications, notifications.getString(R.string.friendRequestNotificationFormat, "Cy Moss")).performClick()
        // Opening the notification marks it read; single() also fails if the user has more than
        // one notification.
        TestBackend.await { synchronized(store) { store.notifications[me]!!.single().get("read").asInt == 1 } }

        // AppProcess.opened gives the profile screen that the notification row started.
        val profile = AppProcess.opened(notifications, UserScreenViewActivity::class.java)
        shown(profile, "Cy Moss")
        // While the request is pending, the profile offers to accept it.
        shown(profile, profile.getString(R.string.acceptRequest))
        // Tapping postsLayout accepts the request, after which the same screen offers
        // removeFriend.
        profile.requireViewById<View>(R.id.postsLayout).performClick()
        shown(profile, profile.getString(R.string.removeFriend))
        // On the server, the app's user now has exactly the other user as a friend.
        assertEquals(setOf(otherId), synchronized(store) { store.users[me]!!.friends.toSet() })

        // A new friends screen, started fresh, must list the new friend from the server.
        val friends = AppProcess.start(FriendsScreenViewActivity::class.java).get()
        shown(friends, friends.getString(R.string.friendsHeader))
        shown(friends, "Cy Moss")
    }

    @Test
    fun chatMessagesGoBothWaysAndAPushedReplyIsNotifiedOutsideItsChat() {
        val other = otherUser("cy.chat@example.com")
        val otherId = other.getAsJsonObject("user").get("id").asLong
        val me = signIn("dee.chat@example.com")
        // The controller is kept in screen, so the chat can be paused later and a push tested
        // against a chat that is no longer in front.
        val screen = AppProcess.start(ChatMessagesScreenViewActivity::class.java,
            Intent(app, ChatMessagesScreenViewActivity::class.java).putExtra("userId", otherId))
        val chat = screen.get()

        // A message with a photo from the gallery.
        val photo = File(app.cacheDir, "chat.jpg")
        // A 30 by 20 JPEG in the cache directory stands in for the gallery's file.
        photo.outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        chat.requireViewById<View>(R.id.addButton).performClick()
        // The add button opens a menu whose bottom item asks the gallery for a photo.
        chat.requireViewById<View>(R.id.bottomItem).performClick()
        val pick = shadowOf(chat).nextStartedActivityForResult.intent
        // The picked photo is returned as a file Uri in the result data.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The list becomes visible once the picked photo is shown as an attachment.
        TestBackend.await { chat.requireViewById<View>(R.id.recyclerView).visibility == View.VISIBLE }
        chat.requireViewById<TextView>(R.id.searchEditText).text = "Any bites?"
        // closeImage sends the typed text along with the attached photo.
        chat.requireViewById<View>(R.id.closeImage).performClick()
        // Passes only once the server has a message from this user to the other user with this
        // text and exactly one media item.
        TestBackend.await {
            synchronized(store) {
                store.chatMessages.any {
                    it.get("userId").asLong == me && it.get("destUserId").asLong == otherId &&
                        it.get("message").asString == "Any bites?" && it.getAsJsonArray("media").size() == 1
                }
            }
        }
        // Taken from the last stored message, which is the one just sent, since nothing else was
        // sent in this test.
        val name = synchronized(store) { store.chatMessages.last().getAsJsonArray("media")[0].asJsonObject.get("name").asString }
        // The server holds the same bytes as the file the user picked.
        assertArrayEquals(photo.readBytes(), synchronized(store) { store.chatMedia[name] })

        // The reply, pushed: no notification while its chat is open, one that opens the chat after.
        val reply = TestBackend.otherClient("POST", "api/chat", other.get("accessToken").asString, JsonObject().apply {
            addProperty("personId", me)
            addProperty("message", "Two pike")
        })
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val service = Robolectric.setupService(CustomFirebaseMessagingService::class.java)
        // The push carries the type new_chatMessage and the reply's JSON as its message.
        val push = RemoteMessage.Builder("app@fcm.googleapis.com").addData("type", "new_chatMessage").addData("message", reply.toString()).build()
        service.onMessageReceived(push)
        // No notification while the chat with the sender is resumed.
        assertEquals(0, notifications.size())
        // Once the chat is paused, the same push must post a notification.
        screen.pause()
        service.onMessageReceived(push)
        // The notification has the tag chat and the sender's id as its number; its content intent,
        // replayed, opens the chat.
        val opened = AppProcess.start(ChatMessagesScreenViewActivity::class.java,
            shadowOf(notifications.getNotification("chat", otherId.toInt()).contentIntent).savedIntent).get()
        // The reopened chat loads both the reply and the user's own message.
        shown(opened, "Two pike")
        shown(opened, "Any bites?")
        // The open chat clears its notification.
        assertEquals(0, notifications.size())
    }
}
