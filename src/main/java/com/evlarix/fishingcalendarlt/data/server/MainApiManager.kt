package com.evlarix.fishingcalendarlt.data.server

import account.AccountState
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.data.CatchSyncRepository
import com.evlarix.fishingcalendarlt.data.server.models.LocationApiData
import com.evlarix.fishingcalendarlt.data.server.models.LocationsArrayApiData
import com.evlarix.fishingcalendarlt.data.server.models.requests.ServicesTokenRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.TokenRefreshRequest
import com.evlarix.fishingcalendarlt.data.server.models.response.CloudSocketEventResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.TokenRefreshResponse
import app.core.AppContainer
import java.io.IOException
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.logging.HttpLoggingInterceptor
import okio.ByteString
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MainApiManager {

    /**
     * code is the HTTP status, or 1 for a local failure such as no login or a thrown exception.
     */
    data class ApiError(
        val code: Int,
        val message: String,
        val responseBody: String?,
        val throwable: Throwable?
    )

    /**
     * Every call shown here fills exactly one of data and error.
     */
    data class ApiResult<T>(val data: T?, val error: ApiError?) {
    }

    private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        .apply {
            level = HttpLoggingInterceptor.Level.HEADERS
            redactHeader("Authorization")
        }

    /**
     * OkHttp runs application interceptors in the order they are added. The logger comes last, so
     * it sees the clientId header and whatever AuthInterceptor sets. Authorization stays redacted
     * in the log.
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
     * This is the same setup as client but without AuthInterceptor; the token endpoints use it
     * through fallbackApiService.
     */
    private val secondaryClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(ClientIdInterceptor())
        .addInterceptor(loggingInterceptor)
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    private val apiService: MainApiService = Retrofit.Builder()
        .baseUrl("https://api.service.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()
        .create(MainApiService::class.java)

    private val fallbackApiService: MainApiService = Retrofit.Builder()
        .baseUrl("https://api.service.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .client(secondaryClient)
        .build()
        .create(MainApiService::class.java)

    private var dataStore: CatchSyncRepository? = null

    /**
     * This client has no interceptors, so connectWebSocket adds Authorization and clientId itself.
     */
    private val webSocketClient: OkHttpClient = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .build()

    private var webSocket: WebSocket? = null
    private val gson: Gson = Gson()

    private var eventListener: ApiManagerEventListener? = null
    private var secondaryListener: ApiManagerEventListener? = null

    private var reconnectAttempts = 0

    companion object {
        private val TAG = MainApiManager::class.java.simpleName
    }

    interface ApiManagerEventListener {
        fun newRealtimeEvent(event: CloudSocketEventResponse)
    }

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
     * The id is generated once and read back from preferences afterwards. A stored null comes back
     * as an empty string.
     */
    private fun getClientId(): String {
        if (getPreferences().contains("nmjg84kbkjv")) {
            return getPreferences().getString("nmjg84kbkjv", null) ?: ""
        }

        return generateClientId()
    }

    private fun getPreferences(): SharedPreferences {
        val context = AppContainer.getAppContext()
        return context.getSharedPreferences("ApiPrefs", Context.MODE_PRIVATE)
    }

    private fun saveTidesToken(input: String) {
        getPreferences().edit().putString("m894nvku4tre", input).apply()
    }

    private fun getTidesToken(): String? {
        return getPreferences().getString("m894nvku4tre", null)
    }

    private fun saveServicesToken(input: String) {
        getPreferences().edit().putString("nnku438fnkud", input).apply()
    }

    private val servicesToken: String?
        get() {
            return getPreferences().getString("nnku438fnkud", null)
        }

    private fun getServicesAuthHeader(): String {
        return "Bearer " + (servicesToken ?: "")
    }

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

    private fun closeWebSocket() {
        // The field is cleared before cancelling, so a failure callback from the cancelled socket
        // finds webSocket null and retryWebSocket does not reconnect.
        val tempSocket: WebSocket? = webSocket
        webSocket = null
        if (tempSocket != null) {
            tempSocket.cancel()
        }
    }

    /**
     * Reconnects only while a socket is still current, and at most five times in a row. onOpen
     * resets the count, so the limit applies to consecutive failures.
     */
    private fun retryWebSocket() {
        if ((webSocket != null) && (reconnectAttempts < 5)) {
            reconnectAttempts++
            connectWebSocket()
        }
    }

    private fun connectWebSocket() {
        // When logged out, any existing socket is left as it is.
        if (!AccountState.isLoggedIn()) {
            return
        }
        // The previous socket is dropped first so only one connection delivers events.
        closeWebSocket()

        val request: Request = Request.Builder()
            .url("wss://api.service.example/socket")
            .addHeader("Authorization", getBearerAuthHeader())
            .addHeader("clientId", getClientId())
            .build()

        webSocket = webSocketClient.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
                reconnectAttempts = 0
            }

            // Text that fails to parse is printed and dropped. Chat events go to secondaryListener
            // and the rest to eventListener. With no listener set, the event is lost.
            override fun onMessage(webSocket: WebSocket, text: String) {
                var event: CloudSocketEventResponse? = null
                try {
                    event = gson.fromJson(text, CloudSocketEventResponse::class.java)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                if (event != null) {
                    if (event.isChatEvent) {
                        secondaryListener?.newRealtimeEvent(event)
                    } else {
                        eventListener?.newRealtimeEvent(event)
                    }
                }
            }

            // Binary frames are ignored.
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
                retryWebSocket()
            }
        })
    }


    /**
     * Both token calls are synchronized on this manager, so they never overlap. runBlocking holds
     * the calling thread until the request finishes.
     */
    @Synchronized
    private fun fetchServicesToken(request: ServicesTokenRequest) {
        runBlocking {
            try {
                // This call goes through the client without AuthInterceptor. A failed response, a
                // null body or an exception leaves the stored token unchanged.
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

    @Synchronized
    private fun refreshAccessToken() {
        runBlocking {
            try {
                // A missing refresh token is sent as an empty string. 401 or 403 clears only the
                // session and 550 logs out entirely. Any other failure, or a null body, keeps the
                // current access token.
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

    suspend fun fetchCurrentUser(): ApiResult<Unit> {
        // When not logged in, this returns code 1 without sending a request.
        if (!AccountState.isLoggedIn()) {
            return ApiResult(null, ApiError(1, "User not logged in", null, null))
        }
        try {
            val result = apiService.getUser(getBearerAuthHeader())
            if (!result.isSuccessful) {
                if (result.code() == 550) {
                    AppContainer.logout()
                }
                return ApiResult(null, ApiError(result.code(), result.message(), null, null))
            }
            // A successful response with no body is reported as an error carrying the HTTP code.
            AccountState.setUser(result.body() ?: return ApiResult(null, ApiError(result.code(), result.message(), null, null)))

            dataStore?.refresh()

            return ApiResult(Unit, null)
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun saveLocation(location: LocationApiData): ApiResult<LocationApiData> {
        try {
            // A null id creates the location with POST; an existing id updates it with PATCH.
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
            // A success with a null body also ends up here. The error body can be read only once,
            // so its text is copied into the error.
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
}
