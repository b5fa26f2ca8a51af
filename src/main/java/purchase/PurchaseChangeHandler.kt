package purchase

import android.app.Application
import app.core.AppContainer

/**
 * Follows changes of the entitlement (a subscription or unlock token that appears or goes):
 * catch sync, which the entitlement gates, starts at once for an account that gains one.
 */
object PurchaseChangeHandler {

    /** Nothing to register: the billing code reports each change through onPurchaseChanged. */
    fun init(app: Application) {
    }

    fun onPurchaseChanged() {
        AppContainer.syncIfConnected()
    }
}
