package account

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import com.evlarix.fishingcalendarlt.data.server.models.UserMeApiData
import com.google.gson.Gson

/**
 * The signed-in account: the tokens the backend client sends and the user it last read, kept in
 * one private preferences file so they survive a restart. Requests read the token at call time.
 */
object AccountState {

    private fun getPrefs(): SharedPreferences =
        AppContainer.appContext.getSharedPreferences("account", Context.MODE_PRIVATE)

    fun getAccessToken(): String? = getPrefs().getString("accessToken", null)

    fun setAccessToken(token: String?) {
        getPrefs().edit().putString("accessToken", token).apply()
    }

    fun getRefreshToken(): String? = getPrefs().getString("refreshToken", null)

    fun setRefreshToken(token: String?) {
        getPrefs().edit().putString("refreshToken", token).apply()
    }

    fun isLoggedIn(): Boolean = getAccessToken() != null

    /** Whether an account has signed in on this device, even if it has signed out since. */
    fun isRegistered(): Boolean = isLoggedIn() || getPrefs().getBoolean("registered", false)

    /** The user as the backend last answered, or null when no one is signed in. */
    fun currentUser(): UserMeApiData? {
        if (!isLoggedIn()) return null
        return Gson().fromJson(getPrefs().getString("user", null) ?: return null, UserMeApiData::class.java)
    }

    fun setUser(user: UserMeApiData) {
        getPrefs().edit().putString("user", Gson().toJson(user)).apply()
    }

    /** First and last name joined by a space, or null when the user has neither. */
    fun getUserName(): String? {
        val user = currentUser() ?: return null
        return listOfNotNull(user.firstName, user.lastName).filter { it.isNotEmpty() }
            .joinToString(" ").ifEmpty { null }
    }

    /** Splits a full name at its first space: "Ann Lee Smith" gives ("Ann", "Lee Smith"). */
    fun splitName(name: String): Pair<String, String> {
        val trimmed = name.trim()
        val space = trimmed.indexOf(' ')
        if (space < 0) return Pair(trimmed, "")
        return Pair(trimmed.substring(0, space), trimmed.substring(space + 1).trim())
    }

    /** What identifies this session to the backend: its access token. */
    fun getAccountId(): String? = getAccessToken()

    /** Catches, locations and photos sync only for a signed-in account with an entitlement. */
    fun isSyncAllowed(): Boolean = isLoggedIn() && PurchaseManager.INSTANCE.isEntitled()

    /** Signs out: drops the tokens and the user, and keeps whether an account was registered. */
    fun clear() {
        getPrefs().edit().clear().putBoolean("registered", isRegistered()).apply()
    }
}
