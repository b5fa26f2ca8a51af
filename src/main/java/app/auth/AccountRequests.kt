package app.auth

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import dialogs.DialogHelper
import app.res.AppStringIds
import app.core.AppContainer
import mainscreen.MainViewModel
import account.AccountState

/**
 * High-level coroutine helpers for account-related API calls.
 *
 * Each function launches the appropriate [MainViewModel] API call,
 * awaits the result and returns a simple success indicator.
 */
object AccountRequests {

    /**
     * Sends the current user's email together with [firstName] and
     * [lastName] to the profile call.
     *
     * @return true if the request succeeded.
     */
    suspend fun syncUserRecord(
        @Suppress("UNUSED_PARAMETER") context: Context,
        lifecycleOwner: LifecycleOwner,
        viewModel: MainViewModel,
        firstName: String,
        lastName: String
    ): Boolean {
        // With no current user the profile call still runs, with an empty email.
        val email = AccountState.currentUser()?.email ?: ""
        val liveData = viewModel.createProfile(email, firstName, lastName)
        val result = awaitOneShotLiveData(liveData, lifecycleOwner)
        // Only the success flag is reported; unlike the other helpers, no dialog is shown on
        // failure.
        return result.isSuccess
    }

    /**
     * Registers a new account, or if a conflict is detected (409),
     * falls back to signing in with the same credentials.
     *
     * @return 0 if new user registered, 1 if returning user signed in, -1 on error.
     */
    suspend fun registerOrResolveConflict(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        viewModel: MainViewModel,
        email: String,
        password: String,
        firstName: String,
        lastName: String
    ): Int {
        val registerLD = viewModel.register(email, password, firstName, lastName)
        val registerResult = awaitOneShotLiveData(registerLD, lifecycleOwner)

        // Sync runs only after a successful call, here and in the other sign-in paths.
        if (registerResult.isSuccess) {
            AppContainer.syncIfConnected()
            return 0
        }

        // Only a 409 falls through to signing in with the same credentials; every other failure
        // gets the generic error dialog.
        if (registerResult.statusCode == 409) {
            val loginLD = viewModel.signIn(email, password)
            val loginResult = awaitOneShotLiveData(loginLD, lifecycleOwner)
            if (loginResult.isSuccess) {
                AppContainer.syncIfConnected()
                return 1
            }
            // A failed sign-in after the conflict shows the sign-in error rather than the generic
            // one, but still returns -1.
            DialogHelper.showDialog(
                context, null,
                context.getString(AppStringIds.errorSignIn),
                context.getString(AppStringIds.ok), null, null, null
            )
            return -1
        }

        DialogHelper.showDialog(
            context, null,
            context.getString(AppStringIds.errorGeneric),
            context.getString(AppStringIds.ok), null, null, null
        )
        return -1
    }

    /**
     * Verifies credentials by calling the view model's verify request.
     *
     * @return true if verification succeeded.
     */
    suspend fun verifyCredentials(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        viewModel: MainViewModel,
        token: String,
        email: String
    ): Boolean {
        val liveData = viewModel.signInWithToken(token, email)
        val result = awaitOneShotLiveData(liveData, lifecycleOwner)
        if (result.isSuccess) {
            AppContainer.syncIfConnected()
            return true
        }
        DialogHelper.showDialog(
            context, null,
            context.getString(AppStringIds.errorGeneric),
            context.getString(AppStringIds.ok), null, null, null
        )
        return false
    }

    /**
     * Sends a request for [email] and shows a dialog with the outcome.
     *
     * @return true if the request succeeded.
     */
    suspend fun activateAccount(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        viewModel: MainViewModel,
        email: String
    ): Boolean {
        val liveData = viewModel.requestPasswordReset(email)
        val result = awaitOneShotLiveData(liveData, lifecycleOwner)
        // A dialog is shown for both outcomes, so callers need not report the result themselves.
        if (result.isSuccess) {
            DialogHelper.showDialog(
                context, null,
                context.getString(AppStringIds.requestSuccess),
                context.getString(AppStringIds.ok), null, null, null
            )
            return true
        }
        DialogHelper.showDialog(
            context, null,
            context.getString(AppStringIds.errorGeneric),
            context.getString(AppStringIds.ok), null, null, null
        )
        return false
    }

    /**
     * Signs in with the provided [email] and [password].
     *
     * @return true if the sign-in succeeded.
     */
    suspend fun resendVerification(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        viewModel: MainViewModel,
        email: String,
        password: String
    ): Boolean {
        // Uses the login call; success triggers sync like the other sign-in paths.
        val liveData = viewModel.signIn(email, password)
        val result = awaitOneShotLiveData(liveData, lifecycleOwner)
        if (result.isSuccess) {
            AppContainer.syncIfConnected()
            return true
        }
        // The only dialog in this file that carries a title.
        DialogHelper.showDialog(
            context,
            context.getString(AppStringIds.loginFailedTitle),
            context.getString(AppStringIds.loginFailedMessage),
            context.getString(AppStringIds.ok), null, null, null
        )
        return false
    }
}

/** Observes [liveData] until its first value, removes the observer and returns that value. */
suspend fun <T> awaitOneShotLiveData(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner): T =
    suspendCancellableCoroutine { cont ->
        val observer = object : Observer<T> {
            override fun onChanged(value: T) {
                liveData.removeObserver(this)
                cont.resume(value)
            }
        }
        liveData.observe(lifecycleOwner, observer)
    }
