/*
 * Wraps the app's backend HTTP API and its realtime web socket in suspend methods, covering
 * accounts, people, posts, comments, notifications, chat, media downloads, fish library, tides and
 * weather, and catch, photo and location sync. Each public method builds a request and adds a
 * bearer header from AccountState, or a fixed key string for public endpoints. It then calls
 * MainApiService through Retrofit and folds the Response, or any Exception, into an ApiResult. On
 * a 401, the interceptor chain refreshes a token through a second client and retries once. The
 * client id, services token and push-token records live in the "ApiPrefs" preferences.
 */
package com.evlarix.fishingcalendarlt.data.server

import account.AccountState
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.util.FileUtils
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.data.CatchSyncRepository
import com.evlarix.fishingcalendarlt.data.server.models.CatchApiData
import com.evlarix.fishingcalendarlt.data.server.models.CatchesArrayApiData
import com.evlarix.fishingcalendarlt.data.server.models.ChatMessageApiData
import com.evlarix.fishingcalendarlt.data.server.models.CommentApiData
import com.evlarix.fishingcalendarlt.data.server.models.CommentsApiData
import com.evlarix.fishingcalendarlt.data.server.models.FeedApiData
import com.evlarix.fishingcalendarlt.data.server.models.FirebaseTokenRequest
import com.evlarix.fishingcalendarlt.data.server.models.FriendSuggestionsApiData
import com.evlarix.fishingcalendarlt.data.server.models.FriendsApiData
import com.evlarix.fishingcalendarlt.data.server.models.LocationApiData
import com.evlarix.fishingcalendarlt.data.server.models.LocationsArrayApiData
import com.evlarix.fishingcalendarlt.data.server.models.MediaApiData
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import com.evlarix.fishingcalendarlt.data.server.models.PostsApiData
import com.evlarix.fishingcalendarlt.data.server.models.SyncCatchesApiData
import com.evlarix.fishingcalendarlt.data.server.models.SyncDeletedCatchesApiData
import com.evlarix.fishingcalendarlt.data.server.models.SyncDeletedLocationsApiData
import com.evlarix.fishingcalendarlt.data.server.models.SyncDeletedPhotosApiData
import com.evlarix.fishingcalendarlt.data.server.models.SyncLocationsApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserMeApiData
import com.evlarix.fishingcalendarlt.data.server.models.requests.ChatMessageRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.FriendRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.GoogleLoginRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.LoginRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.PeopleFindRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.PostApiDataRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.PostCommentRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.PostReportApiDataRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.RegisterRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.ResetPasswordRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.ServicesTokenRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.TokenRefreshRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.UserPatchRequest
import com.evlarix.fishingcalendarlt.data.server.models.response.ChatConversationsResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.ChatMessagesResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.CloudSocketEventResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.FishLibraryVersionResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.NotificationsResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.PeopleFindApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.PostCatchImageResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.PostLikeUsersApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.TidesDataResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.TokenRefreshResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.UserStatusResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.WeatherDataResponse
import app.core.AppContainer
import java.io.File
import java.io.IOException
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.logging.HttpLoggingInterceptor
import okio.ByteString
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each call returns an ApiResult that holds either the body or an ApiError, and an Exception from
 * the request is caught rather than thrown. The bearer header is built on each call, so requests
 * use whatever token AccountState holds at that moment.
 */
class MainApiManager {

    /**
     * Code is the HTTP status when a response arrived, or 1 for failures raised here: caught
     * exceptions, no logged-in user, a failed file save, media already uploaded, no purchase for
     * the services token, and savePost's placeholder. responseBody holds the server's error body
     * text only in the methods that read errorBody(). throwable is set only when an exception was
     * caught.
     */
    data class ApiError(
        val code: Int,
        val message: String,
        val responseBody: String? = null,
        val throwable: Throwable? = null
    )

    /**
     * Every call fills one of data and error; savePost can fill both when a media step fails.
     */
    data class ApiResult<T>(var data: T? = null, var error: ApiError? = null) {
        /**
         * Reports 200 whenever data is set, whatever the real status was, so a 201 also reads as
         * 200. Otherwise it gives the error's code, and 0 when neither field is set.
         */
        val statusCode: Int
            get() {
                return if (data != null) {
                    200
                } else error?.code ?: 0
            }

        /**
         * Success means a parsed body exists, not a 2xx status. For example, a 204 with no body is
         * an ApiError with code 204, and isSuccess is false.
         */
        val isSuccess: Boolean
            get() {
                return data != null
            }
    }

    /**
     * Only label is sent by the feed request; value is what a post's audience field holds.
     */
    enum class Audience(
        val value: Long,
        val label: String,
    ) {
        PUBLIC(0L, "all"),
        FRIENDS(1L, "friends"),
        ME(2L, "me"),
        ;
    }

    /**
     * The backend's address. The system property "api.baseUrl" (for example
     * "http://127.0.0.1:8080/") points the clients at another host; it is read when this manager
     * builds them, and the socket address follows it.
     */
    private val baseUrl: String = System.getProperty("api.baseUrl") ?: "https://api.service.example/"

    /**
     * One instance is shared by both REST clients. HEADERS level logs request and response lines
     * with their headers but no bodies, and the Authorization value is masked in that output.
     */
    private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        .apply {
            level = HttpLoggingInterceptor.Level.HEADERS
            redactHeader("Authorization")
        }

    /**
     * Interceptors run in the order added: clientId is set first, then AuthInterceptor sees the
     * request. Logging sits after AuthInterceptor, so both the first attempt and any retry with a
     * new token are logged.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(ClientIdInterceptor())
        .addInterceptor(AuthInterceptor())  // Use the AuthInterceptor
        .addInterceptor(loggingInterceptor)
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Has no AuthInterceptor, so a 401 from the token refresh or services-token calls made through
     * it is returned as is. It does not start another refresh from inside the interceptor that is
     * already refreshing.
     */
    private val secondaryClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(ClientIdInterceptor())
        .addInterceptor(loggingInterceptor)
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Used by every public method; requests through it get the clientId header and the 401
     * refresh-and-retry.
     */
    private val apiService: MainApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()
        .create(MainApiService::class.java)

    /**
     * Used only by fetchServicesToken and refreshAccessToken, which run from inside
     * AuthInterceptor and from fetchTides and fetchWeatherData.
     */
    private val fallbackApiService: MainApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(secondaryClient)
        .build()
        .create(MainApiService::class.java)

    /**
     * Assigned from outside. While it is null, the sync and profile-picture steps after login,
     * registration, user fetch and user update are skipped without error.
     */
    var dataStore: CatchSyncRepository? = null

    /**
     * Carries none of the REST interceptors, so connectWebSocket adds the Authorization and
     * clientId headers itself. A ping every 30 seconds keeps the socket checked while idle.
     */
    private val webSocketClient: OkHttpClient = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .build()

    /**
     * The socket currently in use. onFailure compares against it so callbacks from a replaced or
     * closed socket are ignored, and retryWebSocket reconnects only while it is non-null.
     */
    private var webSocket: WebSocket? = null
    private val gson: Gson = Gson()

    /**
     * Receives every parsed socket event that is not a chat event; chat events go to
     * secondaryListener.
     */
    private var eventListener: ApiManagerEventListener? = null
    private var secondaryListener: ApiManagerEventListener? = null

    // Reset to zero whenever the web socket is explicitly opened or closed.
    private var reconnectAttempts = 0

    /**
     * TAG is used by the Log call in downloadUserPicture.
     */
    companion object {
        private val TAG = MainApiManager::class.java.simpleName
    }

    /**
     * Being a fun interface, a lambda can be passed to the setters. newRealtimeEvent is called
     * from the OkHttp web socket listener, so it runs on OkHttp's thread, not the main thread.
     */
    fun interface ApiManagerEventListener {
        fun newRealtimeEvent(event: CloudSocketEventResponse)
    }

