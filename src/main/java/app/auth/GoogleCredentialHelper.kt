/*
 * Gets a Google ID token through the Android Credential Manager and wraps it in a sealed
 * success-or-failure value. requestCredential makes one nonce and first asks for accounts already
 * authorized for this app, with auto-select on. Only when that request throws
 * NoCredentialException does it ask again with the sign-in-with-Google option, reusing the same
 * nonce. Either response goes through toCredentialResult, which accepts only a Google ID token
 * credential. Every other GetCredentialException is returned as Failure rather than thrown, so
 * callers branch on the result type instead of catching.
 */
package app.auth

import android.content.Context
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.SecureRandom
import java.util.Base64

/**
 * Google sign-in through [CredentialManager] with a suspend API.
 * Tries the authorized-accounts request first, then falls back to the
 * sign-in-with-Google request when no credential is available.
 */
object GoogleCredentialHelper {

    /**
     * Runs the two-step Google credential request and returns the parsed result.
     *
     * Step 1: request built by [buildGoogleIdOptionRequest].
     * Step 2: request built by [buildSignInWithGoogleOptionRequest], only
     *         when step 1 ends with [NoCredentialException].
     */
    suspend fun requestCredential(context: Context): CredentialResult {
        // The whole flow runs on the main dispatcher, and each getCredential call suspends while
        // the account picker is open.
        return withContext(Dispatchers.Main) {
            val manager = CredentialManager.create(context)
            // One nonce per call is shared by both attempts, so the Success always carries the
            // nonce that was sent in the request that succeeded.
            val nonce = generateNonce()
            try {
                val credential = manager.getCredential(
                    context,
                    buildGoogleIdOptionRequest(nonce)
                )
                return@withContext toCredentialResult(credential, nonce)
            } catch (e: NoCredentialException) {
                // NoCredentialException is a subclass of GetCredentialException, so it must be
                // caught before the broader clause; this branch only logs, letting control fall
                // through to the second attempt.
                Log.i(TAG, "No authorized Google accounts — falling back to sign-in chooser")
            } catch (e: GetCredentialException) {
                // Any other failure, such as the user dismissing the picker, returns at once
                // without trying the fallback.
                return@withContext CredentialResult.Failure(e)
            }
            try {
                val credential = manager.getCredential(
                    context,
                    buildSignInWithGoogleOptionRequest(nonce)
                )
                return@withContext toCredentialResult(credential, nonce)
            } catch (e: GetCredentialException) {
                // On the second attempt a no-credential result is not special and becomes a
                // Failure like any other error.
                return@withContext CredentialResult.Failure(e)
            }
        }
    }

    /**
     * Builds the [GetCredentialRequest] for the first attempt.
     * A [NoCredentialException] from it triggers the fallback flow.
     *
     * @param hashedNonce random base64-url nonce that binds the request
     *        to this session.
     */
    private fun buildGoogleIdOptionRequest(hashedNonce: String): GetCredentialRequest {
        // Filtering by authorized accounts limits the picker to accounts that already signed in to
        // this app, and auto-select lets a single such account be returned without a choice.
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(true)
            .setServerClientId(WEB_CLIENT_ID)
            .setAutoSelectEnabled(true)
            .setNonce(hashedNonce)
            .build()

        return GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()
    }

    /**
     * Builds the [GetCredentialRequest]
     * for the sign-in-with-Google fallback.
     *
     * @param hashedNonce random base64-url nonce that binds the request
     *        to this session.
     */
    private fun buildSignInWithGoogleOptionRequest(hashedNonce: String): GetCredentialRequest {
        val signInWithGoogleOption =
            GetSignInWithGoogleOption.Builder(WEB_CLIENT_ID)
                .setNonce(hashedNonce)
                .build()

        return GetCredentialRequest.Builder()
            .addCredentialOption(signInWithGoogleOption)
            .build()
    }

    private fun generateNonce(): String {
        // 32 random bytes become a 43-character string, because 256 bits at 6 bits per URL-safe
        // base64 character rounds up to 43 with padding dropped.
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    private fun toCredentialResult(
        response: GetCredentialResponse,
        nonce: String
    ): CredentialResult {
        val credential = response.credential
        // Password, passkey or CustomCredential results of any other type skip this block and
        // reach the Failure below.
        if (credential is CustomCredential
            && credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        ) {
            try {
                // createFrom parses the credential's data bundle and throws
                // GoogleIdTokenParsingException when the bundle is malformed; that exception is
                // caught below.
                val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                // The email field is filled from the credential id, and the nonce is returned
                // unchanged beside the token.
                return CredentialResult.Success(
                    idToken = googleIdTokenCredential.idToken,
                    nonce = nonce,
                    email = googleIdTokenCredential.id,
                    displayName = googleIdTokenCredential.displayName,
                    givenName = googleIdTokenCredential.givenName,
                    familyName = googleIdTokenCredential.familyName,
                    profilePictureUri = googleIdTokenCredential.profilePictureUri?.toString()
                )
            } catch (e: GoogleIdTokenParsingException) {
                return CredentialResult.Failure(e)
            }
        }
        return CredentialResult.Failure(
            IllegalStateException("Unexpected credential type: ${credential.javaClass.name}")
        )
    }

    /**
     * Failure wraps Credential Manager errors, token parsing errors, and the unexpected-type error
     * built above.
     */
    sealed class CredentialResult {
        data class Success(
            val idToken: String,
            val nonce: String,
            val email: String,
            val displayName: String?,
            val givenName: String?,
            val familyName: String?,
            val profilePictureUri: String?
        ) : CredentialResult()

        data class Failure(val exception: Throwable) : CredentialResult()
    }

    /**
     * Used as the Logcat tag for the single fallback message.
     */
    private val TAG = GoogleCredentialHelper::class.java.simpleName

    /**
     * Web OAuth 2.0 client ID used by both requests.
     */
    private const val WEB_CLIENT_ID =
        "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
}
