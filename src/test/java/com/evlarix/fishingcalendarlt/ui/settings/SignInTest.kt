/*
 * Robolectric tests that drive the settings tab's sign-in and profile screens by tapping views,
 * then check the outcome in TestBackend's store and in AccountState. signedOut makes every test
 * begin signed out, and closeScreens calls AppProcess.close after each. Taps start work that
 * finishes later, so steps that reach the backend are followed by TestBackend.await on a visible
 * result before the next tap. One test registers by email, logs out, resets the password and logs
 * in; the other signs in with Google, renames, sets a photo and deletes the account.
 */
package com.evlarix.fishingcalendarlt.ui.settings

import account.AccountState
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.FishingCalendarMainActivity
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import com.evlarix.fishingcalendarlt.ui.AuthActivity
import com.evlarix.fishingcalendarlt.ui.user.CropImageView
import com.evlarix.fishingcalendarlt.ui.user.ProfilePhotoCropActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowServiceManager

/** Signing in from the settings tab, and the profile editor of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * A getter, so every use reads the store from TestBackend.server at that moment instead of
     * keeping one captured when the class was built.
     */
    private val store get() = TestBackend.server.store

    @Before
    fun signedOut() {
        TestBackend.server
        TestBackend.settle()
        // Clears any account an earlier test left, so every test begins signed out.
        AccountState.clear()
    }

    @After
    fun closeScreens() = AppProcess.close()

    /**
     * Fails with a cast error if the latest dialog is not an AlertDialog, and with a null error if
     * it has no message view.
     */
    private fun dialogMessage(): String =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** The settings tab's register button opens the sign-in screen. */
    private fun openSignIn(main: FishingCalendarMainActivity): AuthActivity {
        main.findViewById<View>(R.id.fourthItem)!!.performClick()
        main.binding.settingsScreen.findViewById<View>(R.id.action_button)!!.performClick()
        return AppProcess.opened(main, AuthActivity::class.java)
    }

    @Test
    fun registerLogOutResetAndLogIn() {
        val main = AppProcess.mainScreen().get()
        var auth = openSignIn(main)
        var form = SignInView.getBinding(auth.findViewById(R.id.signInView)!!)
        form.constraintLayoutSecond.performClick()
        form.buttonSecond.performClick()
        // Submitting with every field empty must show the empty-email error.
        assertEquals(main.getString(R.string.error_email_empty), dialogMessage())
        form.editTextFirst.setText("reel@example.com")
        form.editTextFourth.setText("secret1")
        form.editTextFifth.setText("secret1")
        form.buttonSecond.performClick()
        TestBackend.await { form.linearLayoutThird.visibility == View.VISIBLE }
        form.editTextSecond.setText("Rita")
        form.editTextThird.setText("Reel")
        form.button.performClick()
        TestBackend.await { auth.isFinishing }
        val user = store.userByEmail("reel@example.com")!!
        // The last name is waited on because the store's user can exist before the names reach it;
        // the first name is then checked directly.
        TestBackend.await { user.lastName == "Reel" }
        assertEquals("Rita", user.firstName)

        // Log out in the profile editor: the settings tab offers the registered user to sign in again.
        TestBackend.settle()
        main.binding.settingsScreen.findViewById<View>(R.id.intro_layout)!!.performClick()
        main.binding.editProfileScreen.findViewById<View>(R.id.second_button)!!.performClick()
        assertFalse(AccountState.isLoggedIn())
        assertEquals(View.VISIBLE, main.binding.settingsScreen.findViewById<View>(R.id.bottom_layout)!!.visibility)
        assertEquals(main.getString(R.string.actionRegistered), main.binding.settingsScreen.findViewById<TextView>(R.id.action_button)!!.text.toString())

        // A reset sets a new password (the server's mail would carry it), with which the user signs in.
        auth = openSignIn(main)
        form = SignInView.getBinding(auth.findViewById(R.id.signInView)!!)
        form.constraintLayoutSecond.performClick()
        form.textViewEighth.performClick()
        form.textViewSixth.performClick()
        form.editTextFirst.setText("reel@example.com")
        form.buttonSecond.performClick()
        // Both parts are needed: the latest dialog may still be the earlier error dialog, so it
        // must be showing and carry requestSuccess.
        TestBackend.await { ShadowDialog.getLatestDialog()?.isShowing == true && dialogMessage() == main.getString(R.string.requestSuccess) }
        // The reset changes the password on the store's user object, which the test then types in
        // to log in.
        assertNotEquals("secret1", user.password)
        form.imageView.performClick()
        form.editTextFirst.setText("reel@example.com")
        form.editTextFourth.setText(user.password)
        form.buttonSecond.performClick()
        TestBackend.await { auth.isFinishing }
        // The token AccountState now holds must lead the store back to the same user that
        // registered.
        assertEquals(user, store.userForAccessToken(AccountState.getAccessToken()))
    }

    @Test
    fun googleSignInThenEditProfileNameAndPictureAndDeleteAccount() {
        // Robolectric's own credential service never answers; without it androidx.credentials asks the provider stand-in.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        // The Google account the credential provider returns; its email and first name are checked
        // after sign-in.
        CredentialProviderPlayServicesImpl.deviceAccount = CredentialProviderPlayServicesImpl.GoogleAccount("gill@example.com", "Gill", "Net")
        val main = AppProcess.mainScreen().get()
        val auth = openSignIn(main)
        SignInView.getBinding(auth.findViewById(R.id.signInView)!!).constraintLayoutThird.performClick()
        TestBackend.await { auth.isFinishing }
        val user = store.userForAccessToken(AccountState.getAccessToken())!!
        assertEquals("gill@example.com", user.email)
        assertEquals("Gill", user.firstName)

        // The name: tapped, typed and confirmed with the keyboard's done key.
        TestBackend.settle()
        main.binding.settingsScreen.findViewById<View>(R.id.intro_layout)!!.performClick()
        val editor = main.binding.editProfileScreen
        val profile = ProfileView.getBinding(editor.findViewById(R.id.profile_view)!!)
        profile.bannerView.performClick()
        profile.nameInput.setText("Gilly Netter")
        // The done key submits the whole text: "Gilly Netter" must split into first name Gilly and
        // last name Netter.
        profile.nameInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        TestBackend.await { user.lastName == "Netter" }
        assertEquals("Gilly", user.firstName)

        // The picture: chosen in the gallery, cropped, and uploaded.
        profile.photoContainer.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.firstSection)!!.performClick()
        // An 80 by 60 JPEG in the cache, which the gallery request is answered with.
        val picked = File(main.cacheDir, "portrait.jpg").apply {
            outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Answers the gallery request with RESULT_OK and the file's URI; the app then asks for a
        // crop, read on the next line.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val cropRequest = shadowOf(main).nextStartedActivityForResult.intent
        // Robolectric records started activities without running them, so the crop screen is
        // started here with the app's own request.
        val crop = AppProcess.start(ProfilePhotoCropActivity::class.java, cropRequest).get()
        val cropView = crop.findViewById<CropImageView>(R.id.crop_image_view)!!
        TestBackend.await { cropView.getCroppedBitmap() != null }
        crop.findViewById<View>(R.id.saveButton)!!.performClick()
        TestBackend.await { crop.isFinishing }
        // Hands the crop screen's result code and intent back to the main screen under the crop
        // request.
        shadowOf(main).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        TestBackend.await { user.profilePicture != null }

        // Deleting the account, confirmed in its dialog, signs out.
        editor.findViewById<View>(R.id.first_button)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Both must hold: the store marks the user deleted and the app drops the sign-in.
        TestBackend.await { user.deleted && !AccountState.isLoggedIn() }
        assertEquals(View.VISIBLE, main.binding.settingsScreen.findViewById<View>(R.id.bottom_layout)!!.visibility)
    }
}
