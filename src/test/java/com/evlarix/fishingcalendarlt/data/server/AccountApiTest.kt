/*
 * Drives AppContainer's main API client against the lazily started test backend, covering sign-up,
 * sign-in, the current-user call and token refresh, with the results read from AccountState. Each
 * test uses its own e-mail, because the backend and its accounts last for the whole process.
 */
package com.evlarix.fishingcalendarlt.data.server

import account.AccountState
import app.core.AppContainer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-up, sign-in and the session against the replacement backend, through the app's client. */
@RunWith(RobolectricTestRunner::class)
class AccountApiTest {

    private val api get() = AppContainer.mainApiManager

    @Before
    fun start() {
        TestBackend.server
        // Waits out background jobs from earlier work so they do not change AccountState during
        // this test.
        TestBackend.settle()
    }

    @Test
    fun registerThenLogInAndReadMe() = runBlocking {
        assertNull(api.register("ann@example.com", "secret1", "Ann", "Lee").error)
        assertEquals(409, api.register("ann@example.com", "other", "Ann", "Two").error!!.code)
        // Clearing the session after sign-up means the sign-in steps below start signed out.
        AccountState.clear()

        // A wrong password gives 401 and must leave no session.
        assertEquals(401, api.login("ann@example.com", "wrong").error!!.code)
        assertFalse(AccountState.isLoggedIn())
        assertNull(api.login("ann@example.com", "secret1").error)
        assertNull(api.fetchCurrentUser().error)
        assertEquals("ann@example.com", AccountState.currentUser()!!.email)
        assertEquals("Ann", AccountState.currentUser()!!.firstName)
    }

    @Test
    fun expiredAccessTokenIsRefreshed() = runBlocking {
        assertNull(api.register("ben@example.com", "secret2", "Ben", "Ray").error)
        val first = AccountState.getAccessToken()
        // Jobs started by sign-up finish first, so none of them gets a new token before the expiry
        // below.
        TestBackend.settle()
        TestBackend.server.store.expireAccessTokens()

        // Every access token is now expired, so this succeeds only if the client got a new one,
        // which the next check confirms.
        assertNull(api.fetchCurrentUser().error)
        assertNotEquals(first, AccountState.getAccessToken())
        assertEquals("ben@example.com", AccountState.currentUser()!!.email)
    }
}
