// Stand-in for the sign-in service's manifest anchor (androidx.credentials:credentials-play-services-auth):
// a service that is never started, whose CREDENTIAL_PROVIDER_KEY meta-data names the provider
// class, CredentialProviderPlayServicesImpl, for androidx.credentials to load.
package androidx.credentials.playservices

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class CredentialProviderMetadataHolder : Service() {
    private val binder = Binder()

    override fun onBind(intent: Intent?): IBinder = binder
}
