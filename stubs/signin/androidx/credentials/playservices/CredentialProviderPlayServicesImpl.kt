// Stand-in for the Google sign-in service: Google Play services' credential provider
// (androidx.credentials:credentials-play-services-auth), which shows the Google account chooser and
// hands back a Google ID token. No machine here has Play services. androidx.credentials finds this
// class as the real one is found, through the CREDENTIAL_PROVIDER_KEY meta-data of the
// CredentialProviderMetadataHolder service in the manifest, and the app's GoogleCredentialHelper
// receives a GoogleIdTokenCredential whose ID token is an unsigned JWT carrying the account's claims.
package androidx.credentials.playservices

import android.content.Context
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.json.JSONObject
import java.util.concurrent.Executor

class CredentialProviderPlayServicesImpl(context: Context) : CredentialProvider {

    /** A Google account signed in on the device. */
    data class GoogleAccount(val email: String, val givenName: String, val familyName: String)

    companion object {
        /** The device's Google account; null means none, and every request ends in NoCredentialException. */
        @JvmStatic
        var deviceAccount: GoogleAccount? = GoogleAccount("angler@example.com", "Test", "Angler")

        /**
         * Accounts that have signed in to the app before. A request filtered to authorized accounts
         * finds only these; signing in with Google adds the account.
         */
        @JvmStatic
        val authorizedAccounts = mutableSetOf<String>()
    }

    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
    ) {
        val account = deviceAccount
        for (option in request.credentialOptions) {
            val nonce = when (option) {
                is GetGoogleIdOption ->
                    if (option.filterByAuthorizedAccounts && account?.email !in authorizedAccounts) continue else option.nonce
                is GetSignInWithGoogleOption -> option.nonce
                else -> continue
            }
            if (account == null) break
            authorizedAccounts.add(account.email)
            val credential = GoogleIdTokenCredential.Builder()
                .setId(account.email)
                .setIdToken(idToken(account, nonce))
                .setDisplayName("${account.givenName} ${account.familyName}")
                .setGivenName(account.givenName)
                .setFamilyName(account.familyName)
                .build()
            executor.execute { callback.onResult(GetCredentialResponse(credential)) }
            return
        }
        executor.execute { callback.onError(NoCredentialException("No Google account for this request")) }
    }

    /** An unsigned JWT, "header.payload.sig", with the account's claims in a base64url JSON payload. */
    private fun idToken(account: GoogleAccount, nonce: String?): String {
        val claims = JSONObject()
            .put("email", account.email)
            .put("given_name", account.givenName)
            .put("family_name", account.familyName)
        if (nonce != null) claims.put("nonce", nonce)
        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        val header = Base64.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray(), flags)
        val payload = Base64.encodeToString(claims.toString().toByteArray(), flags)
        return "$header.$payload.sig"
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>
    ) {
        executor.execute { callback.onError(CreateCredentialUnsupportedException("Google sign-in creates no credentials")) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>
    ) {
        executor.execute { callback.onResult(null) }
    }
}
