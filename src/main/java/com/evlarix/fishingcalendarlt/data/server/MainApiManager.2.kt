package com.evlarix.fishingcalendarlt.data.server

import account.AccountState
import com.evlarix.fishingcalendarlt.data.CatchSyncRepository
import com.evlarix.fishingcalendarlt.data.server.models.FriendsApiData
import com.evlarix.fishingcalendarlt.data.server.models.PostsApiData
import com.evlarix.fishingcalendarlt.data.server.models.requests.FriendRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.GoogleLoginRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.ServicesTokenRequest
import com.evlarix.fishingcalendarlt.data.server.models.response.UserStatusResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.WeatherDataResponse
import okhttp3.OkHttpClient
import okhttp3.WebSocket

/**
 * Each call returns an ApiResult that holds either the body or an ApiError, and an Exception from
 * the request is caught rather than thrown.
 */
class MainApiManager(
    private val client: OkHttpClient,
    private val apiService: MainApiService,
    private val fallbackApiService: MainApiService,
) {
    private var dataStore: CatchSyncRepository? = null

    private var maxReconnectAttempts = 0

    private var webSocket: WebSocket? = null
    private var eventListener: ApiManagerEventListener? = null
    private var secondaryListener: ApiManagerEventListener? = null
    suspend fun getUserFriends(udid: Long): ApiResult<FriendsApiData> = try {
        val r = apiService.getUserFriends(getBearerAuthHeader(), udid)
        // A 2xx response with a null body is still reported as an error under its HTTP code.
        if (r.isSuccessful && r.body() != null) ApiResult(r.body())
        else ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
    } catch (e: Exception) {
        // Code 1 marks a local failure (an exception) rather than an HTTP status. A null exception
        // message becomes the text "null".
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    suspend fun blockPerson(udid: Long): ApiResult<Unit> = try {
        val r = apiService.postPeopleBlock(getBearerAuthHeader(), udid)
        if (r.isSuccessful && r.body() != null) ApiResult(r.body())
        else ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    suspend fun fetchUserPosts(udid: Long, since: Long?): ApiResult<PostsApiData> = try {
        // Logged-out users read posts through the public endpoint
        val r = if (AccountState.isLoggedIn()) {
            apiService.getUserPosts(getBearerAuthHeader(), udid, since)
        } else {
            apiService.getUserPostsPublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", udid, since)
        }
        if (r.isSuccessful && r.body() != null) ApiResult(r.body())
        else ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    suspend fun cancelAddFriend(userId: Long): ApiResult<Unit> = try {
        val r = apiService.postCancelAddFriend(getBearerAuthHeader(), FriendRequest(userId))
        if (r.isSuccessful && r.body() != null) ApiResult(r.body())
        else ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    suspend fun fetchUserStatus(): ApiResult<UserStatusResponse> {
        // Logged-out users get an error without any network call.
        if (!AccountState.isLoggedIn()) {
            return ApiResult(error = ApiError(1, "User not logged in"))
        }
        return try {
            val r = apiService.getUserStatus(getBearerAuthHeader())
            if (r.isSuccessful && r.body() != null) ApiResult(r.body())
            else ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun removeFirebaseToken(fbToken: String?) {
        // The services token is cleared even when fbToken is null, so it is always dropped here.
        saveTidesToken(null)
        if (fbToken == null) return
        try {
            // This header carries the Firebase token, not the account access token.
            val bearer = "Bearer $fbToken"
            apiService.deleteFirebaseToken(bearer, getClientId())
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    suspend fun fetchWeatherData(lat: Double, lon: Double, units: String?): ApiResult<WeatherDataResponse> = try {
        if (getServicesToken() == null) {
            // With no services token cached, one is requested first. Without an active purchase
            // the function returns this error and sends no weather request.
            val tokenRequest = ServicesTokenRequest.createServicesTokenRequest() ?: return ApiResult(error = ApiError(1, "No active purchase"))
            fetchServicesToken(tokenRequest)
        }
        val r = apiService.getWeatherData(getServicesAuthHeader(), lat, lon, units)
        if (r.isSuccessful && r.body() != null) ApiResult(r.body())
        else ApiResult(error = ApiError(r.code(), r.message()))
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    suspend fun loginWithGoogle(idToken: String?, serverAuthCode: String?): ApiResult<Unit> = try {
        // This can be null. Login still proceeds and sends it as null.
        val servicesTokenRequest = ServicesTokenRequest.createServicesTokenRequest()
        val request = GoogleLoginRequest(
            idToken = idToken,
            serverAuthCode = serverAuthCode,
            platform = "android",
            servicesTokenRequest = servicesTokenRequest
        )
        val resp = apiService.loginGoogle(request)
        if (resp.isSuccessful && resp.body() != null) {
            val data = resp.body()!!
            // Session fields are stored before the client id is generated and data sync starts.
            AccountState.setAccessToken(data.accessToken)
            AccountState.setRefreshToken(data.refreshToken)
            AccountState.setUser(data.user)
            generateClientId()
            dataStore?.syncAll()
            ApiResult(Unit)
        } else {
            ApiResult(error = ApiError(resp.code(), resp.message()))
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

}