    /**
     * Sets the clientId header on every request made through either REST client, replacing any
     * existing value. The id is read from preferences each time, and one is created and stored on
     * first use.
     */
    inner class ClientIdInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val originalRequest: Request = chain.request()
            val requestWithClientId: Request = originalRequest.newBuilder()
                .header("clientId", getClientId())
                .build()
            return chain.proceed(requestWithClientId)
        }
    }

    /**
     * Acts only on a 401. It picks which token to renew from the URL, renews it with blocking
     * calls on the OkHttp thread, and retries at most once. A second 401 from the retry is
     * returned to the caller unchanged.
     */
    inner class AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            var response = chain.proceed(request)
            if (response.code == 401) {
                val urlString = request.url.toString()
                var newRequest: Request? = null
                // Matched as substrings of the full URL. For example, ".../tides?lat=1" and
                // ".../weather/now" take the services-token branch, while any other 401 renews the
                // account access token.
                if (urlString.contains("/tides?") || urlString.contains("/weather/")) {
                    // Token expired, fetch a new one
                    saveServicesToken(null)
                    // Returns null when there is nothing to exchange; then no fetch runs, the
                    // cleared token stays null and the original 401 is returned.
                    val servicesTokenRequest = ServicesTokenRequest.createServicesTokenRequest()
                    if (servicesTokenRequest != null) {
                        fetchServicesToken(servicesTokenRequest)
                    }
                    // Read back from preferences after the fetch. It is null when the fetch
                    // failed, threw, or got an empty body, and in that case no retry is built.
                    val token = servicesToken
                    if (token != null) {
                        // Removing before adding keeps the retry to one Authorization header. The
                        // clientId header set earlier in the chain stays on the copied request.
                        newRequest = if (request.headers.names().contains("Authorization")) {
                            request.newBuilder().removeHeader("Authorization").addHeader(
                                "Authorization",
                                getServicesAuthHeader()
                            ).build()
                        } else {
                            request.newBuilder().addHeader("Authorization", getServicesAuthHeader()).build()
                        }
                    }
                } else {
                    // Token expired, fetch a new one
                    AccountState.setAccessToken(null)
                    // The token is cleared first, so every request that got a 401 runs its own
                    // refresh. @Synchronized only makes these refreshes run one after another.
                    refreshAccessToken()
                    // Null here means the refresh did not store a token: it failed, threw, had no
                    // body, or the server rejected the refresh token and AccountState was cleared.
                    val token = AccountState.getAccessToken()
                    newRequest = if (token != null) {
                        if (request.headers.names().contains("Authorization")) {
                            request.newBuilder().removeHeader("Authorization").addHeader(
                                "Authorization",
                                getBearerAuthHeader()
                            ).build()
                        } else {
                            request.newBuilder().addHeader("Authorization", getBearerAuthHeader()).build()
                        }
                    } else {
                        null
                    }
                }
                if (newRequest != null) {
                    // OkHttp will not let an interceptor call proceed again while an earlier
                    // response is still open, so the 401 is closed before the retry; without a
                    // retry it goes back to the caller as it came.
                    response.close() // dispose okhttp response
                    // Retry the request with the new token
                    response = chain.proceed(newRequest)
                }
            }
            // The original response when the status was not 401 or no new token was obtained,
            // otherwise the retried response.
            return response
        }
    }

    /**
     * Once stored, the same id is returned on every call until generateClientId overwrites it,
     * which login, loginWithGoogle and register do.
     */
    private fun getClientId(): String {
        if (getPreferences().contains("nmjg84kbkjv")) {
            return getPreferences().getString("nmjg84kbkjv", null) ?: ""
        }

        return generateClientId()
    }

    /**
     * All values this manager stores go in the private "ApiPrefs" file, opened through the
     * application context on each call.
     */
    private fun getPreferences(): SharedPreferences {
        val context = AppContainer.appContext
        return context.getSharedPreferences("ApiPrefs", Context.MODE_PRIVATE)
    }

    /**
     * Holds the push token value the server last accepted, written only by uploadPushToken on
     * success. Passing null removes the entry, which closeSession does.
     */
    private fun saveTidesToken(input: String?) {
        getPreferences().edit().putString("m894nvku4tre", input).apply()
    }

    private fun getTidesToken(): String? {
        return getPreferences().getString("m894nvku4tre", null)
    }

    /**
     * Holds the token for the tides and weather endpoints. Null removes it, so the next fetchTides
     * or fetchWeatherData requests a new one.
     */
    private fun saveServicesToken(input: String?) {
        getPreferences().edit().putString("nnku438fnkud", input).apply()
    }

    /**
     * Read from preferences on each access. apply() updates the in-memory map at once, so a token
     * saved a moment earlier is already visible here.
     */
    private val servicesToken: String?
        get() {
            return getPreferences().getString("nnku438fnkud", null)
        }

    /**
     * With no stored token the header is "Bearer " with nothing after it. The request is still
     * sent, and a 401 on a tides or weather URL then makes the interceptor try to fetch a token
     * once more.
     */
    private fun getServicesAuthHeader(): String {
        return "Bearer " + (servicesToken ?: "")
    }

    /**
     * Taken from AccountState at call time. Methods that do not check login still send this header
     * when no token is held.
     */
    private fun getBearerAuthHeader(): String {
        return "Bearer " + (AccountState.getAccessToken() ?: "")
    }

    // Generates a new client id and stores it in the preferences
    private fun generateClientId(): String {
        val id = UUID.randomUUID()?.toString() ?: ("??" + System.nanoTime() + "_" + Random().nextInt(100000))

        // Save the generated client id
        getPreferences().edit().putString("nmjg84kbkjv", id).apply()
        return id
    }

    /**
     * The field is cleared before cancel(), so a failure the cancelled socket reports no longer
     * matches webSocket and does not start a reconnect.
     */
    private fun closeWebSocket() {
        val tempSocket: WebSocket? = webSocket
        webSocket = null
        if (tempSocket != null) {
            tempSocket.cancel()
        }
    }

    /**
     * Reconnects immediately, with no delay, while a socket is current and fewer than five
     * attempts have been made. onOpen resets the count, so five failures in a row stop retrying:
     * attempts 0 to 4 reconnect and the sixth failure does nothing.
     */
    private fun retryWebSocket() {
        if ((webSocket != null) && (reconnectAttempts < 5)) {
            reconnectAttempts++
            connectWebSocket()
        }
    }

    /**
     * Does nothing when logged out. Any existing socket is closed first, so at most one socket is
     * held. The headers use the token and client id current at connect time, and a later token
     * refresh does not update an open socket.
     */
    private fun connectWebSocket() {
        if (!AccountState.isLoggedIn()) {
            return
        }
        closeWebSocket()

        val request: Request = Request.Builder()
            .url(baseUrl.replaceFirst("http", "ws") + "socket")
            .addHeader("Authorization", getBearerAuthHeader())
            .addHeader("clientId", getClientId())
            .build()

        // newWebSocket returns at once and connects in the background; the listener methods below
        // are called later on OkHttp's thread.
        webSocket = webSocketClient.newWebSocket(request, object : WebSocketListener() {
            // A successful open resets the retry budget, so later drops get a fresh set of five
            // attempts.
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
                reconnectAttempts = 0
            }

            // A frame that is not valid JSON for CloudSocketEventResponse is logged and dropped. A
            // parsed event goes to exactly one listener, and it is lost if that listener is null.
            override fun onMessage(webSocket: WebSocket, text: String) {
                var event: CloudSocketEventResponse? = null
                try {
                    event = gson.fromJson(text, CloudSocketEventResponse::class.java)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                if (event != null) {
                    if (event.isChatEvent()) {
                        secondaryListener?.newRealtimeEvent(event)
                    } else {
                        eventListener?.newRealtimeEvent(event)
                    }
                }
            }

            // Binary frames are ignored; only text frames carry events.
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            }

            // A close started by the server ends here without reconnecting; only onFailure leads
            // to a retry.
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            }

            // The identity check skips failures from sockets that were already replaced or closed.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
                if (webSocket === this@MainApiManager.webSocket) {
                    retryWebSocket()
                }
            }
        })
    }

    /**
     * Returns as soon as the socket is requested; a connect failure shows up later through
     * onFailure and the retry logic.
     */
    suspend fun openConnection() {
        reconnectAttempts = 0
        connectWebSocket()
    }

    /**
     * Clearing the field also stops retries, because retryWebSocket requires a current socket.
     */
    suspend fun closeConnection() {
        reconnectAttempts = 0
        closeWebSocket()
    }

    /**
     * Replaces the previous listener rather than adding one; pass null to stop receiving non-chat
     * events.
     */
    fun setEventListener(listener: ApiManagerEventListener?) {
        eventListener = listener
    }

    /**
     * Same replace-or-clear rule as setEventListener, for chat events.
     */
    fun setSecondaryListener(listener: ApiManagerEventListener?) {
        secondaryListener = listener
    }

    // Download progress hooks handed to FileUtils.writeStreamToFile; nothing shows the progress.
    private fun onCatchPhotoProgress(bytes: Long) {}
    private fun onFishLibraryProgress(bytes: Long) {}
    private fun onFishLibraryMapProgress(bytes: Long) {}
    private fun onMediaDownloadProgress(bytes: Long) {}
    private fun onUserIdPictureDownloadProgress(bytes: Long) {}
    private fun onProfilePictureDownloadProgress(bytes: Long) {}

    @Synchronized
    private fun fetchServicesToken(request: ServicesTokenRequest) {
        runBlocking {
            try {
                val response = fallbackApiService.getServicesToken(request)
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body == null) {
                        return@runBlocking
                    }
                    saveServicesToken(body.token)
                }
            } catch (ex: Exception) {
                // Failures are ignored
            }
        }
    }

    /**
     * Outcomes: success stores the new access token; 401 or 403 clears AccountState; 550 logs the
     * app out; any other status, a null body or an exception leaves the access token null, since
     * the interceptor cleared it before calling. Without a stored refresh token an empty string is
     * sent.
     */
    @Synchronized
    private fun refreshAccessToken() {
        runBlocking {
            try {
                val request = TokenRefreshRequest(AccountState.getRefreshToken() ?: "")
                val response: Response<TokenRefreshResponse> = fallbackApiService.tokenRefresh(request)
                if (response.isSuccessful) {
                    val body = response.body()
                    AccountState.setAccessToken((body ?: return@runBlocking).accessToken)
                } else if (response.code() == 403 || response.code() == 401) {
                    AccountState.clear()
                } else if (response.code() == 550) {
                    AppContainer.logout()
                }
            } catch (ex: Exception) {
                // Failures are ignored
            }
        }
    }

    // region Push token

    fun getStoredToken(): String? {
        // The latest push token handed to saveToken. It is kept apart from the record of which
        // token the server accepted.
        return getPreferences().getString("vl84kufdhr", null)
    }

    /**
     * Only stores the value; uploadPushToken sends it and records the upload.
     */
    fun saveToken(value: String) {
        getPreferences()
            .edit()
            .putString("vl84kufdhr", value)
            .apply()
    }

    /**
     * Upload the Firebase token (only if changed)
     */
    suspend fun uploadPushToken() {
        // For example, stored "A" and recorded "A" returns with no request; stored "B" uploads and
        // then records "B". A null stored token never uploads.
        val storedFirebaseToken = getStoredToken()
        if (storedFirebaseToken == getTidesToken() || storedFirebaseToken == null) {
            return // Token is the same or it's not set, no need to upload again
        }

        // Checked after the comparison, so a logged-out user returns here without touching the
        // record and uploads after logging in.
        if (!AccountState.isLoggedIn()) return
        
        try {
            val response = apiService.postFirebaseToken(
                getBearerAuthHeader(),
                 FirebaseTokenRequest(
                    getClientId(),
                    storedFirebaseToken
                )
            )
            
            // The record changes only on a successful response, so a failed upload is tried again
            // on the next call.
            if (response.isSuccessful) {
                saveTidesToken(storedFirebaseToken)
            }
            // Failures are ignored
        } catch (e: Exception) {
            // Exceptions are ignored
        }
    }

    suspend fun closeSession(fbToken: String?) {
        // The uploaded-token record is cleared even when fbToken is null, so the push token is
        // uploaded again after the next login.
        saveTidesToken(null)
        if (fbToken == null) return
        try {
            // This header carries the closed session's access token, captured before logout.
            val bearer = "Bearer $fbToken"
            // Sends the same client id the upload used, as no new id is generated between upload
            // and logout.
            apiService.deleteFirebaseToken(bearer, getClientId())
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    // endregion

    // region Account

    suspend fun fetchCurrentUser(): ApiResult<Unit> {
        // Returns code 1 without a network call when no one is logged in.
        if (!AccountState.isLoggedIn()) {
            return ApiResult(null, ApiError(1, "User not logged in", null, null))
        }
        try {
            val result = apiService.getUser(getBearerAuthHeader())
            if (!result.isSuccessful) {
                // 550 triggers an app-wide logout, as in refreshAccessToken, and the 550 is still
                // returned as the error.
                if (result.code() == 550) {
                    AppContainer.logout()
                }
                return ApiResult(null, ApiError(result.code(), result.message(), null, null))
            }
            // A successful status with no body is returned as an error carrying that status, such
            // as 200, and the user is not updated.
            AccountState.setUser(result.body() ?: return ApiResult(null, ApiError(result.code(), result.message(), null, null)))

            // Runs after the user is stored. An exception from it is caught below and turns the
            // result into an error, even though the user was already saved.
            dataStore?.syncAll()

            return ApiResult(Unit, null)
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * Tokens and the user are stored before anything else reads them. A successful status with no
     * body becomes an error with that status. Unlike loginWithGoogle and register, this path calls
     * uploadProfilePicture(false) rather than syncAll.
     */
    suspend fun login(username: String, password: String): ApiResult<Unit> = try {
        val response = apiService.login(LoginRequest(username, password))
        if (response.isSuccessful) {
            response.body()?.also {
                // Store the new session before refreshing dependent state
                AccountState.setAccessToken(it.accessToken)
                AccountState.setRefreshToken(it.refreshToken)
                AccountState.setUser(it.user)
                // Each login gets a fresh client id, so later requests send a new clientId header;
                // an open web socket keeps the old one until it reconnects.
                generateClientId()
                dataStore?.uploadProfilePicture(false)
            }?.let {
                ApiResult(Unit)
            } ?: ApiResult(error = ApiError(response.code(), response.message()))
        } else {
            ApiResult(error = ApiError(response.code(), response.message()))
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    /**
     * The services-token request may be null. Gson, as configured here, leaves null fields out of
     * the JSON, so androidPurchase is then absent from the body.
     */
    suspend fun loginWithGoogle(idToken: String, nonce: String): ApiResult<Unit> = try {
        val servicesTokenRequest = ServicesTokenRequest.createServicesTokenRequest()
        val request = GoogleLoginRequest(
            idToken = idToken,
            nonce = nonce,
            platform = "android",
            androidPurchase = servicesTokenRequest
        )
        val resp = apiService.loginGoogle(request)
        // The session is stored only when both the status is successful and a body is present;
        // otherwise nothing in AccountState changes.
        if (resp.isSuccessful && resp.body() != null) {
            val data = resp.body()!!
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

    /**
     * Follows the same order as loginWithGoogle: tokens, then user, then a new client id, then
     * sync. Any exception, including one from sync, becomes a code 1 error.
     */
    suspend fun register(email: String, password: String, firstName: String, lastName: String,
    ) : ApiResult<Unit> {
        try {
            // The value can be null; it is sent as androidPurchase as is.
            val data = ServicesTokenRequest.createServicesTokenRequest()

            val postRegister = RegisterRequest(
                email = email,
                password = password,
                firstName = firstName,
                lastName = lastName,
                platform = "android",
                androidPurchase = data,
            )

            val response = apiService.register(postRegister)
            return if (response.isSuccessful) {
                if (response.body() != null) {
                    val apiData = response.body()!!
                    AccountState.setAccessToken(apiData.accessToken)
                    AccountState.setRefreshToken(apiData.refreshToken)
                    val userData = apiData.user

                    AccountState.setUser(userData)

                    generateClientId()
                    dataStore?.syncAll()
                    ApiResult(Unit)
                } else {
                    ApiResult(
                        error = ApiError(
                            response.code(),
                            response.message()
                        )
                    )
                }
            } else {
                ApiResult(error = ApiError(response.code(), response.message()))
            }
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * Sent without an Authorization header. Success needs a non-null body, so an empty 2xx
     * response is reported as an error with that status.
     */
    suspend fun resetPassword(username: String): ApiResult<Unit> = try {
        val request = ResetPasswordRequest(username)
        val response = apiService.resetPassword(request)

        if (response.isSuccessful && response.body() != null) {
            ApiResult(data = Unit)
        } else {
            ApiResult(error = (ApiError(response.code(), response.message())))
        }
    } catch (e: Exception) {
        ApiResult(
            error = ApiError(
                1,
                e.message.toString(),
                throwable = e
            )
        )
    }

    /**
     * Code 1 without a request when logged out. On failure, the server's error body text is kept
     * in responseBody.
     */
    suspend fun fetchUserStatus(): ApiResult<UserStatusResponse> {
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

    // User update methods
    suspend fun updateUser(email: String, firstName: String, lastName: String): ApiResult<Unit> {
        return try {
            val response = apiService.patchUser(getBearerAuthHeader(),
                UserPatchRequest(
                    email,
                    firstName,
                    lastName
                )
            )

            if (response.isSuccessful) {
                response.body()?.let { updatedUser: UserMeApiData ->
                    // Update the current user data with the response
                    AccountState.setUser(updatedUser)
                    // Trigger data synchronization after the user update
                    dataStore?.syncAll()
                    return ApiResult(Unit)
                }
            }
            ApiResult(null, ApiError(response.code(), response.message()))
        } catch (e: Exception) {
            ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * Only the server call; the local session, stored tokens and files are left as they are.
     */
    suspend fun deleteUser(): ApiResult<Unit> {
        return try {
            val response = apiService.deleteUser(getBearerAuthHeader())
            if (response.isSuccessful && response.body() != null) {
                return ApiResult(Unit, null)
            }
            return ApiResult(null, ApiError(response.code(), response.message(), null, null))
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * The file is sent as multipart field "file", with its MIME type guessed from the file name.
     * After success, the old local picture is deleted, the new profilePicId is stored, and the
     * file is moved to the path read again after that change. If there is no current user, the
     * uploaded file stays where it was.
     */
    suspend fun uploadUserPicture(file: File): ApiResult<Unit> {
        try {
            val fileReqBody: RequestBody = file.asRequestBody(FileUtils.getMimeType(file.name).toMediaTypeOrNull())
            val fileContent = MultipartBody.Part.createFormData("file", file.name, fileReqBody)

            val response = apiService.postUserPicture(getBearerAuthHeader(), fileContent)
            if (response.isSuccessful) {
                val postUserResponse = response.body()
                if (postUserResponse != null) {
                    val newProfilePicturePath = postUserResponse.profilePicId

                    val userMe = AccountState.currentUser()
                    if (userMe != null) {
                        userMe.currentUserProfilePicturePath?.let { picPath -> File(picPath).deleteRecursively() }

                        userMe.profilePicId = newProfilePicturePath
                        AccountState.setUser(userMe)

                        val picPath = userMe.currentUserProfilePicturePath
                        // Without a destination path the uploaded file is deleted, so the caller's
                        // file does not survive a successful upload in either case.
                        if (picPath == null) {
                            file.deleteRecursively() // No place to move the file to
                        } else {
                            FileUtils.moveFile(file, File(picPath))
                        }
                    }

                    return ApiResult(Unit)
                }
            }
            return ApiResult(error = ApiError(response.code(), response.message()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * The picture id comes from the "profilePicId" response header. When that header is absent the
     * id becomes null. The save result is only logged, so success reflects the HTTP response
     * alone.
     */
    suspend fun downloadUserPicture(): ApiResult<Unit> = try {
        val response = apiService.getUserPicture(getBearerAuthHeader())
        if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
            val picId = response.headers()["profilePicId"]

            // The old local file is deleted before the id changes, because the path can differ
            // once profilePicId is updated.
            AccountState.currentUser()?.let {
                it.currentUserProfilePicturePath?.let {
                    val file = File(it)
                    file.deleteRecursively()
                }

                it.profilePicId = picId
                AccountState.setUser(it)
                it.currentUserProfilePicturePath?.let {
                    val isSuccessSave = FileUtils.writeStreamToFile(
                        File(it),
                        body.byteStream(),
                        ::onProfilePictureDownloadProgress
                    )
                    Log.e(TAG, "profile pic download result: $isSuccessSave")
                }
            }

            ApiResult(data = Unit)
        } else {
            ApiResult(error = (ApiError(response.code(), response.message())))
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), throwable = e))
    }

    /**
     * A 2xx without a body is reported as an error and local state is left unchanged. On success,
     * the local picture file is deleted and the id cleared.
     */
    suspend fun deleteProfilePicture() : ApiResult<Unit> {
        try {
            val response = apiService.deleteUserPicture(getBearerAuthHeader())
            return if (response.isSuccessful) {
                if (response.body() != null) {
                    val userMeApiData = AccountState.currentUser()
                    userMeApiData?.let {
                        it.currentUserProfilePicturePath?.let { it1 ->
                            File(it1).deleteRecursively()
                        }
                        it.profilePicId = null
                        AccountState.setUser(it)
                    }

                    ApiResult(Unit)
                } else {
                    ApiResult(
                        error = ApiError(
                            response.code(),
                            response.message()
                        )
                    )
                }
            } else {
                ApiResult(error = ApiError(response.code(), response.message()))
            }
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    // endregion

    // region People

    /**
     * Load user profile by friend ID
     */
    suspend fun getUser(friendId: Long): ApiResult<UserApiData> {
        // Logged-in users use the authenticated profile endpoint. Others use the public one, which
        // takes a fixed key string in the header's place.
        return try {
            val response = if (AccountState.isLoggedIn()) {
                apiService.getPeopleProfile(getBearerAuthHeader(), friendId)
            } else {
                apiService.getPeopleProfilePublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", friendId)
            }
            if (response.isSuccessful) {
                // Returns success only for a non-null body; every other outcome falls through to
                // an error with the server's error body text.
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
        // Success needs a 2xx status and a body; otherwise the error includes the error body text.
        return try {
            val response = apiService.getFriends(getBearerAuthHeader())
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
     * Same rule as loadFriends, but it fetches the friends of the user with the given id.
     */
    suspend fun getUserFriends(udid: Long): ApiResult<FriendsApiData> = try {
        val r = apiService.getUserFriends(getBearerAuthHeader(), udid)
        if (r.isSuccessful && r.body() != null) ApiResult(r.body())
        else ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    /**
     * Get friend suggestions
     */
    suspend fun loadFriendSuggestions(): ApiResult<FriendSuggestionsApiData> {
        // Same success and error rule as loadFriends.
        return try {
            val response = apiService.getFriendSuggestions(getBearerAuthHeader())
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
     * The query is sent in a PeopleFindRequest body; the results are returned as the server sends
     * them.
     */
    suspend fun findPeople(query: String): ApiResult<PeopleFindApiData> {
        try {
            val r = apiService.postPeopleFind(getBearerAuthHeader(), PeopleFindRequest(query))
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(data = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * Success needs a body. For example, a 204 gives an ApiError with code 204, since Retrofit
     * gives no body for it.
     */
    suspend fun addFriend(friendId: Long): ApiResult<Unit> {
        try {
            val body = FriendRequest(friendId)
            val response = apiService.postAddFriend(getBearerAuthHeader(), body)
            return if (response.isSuccessful) {
                val responseBody = response.body()
                if (responseBody != null) {
                    ApiResult(data = responseBody)
                } else {
                    ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string()))
                }
            } else {
                ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), throwable = e))
        }
    }

    /**
     * Accept a friend request
     */
    suspend fun acceptFriendRequest(pendingFriendNumber: Long): ApiResult<Unit> {
        // The pending request's number is wrapped in a FriendRequest, the same body type the other
        // friend calls send.
        return try {
            val response = apiService.postAcceptFriend(getBearerAuthHeader(),
                FriendRequest(pendingFriendNumber)
            )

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
     * Same rule as addFriend: a 2xx without a body, or any other status, comes back as an error
     * with the error body text.
     */
    suspend fun declineFriend(id: Long): ApiResult<Unit> = try {
        val response = apiService.postDeclineFriend(getBearerAuthHeader(), FriendRequest(id))
        if (response.isSuccessful) {
            response.body()?.let { responseBody ->
                ApiResult(data = responseBody)
            } ?: ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } else {
            ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    /**
     * Withdraws a request this user sent; the success rule is the same as addFriend.
     */
    suspend fun cancelInvitation(userId: Long): ApiResult<Unit> = try {
        val r = apiService.postCancelAddFriend(getBearerAuthHeader(), FriendRequest(userId))
        if (r.isSuccessful && r.body() != null) ApiResult(r.body())
        else ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    /**
     * Same success rule as addFriend.
     */
    suspend fun unfriend(targetId: Long): ApiResult<Unit> {
        try {
            val r = apiService.postUnfriend(getBearerAuthHeader(), FriendRequest(targetId))
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(data = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * Unlike the non-2xx branch, the empty-body error carries no error body text.
     */
    suspend fun removePeopleFromSuggestions(userId: Long) : ApiResult<Unit> {
        try {
            val friendRequest = FriendRequest(userId)
            val response = apiService.postPeopleRemoveFromSuggestions(getBearerAuthHeader(), friendRequest)
            return if (response.isSuccessful) {
                if (response.body() != null) {
                    ApiResult(data = response.body()!!)
                } else {
                    ApiResult(
                        error = ApiError(
                            response.code(),
                            response.message()
                        )
                    )
                }
            } else {
                ApiResult(error = ApiError(
                    response.code(),
                    response.message(),
                    response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }

    }

    /**
     * The user id is passed to the service directly rather than wrapped in a FriendRequest.
     */
    suspend fun blockPerson(udid: Long): ApiResult<Unit> = try {
        val r = apiService.postPeopleBlock(getBearerAuthHeader(), udid)
        if (r.isSuccessful && r.body() != null) ApiResult(r.body())
        else ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    /**
     * Same call shape as blockPerson, with the same success rule.
     */
    suspend fun unblockPerson(targetUserId: Long): ApiResult<Unit> {
        try {
            val r = apiService.postPeopleUnblock(getBearerAuthHeader(), targetUserId)
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(data = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    // endregion

    // region Posts

    suspend fun fetchFeed(
        cursor: Long?,
        audience: Audience,
    ): ApiResult<FeedApiData> {
        // Only audience.label is sent. For example, Audience.FRIENDS requests "friends".
        // Logged-out users get the public feed, which takes the fixed key string. cursor is passed
        // through as given.
        try {
            val r =
                if (AccountState.isLoggedIn()) {
                    apiService.getFeed(getBearerAuthHeader(), cursor, audience.label)
                } else {
                    apiService.getFeedPublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", cursor, audience.label)
                }
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(data = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun fetchUserPosts(udid: Long, since: Long?): ApiResult<PostsApiData> = try {
        // Logged-out users read posts through the public endpoint
        val r = if (AccountState.isLoggedIn()) {
            // since is passed through unchanged and may be null.
            apiService.getUserPosts(getBearerAuthHeader(), udid, since)
        } else {
            apiService.getUserPostsPublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", udid, since)
        }
        if (r.isSuccessful && r.body() != null) ApiResult(r.body())
        else ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    suspend fun fetchPost(postId: Long): ApiResult<PostApiData> {
        try {
            // Always sends the bearer header, even when logged out, unlike the other post reads,
            // which switch to a public endpoint.
            val response = apiService.getPost(getBearerAuthHeader(), postId)

            if (response.isSuccessful) {
                val postsApiData = response.body()
                if (postsApiData != null) {
                    return ApiResult(postsApiData)
                }
            }

            // Unhandled error
            return ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * Creates or updates a post, then removes and uploads media. Later steps run only if the post
     * step succeeded. The result keeps the saved post in data. Any media failure is set as error
     * without clearing data, so isSuccess can be true alongside an error.
     */
    suspend fun savePost(postId: Long,
                         request: PostApiDataRequest,
                         removedMedia: MutableList<MediaApiData>,
                         newMedia: List<MediaApiData>
                         ): ApiResult<PostApiData?> {

        // Starts as an error with code 1 and an empty message; the post step clears it on success.
        val result = ApiResult<PostApiData?>(null, ApiError(1, "", null, null))
        var post = postId
        try {
            // A negative id marks a post not yet on the server, so it is created with POST; other
            // ids are updated with PUT.
            val response = if (post < 0) {
                apiService.postPost(getBearerAuthHeader(), request)
            } else {
                apiService.putPost(getBearerAuthHeader(), post, request)
            }
            if (response.isSuccessful) {
                val rb = response.body()
                rb?.also {
                    if (it.media == null)
                        it.media = ArrayList()
                }
                result.data = rb
                result.error = null
                // For a new post, the server's id replaces the negative one so media calls target
                // the created post. For example, -1 becomes 42.
                post = rb?.id ?: post
            }
            else {
                return ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string(), null))
            }
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }

        // remove media
        removedMedia.forEach { media ->
            try {
                // Media is deleted by name. On success, entries with the same name are removed
                // from the returned post's list, which was made non-null above.
                val rm = apiService.deleteMedia(getBearerAuthHeader(), post, media.name)
                if (rm.isSuccessful) {
                    result.data?.also { rb ->
                        rb.media?.removeIf { media.isSameMediaName(it) }
                    }
                } else {
                    // Each failure overwrites the previous one, so only the last media error is
                    // reported.
                    result.error = ApiError(rm.code(), rm.message(), rm.errorBody()?.string(), null)
                }
            } catch (e: Exception) {
                result.error = ApiError(1, e.message.toString(), null, e)
            }
        }

        // upload media
        newMedia.forEach { media ->
            if (media.isNotUploadedYet()) {
                try {
                    // Only media not yet uploaded are sent, each read from the images cache
                    // directory under its media file name.
                    val file = File(AppContainer.getImagesCacheDir(), media.getMediaFileName())
                    val mediaPart = MultipartBody.Part.createFormData(
                        "file", file.name,
                        file.asRequestBody(FileUtils.getMimeType(file.name).toMediaTypeOrNull()))
                    val rm = apiService.postMedia(getBearerAuthHeader(), post, mediaPart)
                    if (rm.isSuccessful) {
                        // changeName updates the caller's MediaApiData in place with the server's
                        // record, and the server's copy is appended to the returned post's media.
                        rm.body()?.also { rbm ->
                            media.changeName(rbm)
                            result.data?.media?.add(rbm)
                        }
                    } else {
                        // For example, a new post gets id 42, one image uploads and a second gets
                        // 500. The result holds post 42 with one new image, and its error has code
                        // 500.
                        result.error = ApiError(rm.code(), rm.message(), rm.errorBody()?.string(), null)
                    }
                } catch (e: Exception) {
                    result.error = ApiError(1, e.message.toString(), null, e)
                }
            }
        }
        return result
    }

    suspend fun deletePost(data: PostApiData): ApiResult<Unit> {
        return try {
            // Only the post's id is sent; success needs a non-null body.
            val response = apiService.deletePost(getBearerAuthHeader(), data.id)
            if (response.isSuccessful && response.body() != null) {
                return ApiResult(response.body()!!, null)
            }
            return ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string(), null))
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * The request is chosen from the post's current liked flag: true removes the like, while false
     * or null adds one. The post object itself is not changed.
     */
    suspend fun toggleLike(post: PostApiData): ApiResult<Unit> {
        try {
            val r =
                if (post.liked == true) {
                    apiService.deletePostLike(getBearerAuthHeader(), post.id)
                } else {
                    apiService.postPostLike(getBearerAuthHeader(), post.id)
                }
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(data = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun fetchPostLikeUsers(postId: Long): ApiResult<PostLikeUsersApiData> {
        try {
            // Logged-out users read likers through the public endpoint with the fixed key string.
            val response = if (AccountState.isLoggedIn()) {
                apiService.getPostLikesUsers(getBearerAuthHeader(), postId)
            } else {
                apiService.getPostLikesUsersPublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", postId)
            }

            if (response.isSuccessful) {
                val postsApiData = response.body()
                if (postsApiData != null) {
                    return ApiResult(postsApiData)
                }
            }

            // Unhandled error
            return ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun postReport(postId: Long, reason: Int) : ApiResult<Unit> {
        try {
            val postReportApiData = PostReportApiDataRequest(
                reason
            )

            // reason is sent as the number given, wrapped in a PostReportApiDataRequest.
            val response = apiService.postPostReport(
                getBearerAuthHeader(),
                postId,
                postReportApiData)
            return if (response.isSuccessful) {
                if (response.body() != null) {
                    ApiResult(data = response.body()!!)
                } else {
                    ApiResult(
                        error = ApiError(
                            response.code(),
                            response.message()
                        )
                    )
                }
            } else {
                ApiResult(error = ApiError(
                    response.code(),
                    response.message(),
                    response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun fetchComments(postId: Long): ApiResult<CommentsApiData> {
        try {
            // Same login switch as fetchPostLikeUsers: public endpoint and fixed key string when
            // logged out.
            val response = if (AccountState.isLoggedIn()) {
                apiService.getComments(getBearerAuthHeader(), postId)
            } else {
                apiService.getCommentsPublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", postId)
            }

            if (response.isSuccessful) {
                val postsApiData = response.body()
                if (postsApiData != null) {
                    return ApiResult(postsApiData)
                }
            }

            // Unhandled error
            return ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun postComment(postId: Long, text: String): ApiResult<CommentApiData?> {
        return try {
            // The data type is nullable, but success always carries the non-null created comment.
            val response = apiService.postComment(getBearerAuthHeader(), postId, PostCommentRequest(text))
            if (response.isSuccessful) {
                val rb = response.body()
                if (rb != null) {
                    return ApiResult(rb, null)
                }
            }
            return ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string(), null))
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun updateComment(
        postId: Long,
        commentId: Long,
        text: String,
    ): ApiResult<Unit> = try {
        // The text replaces the comment's content through a PATCH on the post and comment ids.
        val response = apiService.patchComment(
            getBearerAuthHeader(),
            postId,
            commentId,
            PostCommentRequest(text),
        )

        if (response.isSuccessful && response.body() != null) {
            ApiResult(data = response.body()!!)
        } else {
            ApiResult(
                error = ApiError(
                    response.code(),
                    response.message(),
                    response.errorBody()?.string()
                )
            )
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), throwable = e))
    }

    suspend fun deleteComment(postId: Long, commentId: Long): ApiResult<Unit> = try {
        // Same success rule as the other delete calls: a 2xx with no body is an error carrying
        // that status.
        val response = apiService.deleteComment(getBearerAuthHeader(), postId, commentId)
        if (response.isSuccessful) {
            response.body()?.let { ApiResult(data = it) }
                ?: ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } else {
            ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    // endregion

    // region Notifications

    suspend fun loadNotifications(cacheKey: Long?): ApiResult<NotificationsResponse> {
        // cacheKey is passed through as given and may be null.
        return try {
            val response = apiService.getNotifications(getBearerAuthHeader(), cacheKey)
            if (response.isSuccessful) {
                response.body()?.let { return ApiResult(it) }
            }
            val errorMessage = response.errorBody()?.string()
            ApiResult(null, ApiError(response.code(), response.message(), errorMessage))
        } catch (e: Exception) {
            ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun markNotificationRead(id: Long): ApiResult<NotificationsResponse> = try {
        // The server's reply to marking one notification read is returned as a
        // NotificationsResponse.
        val response = apiService.postNotificationRead(getBearerAuthHeader(), id)
        if (response.isSuccessful) {
            response.body()?.let { body ->
                ApiResult(data = body)
            }
                ?: ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } else {
            ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    // endregion

    // region Chat

    suspend fun fetchChatConversations(): ApiResult<ChatConversationsResponse> {
        try {
            // Requires a body on success; otherwise the error includes the error body text.
            val r = apiService.getChatConversations(getBearerAuthHeader())
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(data = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun getChatMessages(
        conversationId: Long,
        beforeId: Long?,
    ): ApiResult<ChatMessagesResponse> {
        try {
            // beforeId is passed through unchanged and may be null.
            val r = apiService.getChatMessages(getBearerAuthHeader(), conversationId, beforeId)
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(data = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun sendChatMessage(chatId: Long, text: String): ApiResult<ChatMessageApiData> = try {
        // The conversation id and text go in one ChatMessageRequest body.
        val request = ChatMessageRequest(chatId, text)
        val response = apiService.postChatMessage(getBearerAuthHeader(), request)
        if (response.isSuccessful) {
            response.body()?.let { ApiResult(data = it) }
                ?: ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } else {
            ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    suspend fun uploadChatMedia(chatId: Long, media: MediaApiData): ApiResult<MediaApiData> {
        // Already-uploaded media returns code 1 without a request.
        if (!media.isNotUploadedYet()) {
            return ApiResult(error = ApiError(1, "Media already uploaded"))
        }
        return try {
            val mediaFile = File(AppContainer.getImagesCacheDir(), media.getMediaFileName())
            val requestFile = mediaFile.asRequestBody(FileUtils.getMimeType(mediaFile.name).toMediaTypeOrNull())
            val multipartFile = MultipartBody.Part.createFormData("file", mediaFile.name, requestFile)
            val response = apiService.postChatMedia(getBearerAuthHeader(), chatId, multipartFile)
            if (response.isSuccessful) {
                response.body()?.let {
                    // The caller's media object is renamed in place from the server's record
                    // before that record is returned.
                    media.changeName(it)
                    ApiResult(data = it)
                }
                    ?: ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
            } else {
                ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    // endregion

    // region Media downloads

    suspend fun downloadMedia(
        id: String,
        isThumbnail: Boolean,
        isChatMedia: Boolean,
        isFishLibrary: Boolean,
        destination: File
    ): ApiResult<Unit> = try {
        // Branch order matters. Fish library images always use the public key, whatever the login
        // state or isChatMedia. Logged-in users then pick among the four authenticated endpoints.
        // Logged out, chat media returns code 1 with no request, and other media use the public
        // endpoints. For example, isFishLibrary=false, isChatMedia=true while logged out gives
        // "User not logged in".
        val response = when {
            isFishLibrary && isThumbnail ->
                apiService.getFishLibraryImageThumbnail("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", id)

            isFishLibrary ->
                apiService.getFishLibraryImage("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", id)

            AccountState.isLoggedIn() -> when {
                isChatMedia && isThumbnail ->
                    apiService.getChatMediaThumbnail(getBearerAuthHeader(), id)

                isChatMedia ->
                    apiService.getChatMedia(getBearerAuthHeader(), id)

                isThumbnail ->
                    apiService.getMediaThumbnail(getBearerAuthHeader(), id)

                else ->
                    apiService.getMedia(getBearerAuthHeader(), id)
            }

            isChatMedia ->
                return ApiResult(error = ApiError(1, "User not logged in"))

            isThumbnail ->
                apiService.getMediaThumbnailPublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", id)

            else ->
                apiService.getMediaPublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", id)
        }

        if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
            // writeStreamToFile returns false when writing fails, which becomes a code 1 error. A
            // transfer exception is caught below instead.
            val isSuccessSave = FileUtils.writeStreamToFile(
                destination,
                body.byteStream(),
                ::onMediaDownloadProgress
            )
            if (isSuccessSave) {
                ApiResult(data = Unit)
            } else {
                ApiResult(error = (ApiError(1, "Saving to file failed")))
            }
        } else {
            ApiResult(error = (ApiError(response.code(), response.message())))
        }
    } catch (e: Exception) {
        ApiResult(
            error = ApiError(
                1,
                e.message.toString(),
                throwable = e
            )
        )
    }

    suspend fun downloadUserIdPicture(id: String, destination: File): ApiResult<Unit> = try {
        // Logged-out users fetch through the public endpoint with the fixed key string.
        val response = if (AccountState.isLoggedIn()) {
            apiService.getUserIdPicture(getBearerAuthHeader(), id)
        } else {
            apiService.getUserIdPicturePublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", id)
        }

        if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
            val isSuccessSave = FileUtils.writeStreamToFile(
                destination,
                body.byteStream(),
                ::onUserIdPictureDownloadProgress
            )
            if (isSuccessSave) {
                ApiResult(data = Unit)
            } else {
                ApiResult(error = (ApiError(1, "Saving to file failed")))
            }
        } else {
            ApiResult(error = (ApiError(response.code(), response.message())))
        }
    } catch (e: Exception) {
        ApiResult(
            error = ApiError(
                1,
                e.message.toString(),
                throwable = e
            )
        )
    }

    // endregion

    // region Fish library

    suspend fun fetchFishLibraryVersion(currentVersion: String): ApiResult<FishLibraryVersionResponse> {
        try {
            // Always uses the public key, whatever the login state; the current version string is
            // sent as given.
            val r = apiService.getFishLibraryVersion("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", currentVersion)
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(data = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun downloadFishLibrary(path: String, targetFile: File): ApiResult<Unit> {
        try {
            // Always uses the public key. A failed write to targetFile gives code 1 "Saving to
            // file failed".
            val response = apiService.getFishLibrary("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==",path)
            return if (response.isSuccessful && response.body() != null) {
                val body : ResponseBody = response.body()!!
                if (FileUtils.writeStreamToFile(targetFile, body.byteStream(), ::onFishLibraryProgress)) {
                    ApiResult(Unit)
                } else {
                    ApiResult(error = ApiError(1, "Saving to file failed"))
                }
            } else {
                ApiResult(error = ApiError(response.code(), response.message()))
            }
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), throwable = e))
        }
    }

    suspend fun downloadFishLibraryMap(path: String, isUpdate: Boolean, targetFile: File): ApiResult<Unit> {
        try {
            // isUpdate is passed to the service as given; the rest works like downloadFishLibrary.
            val response = apiService.getFishLibraryMap("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==",path,isUpdate)
            return if (response.isSuccessful && response.body() != null) {
                val body : ResponseBody = response.body()!!
                if (FileUtils.writeStreamToFile(targetFile, body.byteStream(), ::onFishLibraryMapProgress)) {
                    ApiResult(Unit)
                } else {
                    ApiResult(error = ApiError(1, "Saving to file failed"))
                }
            } else {
                ApiResult(error = ApiError(response.code(), response.message()))
            }
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), throwable = e))
        }
    }

    // endregion

    // region Tides and weather

    suspend fun fetchTides(
        start: Long,
        latitude: Double,
        longitude: Double,
        length: Int
    ): ApiResult<TidesDataResponse> {
        try {
            // A token is fetched first only when none is stored; an expired token is left to the
            // interceptor's 401 handling.
            if (servicesToken == null) {
                val request = ServicesTokenRequest.createServicesTokenRequest()
                if (request != null) {
                    fetchServicesToken(request)
                } else {
                    // With no purchase to exchange, it returns code 1 without any network call.
                    return ApiResult(null, ApiError(1, "No active purchase"))
                }
            }
            // If the fetch above failed, this still goes out with an empty bearer. A 401 then
            // makes the interceptor try the services token once more.
            val response = apiService.getTidesData(
                getServicesAuthHeader(),
                start,
                latitude,
                longitude,
                length = length
            )
            return if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    ApiResult(body)
                } else {
                    // Error bodies are not read here, so responseBody stays null in both error
                    // cases.
                    ApiResult(null, ApiError(response.code(), response.message()))
                }
            } else {
                ApiResult(null, ApiError(response.code(), response.message()))
            }
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), throwable = e))
        }
    }

    suspend fun fetchWeatherData(lat: Double, lon: Double, timeZone: String): ApiResult<WeatherDataResponse> = try {
        if (servicesToken == null) {
            // Same token handling as fetchTides: code 1 "No active purchase" without a request, or
            // a blocking fetch before the call.
            val tokenRequest = ServicesTokenRequest.createServicesTokenRequest() ?: return ApiResult(error = ApiError(1, "No active purchase"))
            fetchServicesToken(tokenRequest)
        }
        val r = apiService.getWeatherData(getServicesAuthHeader(), lat, lon, timeZone)
        if (r.isSuccessful && r.body() != null) ApiResult(r.body())
        else ApiResult(error = ApiError(r.code(), r.message()))
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    // endregion

    // region Catches, locations and photos sync

    suspend fun saveCatch(catchData: CatchApiData): ApiResult<CatchApiData> {
        try {
            // A null id means the catch is new and is created with POST; otherwise it is updated
            // with PATCH by its id.
            if (catchData.id == null) {
                // Create catch
                val response = apiService.postCatch(getBearerAuthHeader(), catchData)
                return if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        ApiResult(body)
                    } else {
                        ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string()))
                    }
                } else {
                    ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string()))
                }
            } else {
                // Update catch
                val response = apiService.patchCatch(getBearerAuthHeader(), catchData.id ?: 0L, catchData)
                return if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        return ApiResult(body)
                    } else {
                        ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string()))
                    }
                } else {
                    ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string()))
                }
            }

        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), throwable = e))
        }
    }

    suspend fun uploadCatches(catchesArray: CatchesArrayApiData): ApiResult<CatchesArrayApiData> {
        try {
            // Sends the whole array in one POST and returns the server's array as received.
            val response = apiService.postCatchesArray(getBearerAuthHeader(), catchesArray)
            return if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    ApiResult(body)
                } else {
                    ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string()))
                }
            } else {
                ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), throwable = e))
        }
    }

    /**
     * Update catches using the bulk array format
     */
    suspend fun updateCatches(catchesArray: CatchesArrayApiData): ApiResult<CatchesArrayApiData> {
        return try {
            // Same array shape as uploadCatches, sent as a PATCH.
            val response = apiService.patchCatchesArray(getBearerAuthHeader(), catchesArray)
            if (response.isSuccessful) {
                response.body()?.let { return ApiResult(it) }
            }
            val errorMessage = response.errorBody()?.string()
            ApiResult(null, ApiError(response.code(), response.message(), errorMessage))
        } catch (e: Exception) {
            ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun deleteCatch(id: Long): ApiResult<Unit> = try {
        // A 2xx without a body is reported as an error carrying that status.
        val response = apiService.deleteCatch(getBearerAuthHeader(), id)
        if (response.isSuccessful) {
            response.body()?.let { ApiResult(data = it) }
                ?: ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } else {
            ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    suspend fun fetchSyncCatches(since: String?): ApiResult<SyncCatchesApiData> {
        try {
            // since is passed through and may be null.
            val response = apiService.getSyncCatches(getBearerAuthHeader(), since)

            if (response.isSuccessful) {
                val syncCatchesApiData = response.body()
                if (syncCatchesApiData != null) {
                    return ApiResult(syncCatchesApiData)
                }
            }

            // Unhandled error
            return ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun fetchSyncDeletedCatches(since: String?): ApiResult<SyncDeletedCatchesApiData> {
        try {
            // Same since and error handling as fetchSyncCatches.
            val response = apiService.getSyncDeletedCatches(getBearerAuthHeader(), since)

            if (response.isSuccessful) {
                val syncDeletedCatchesApiData = response.body()
                if (syncDeletedCatchesApiData != null) {
                    return ApiResult(syncDeletedCatchesApiData)
                }
            }

            // Unhandled error
            return ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun uploadCatchPhoto(catchId: Long, fileName: String, bytes: ByteArray): ApiResult<PostCatchImageResponse> {
        try {
            // The MIME type is guessed from the file name. If it does not parse, the part is sent
            // without a content type.
            val mimeType = FileUtils.getMimeType(fileName)
            val mediaType = mimeType.toMediaTypeOrNull()
            // The photo is taken from the byte array in memory rather than from a file.
            val requestFile = bytes.toRequestBody(mediaType)
            val body = MultipartBody.Part.createFormData("file", fileName, requestFile)
            val response = apiService.postCatchPhoto(getBearerAuthHeader(), catchId, body)
            return if (response.isSuccessful) {
                val responseBody = response.body()
                if (responseBody != null) {
                    ApiResult(data = responseBody)
                } else {
                    ApiResult(null, ApiError(response.code(), response.message()))
                }
            } else {
                ApiResult(null, ApiError(response.code(), response.message()))
            }
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), throwable = e))
        }
    }

    suspend fun downloadCatchPhoto(imageId: Long, targetFile: File): ApiResult<Unit> {
        try {
            // The bearer header is always sent; a failed write to targetFile gives code 1 "Saving
            // to file failed".
            val response = apiService.getCatchPhoto(getBearerAuthHeader(), imageId)
            return if (response.isSuccessful && response.body() != null) {
                val body : ResponseBody = response.body()!!
                if (FileUtils.writeStreamToFile(targetFile, body.byteStream(), ::onCatchPhotoProgress)) {
                    ApiResult(Unit)
                } else {
                    ApiResult(error = ApiError(1, "Saving to file failed"))
                }
            } else {
                ApiResult(error = ApiError(response.code(), response.message()))
            }
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), throwable = e))
        }
    }

    suspend fun deleteCatchPhoto(id: Long): ApiResult<Unit> = try {
        // Same success rule as deleteCatch.
        val response = apiService.deleteCatchPhoto(getBearerAuthHeader(), id)
        if (response.isSuccessful) {
            response.body()?.let { ApiResult(data = it) }
                ?: ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } else {
            ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    suspend fun fetchSyncDeletedPhotos(since: String?): ApiResult<SyncDeletedPhotosApiData> {
        try {
            // Same since and error handling as the other sync reads.
            val response = apiService.getSyncDeletedPhotos(getBearerAuthHeader(), since)

            if (response.isSuccessful) {
                val syncDeletedPhotosApiData = response.body()
                if (syncDeletedPhotosApiData != null) {
                    return ApiResult(syncDeletedPhotosApiData)
                }
            }

            // Unhandled error
            return ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun saveLocation(location: LocationApiData): ApiResult<LocationApiData> {
        try {
            // Like saveCatch, a null id creates with POST and any other id updates with PATCH.
            val result: Response<LocationApiData> = if (location.id == null) {
                apiService.postLocation(getBearerAuthHeader(), location)
            } else {
                apiService.patchLocation(getBearerAuthHeader(), location.id ?: 0L, location)
            }

            if (result.isSuccessful) {
                val savedLocation = result.body()
                if (savedLocation != null) {
                    return ApiResult(savedLocation, null)
                }
            }
            return ApiResult(null, ApiError(
                result.code(),
                result.message(),
                result.errorBody()?.string(),
                null
            ))
        } catch (e: Exception) {
            return ApiResult(
                null,
                ApiError(
                    1,
                    e.message.toString(),
                    null,
                    e
                )
            )
        }
    }

    suspend fun saveLocations(locations: LocationsArrayApiData): ApiResult<LocationsArrayApiData> {
        try {
            // Always a POST of the whole array; updateLocations sends the PATCH form.
            val result = apiService.postLocationsArray(getBearerAuthHeader(), locations)

            if (result.isSuccessful) {
                val savedLocations = result.body()
                if (savedLocations != null) {
                    return ApiResult(savedLocations, null)
                }
            }

            return ApiResult(null, ApiError(result.code(), result.message(), result.errorBody()?.string(), null))
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    /**
     * Update locations using the bulk array format
     */
    suspend fun updateLocations(locationsArray: LocationsArrayApiData): ApiResult<LocationsArrayApiData> {
        return try {
            // Success needs a 2xx status and a body; otherwise the error includes the error body
            // text.
            val response = apiService.patchLocationsArray(getBearerAuthHeader(), locationsArray)
            if (response.isSuccessful) {
                response.body()?.let { return ApiResult(it) }
            }
            val errorMessage = response.errorBody()?.string()
            ApiResult(null, ApiError(response.code(), response.message(), errorMessage))
        } catch (e: Exception) {
            ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun deleteLocation(locationId: Long): ApiResult<Unit> {
        return try {
            // Success needs a non-null body; the error keeps the error body text.
            val response = apiService.deleteLocation(getBearerAuthHeader(), locationId)
            if (response.isSuccessful && response.body() != null) {
                return ApiResult(response.body()!!, null)
            }
            return ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string(), null))
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun fetchSyncLocations(locationsSince: String?): ApiResult<SyncLocationsApiData> {
        try  {
            // locationsSince is passed through and may be null.
            val response = apiService.getSyncLocations(getBearerAuthHeader(), locationsSince)
            return if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    return ApiResult(body)
                } else {
                    ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string()))
                }
            } else {
                ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), throwable = e))
        }
    }

    suspend fun fetchSyncDeletedLocations(since: String?): ApiResult<SyncDeletedLocationsApiData> {
        try {
            // Same since and error handling as fetchSyncLocations.
            val response = apiService.getSyncDeletedLocations(getBearerAuthHeader(), since)

            if (response.isSuccessful) {
                val syncDeletedLocationsApiData = response.body()
                if (syncDeletedLocationsApiData != null) {
                    return ApiResult(syncDeletedLocationsApiData)
                }
            }

            // Unhandled error
            return ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    // endregion
}
