package com.evlarix.fishingcalendarlt.data.server

import account.AccountState
import com.evlarix.fishingcalendarlt.data.CatchSyncRepository
import com.evlarix.fishingcalendarlt.data.server.models.CatchesArrayApiData
import com.evlarix.fishingcalendarlt.data.server.models.FirebaseTokenRequest
import com.evlarix.fishingcalendarlt.data.server.models.FriendSuggestionsApiData
import com.evlarix.fishingcalendarlt.data.server.models.FriendsApiData
import com.evlarix.fishingcalendarlt.data.server.models.LocationsArrayApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserMeApiData
import com.evlarix.fishingcalendarlt.data.server.models.requests.FriendRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.UserPatchRequest
import com.evlarix.fishingcalendarlt.data.server.models.response.NotificationsResponse
import okhttp3.OkHttpClient

/**
 * Every call here except uploadFirebaseToken returns an ApiResult instead of throwing. Success
 * carries the body, and failure carries an ApiError.
 */
class MainApiManager {

    private var eventListener: ApiManagerEventListener? = null
    private var secondaryEventListener: ApiManagerEventListener? = null

    private val client: OkHttpClient
    private var dataStore: CatchSyncRepository? = null

    private val apiService: MainApiService
    private val fallbackApiService: MainApiService
    private val webSocketClient: OkHttpClient

    /**
     * Accept a friend request
     */
    suspend fun acceptFriend(pendingFriendNumber: Long): ApiResult<Unit> {
        return try {
            val response = apiService.postAcceptFriend(bearerAuthHeader,
                FriendRequest(pendingFriendNumber)
            )

            if (response.isSuccessful) {
                // A 2xx response with a null body does not return here. It falls through and is
                // reported as an ApiError that carries the success status code.
                response.body()?.let { return ApiResult(it) }
            }
            val errorMessage = response.errorBody()?.string()
            ApiResult(null, ApiError(response.code(), response.message(), errorMessage))
        } catch (e: Exception) {
            // Code 1 marks a thrown exception rather than an HTTP status. When the exception has
            // no message, the text is the string "null".
            ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * Get friend suggestions
     */
    suspend fun loadFriendSuggestions(): ApiResult<FriendSuggestionsApiData> {
        return try {
            val response = apiService.getFriendSuggestions(bearerAuthHeader)
            if (response.isSuccessful) {
                response.body()?.let { return ApiResult(it) }
            }
            val errorMessage = response.errorBody()?.string()
            ApiResult(null, ApiError(response.code(), response.message(), errorMessage))
        } catch (e: Exception) {
            ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * Get all friends
     */
    suspend fun loadFriends(): ApiResult<FriendsApiData> {
        return try {
            val response = apiService.getFriends(bearerAuthHeader)
            if (response.isSuccessful) {
                response.body()?.let { return ApiResult(it) }
            }
            val errorMessage = response.errorBody()?.string()
            ApiResult(null, ApiError(response.code(), response.message(), errorMessage))
        } catch (e: Exception) {
            ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * Update catches using the bulk array format
     */
    suspend fun updateCatches(catchesArray: CatchesArrayApiData): ApiResult<CatchesArrayApiData> {
        return try {
            val response = apiService.patchCatchesArray(bearerAuthHeader, catchesArray)
            if (response.isSuccessful) {
                response.body()?.let { return ApiResult(it) }
            }
            val errorMessage = response.errorBody()?.string()
            ApiResult(null, ApiError(response.code(), response.message(), errorMessage))
        } catch (e: Exception) {
            ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }


    /**
     * Update locations using the bulk array format
     */
    suspend fun updateLocations(locationsArray: LocationsArrayApiData): ApiResult<LocationsArrayApiData> {
        return try {
            val response = apiService.patchLocationsArray(bearerAuthHeader, locationsArray)
            if (response.isSuccessful) {
                response.body()?.let { return ApiResult(it) }
            }
            val errorMessage = response.errorBody()?.string()
            ApiResult(null, ApiError(response.code(), response.message(), errorMessage))
        } catch (e: Exception) {
            ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * Returns null when no token has been stored under this key.
     */
    fun getStoredToken(): String? {
        return getPreferences().getString("vl84kufdhr", null)
    }
    // User update methods
    suspend fun updateUser(name: String, email: String, region: String): ApiResult<Unit> {
        return try {
            val response = apiService.patchUser(bearerAuthHeader,
                UserPatchRequest(
                    name,
                    email,
                    region
                )
            )

            if (response.isSuccessful) {
                // Runs only when the body parses as UserMeApiData. The account state is updated
                // before the sync is triggered, and no sync runs while dataStore is null.
                response.body()?.let { updatedUser: UserMeApiData ->
                    // Update the current user data with the response
                    AccountState.setUser(updatedUser)
                    // Trigger data synchronization after the user update
                    dataStore?.triggerSync()
                    return ApiResult(Unit)
                }
            }
            // Unlike the other calls, this error result does not read errorBody(), so the server's
            // error text is not included.
            ApiResult(null, ApiError(response.code(), response.message()))
        } catch (e: Exception) {
            ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun loadNotifications(cacheKey: Long?): ApiResult<NotificationsResponse> {
        return try {
            // A null cacheKey is passed through to the request unchanged.
            val response = apiService.getNotifications(bearerAuthHeader, cacheKey)
            if (response.isSuccessful) {
                response.body()?.let { return ApiResult(it) }
            }
            val errorMessage = response.errorBody()?.string()
            ApiResult(null, ApiError(response.code(), response.message(), errorMessage))
        } catch (e: Exception) {
            ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * Upload the Firebase token (only if changed)
     */
    suspend fun uploadFirebaseToken() {
        val storedFirebaseToken = getStoredToken()
        // Upload is skipped when nothing is stored or the stored token equals getTidesToken(). The
        // token is recorded through saveTidesToken only after a successful post, so a failed
        // upload runs again on the next call.
        if (storedFirebaseToken == getTidesToken() || storedFirebaseToken == null) {
            return // Token is the same or it's not set, no need to upload again
        }

        // Checked after the token comparison. A logged-out call returns without recording
        // anything, so the upload still happens on a later call once the user is logged in.
        if (!AccountState.isLoggedIn()) return
        
        try {
            val response = apiService.postFirebaseToken(
                bearerAuthHeader,
                 FirebaseTokenRequest(
                    getClientId(),
                    storedFirebaseToken
                )
            )
            
            if (response.isSuccessful) {
                // Only a successful response records the token. Failures and exceptions leave it
                // unrecorded.
                saveTidesToken(storedFirebaseToken)
            }
            // Failures are ignored
        } catch (e: Exception) {
            // Exceptions are ignored
        }
    }

    /**
     * Load user profile by friend ID
     */
    suspend fun loadUserProfile(friendId: Long): ApiResult<UserApiData> {
        return try {
            // Logged-in users get the bearer-authenticated endpoint. Otherwise the public endpoint
            // is called with a fixed header value.
            val response = if (AccountState.isLoggedIn()) {
                apiService.getPeopleProfile(bearerAuthHeader, friendId)
            } else {
                apiService.getPeopleProfilePublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", friendId)
            }
            if (response.isSuccessful) {
                response.body()?.let { return ApiResult(it) }
            }
            val errorMessage = response.errorBody()?.string()
            ApiResult(null, ApiError(response.code(), response.message(), errorMessage))
        } catch (e: Exception) {
            ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

}
