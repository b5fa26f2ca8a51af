package app.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import com.evlarix.fishingcalendarlt.ui.AuthActivity
import account.AccountState

/**
 * Guards for authentication and subscription checks.
 *
 * Each check function tests the precondition and, if it fails, launches
 * [AuthActivity] and returns false so the caller can short-circuit
 * with `if (!AuthGate.check...) return`.
 */
object AuthGate {

    /**
     * Shared by every check, so a prompt launched by one check suppresses a prompt from any other
     * check within the cooldown.
     */
    private var lastLaunchTime = 0L
    private const val COOLDOWN_MS = 1000L

    enum class PromptType(val code: Int) {
        POST(0),
        FRIENDS(1),
        RENEW_SUB(2);

        companion object {
            /**
             * Unknown codes fall back to POST rather than throwing.
             */
            fun fromCode(code: Int): PromptType =
                entries.find { it.code == code } ?: POST
        }
    }

    /**
     * Launches [activityClass] with [promptType] extra, adding
     * FLAG_ACTIVITY_NEW_TASK when called from non-Activity context,
     * and enforcing a cooldown to prevent rapid re-launches.
     */
    private fun launchAuthActivity(context: Context, activityClass: Class<*>, promptType: PromptType?) {
        val now = System.currentTimeMillis()
        // For example, launches at 1000 ms and 1500 ms: the second is dropped because 500 < 1000,
        // yet the calling check still returns false.
        if (now - lastLaunchTime < COOLDOWN_MS) return
        lastLaunchTime = now

        val intent = Intent(context, activityClass)
        promptType?.let { intent.putExtra("prompt_type", it.code) }

        // Starting an activity from a non-Activity context needs a new task flag.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Subscription check (purchase enabled flag).
     * @return true if purchase is enabled.
     */
    fun checkSubscription(context: Context): Boolean {
        return if (!PurchaseManager.INSTANCE.isPurchaseEnabled()) {
            launchAuthActivity(context, AuthActivity::class.java, PromptType.RENEW_SUB)
            false
        } else {
            true
        }
    }

    /**
     * Login check.
     * @return true if the user is logged in.
     */
    fun checkLogin(context: Context, promptType: PromptType): Boolean {
        return if (!AccountState.isLoggedIn()) {
            launchAuthActivity(context, AuthActivity::class.java, promptType)
            false
        } else {
            true
        }
    }

    /**
     * Combined check: login + subscription.
     * @return true only when both logged in and subscribed.
     */
    fun checkLoginAndSubscription(context: Context, promptType: PromptType): Boolean {
        // Login is checked first and returns early, so a logged-out user sees the login prompt and
        // never the renewal prompt.
        if (!checkLogin(context, promptType)) return false
        if (!checkSubscription(context)) return false
        return true
    }

    /**
     * Launches [AuthActivity] with [logInDirect] flag.
     * Does nothing if already logged in. No cooldown guard here.
     */
    fun launchLogin(context: Context, logInDirect: Boolean) {
        if (!AccountState.isLoggedIn()) {
            val intent = Intent(context, AuthActivity::class.java)
            intent.putExtra("log_in_direct", logInDirect)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
