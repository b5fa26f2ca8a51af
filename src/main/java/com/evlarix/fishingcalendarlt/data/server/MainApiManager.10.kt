package com.evlarix.fishingcalendarlt.data.server

import account.AccountState
import app.util.FileUtils
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.data.CatchSyncRepository
import com.evlarix.fishingcalendarlt.data.server.models.CatchApiData
import com.evlarix.fishingcalendarlt.data.server.models.CatchesArrayApiData
import com.evlarix.fishingcalendarlt.data.server.models.requests.FriendRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.ServicesTokenRequest
import com.evlarix.fishingcalendarlt.data.server.models.response.CloudSocketEventResponse
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.logging.HttpLoggingInterceptor

// This is the last part of the MainApiManager class. It holds the server calls for catches,
// catch photos, locations, friends and tides, plus the nested result types, the enum and the interceptors.
// Members declared in the other parts of the class that this code uses:
// fun fetchServicesToken(request: ServicesTokenRequest)
// fun getBearerAuthHeader(): String
// fun getAuthHeader(): String
// fun getClientId(): String
// fun getServicesToken(): String?
// fun getServicesAuthHeader(): String
// fun refreshAccessToken()
// fun saveServicesToken(token: String?)
class MainApiManager {

    private var dataStore: CatchSyncRepository? = null
    private var eventListener: ApiManagerEventListener? = null
    private var secondaryListener: ApiManagerEventListener? = null
    private var webSocket: WebSocket? = null

    private val loggingInterceptor: HttpLoggingInterceptor
    private val client: OkHttpClient
    private val secondaryClient: OkHttpClient
    private val apiService: MainApiService
    private val fallbackApiService: MainApiService
    private val socketClient: OkHttpClient
    private val gson: Gson

    companion object

    data class ApiError(val code: Int, val details: String, val data: String? = null, val exception: Exception? = null)

    data class ApiResponse(var response: Any? = null, var errorResponse: ApiError? = null) {
        /**
         * A present body always reports 200, even if the server sent 201. No body and no error
         * reports 0.
         */
        fun getStatusCode(): Int {
            return if (response != null) {
                200
            } else errorResponse?.code ?: 0
        }
        /**
         * Success means a parsed body exists, not a 2xx status. For example, a 204 with no body is
         * an ApiError with code 204, and isSuccess() is false.
         */
        fun isSuccess(): Boolean {
            return response != null
        }
    }

    interface ApiManagerEventListener {
        fun newRealtimeEvent(event: CloudSocketEventResponse)
    }

    enum class Visibility(val id: Long, val value: String) {
        PUBLIC(0L, "all"),
        FRIENDS(1L, "friends"),
        ME(2L, "me")
    }

    suspend fun saveCatch(catchData: CatchApiData): ApiResponse {
        try {
            // A null id means the catch is new and is created with POST; otherwise the existing
            // catch is updated with PATCH.
            if (catchData.id == null) {
                // Create catch
                val response = apiService.postCatch(getBearerAuthHeader(), catchData)
                return if (response.isSuccessful) {
                    val body = response.body()
                    // A successful status with an empty body is still reported as an error,
                    // carrying that status code.
                    if (body != null) {
                        ApiResponse(body)
                    } else {
                        ApiResponse(null, ApiError(code = response.code(), details = response.message(), data = response.errorBody()?.string()))
                    }
                } else {
                    ApiResponse(null, ApiError(code = response.code(), details = response.message(), data = response.errorBody()?.string()))
                }
            } else {
                // Update catch
                val response = apiService.patchCatch(getBearerAuthHeader(), catchData.id ?: 0L, catchData)
                return if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        return ApiResponse(body)
                    } else {
                        ApiResponse(null, ApiError(code = response.code(), details = response.message(), data = response.errorBody()?.string()))
                    }
                } else {
                    ApiResponse(null, ApiError(code = response.code(), details = response.message(), data = response.errorBody()?.string()))
                }
            }

        } catch (e: Exception) {
            // Code 1 marks a failure that never produced an HTTP status, since real status codes
            // start at 100. e.message.toString() gives the text "null" when the exception has no
            // message.
            return ApiResponse(null, ApiError(code = 1, details = e.message.toString(), exception = e))
        }
    }

    suspend fun fetchSyncLocations(locationsSince: String): ApiResponse {
        try  {
            val response = apiService.getSyncLocations(getBearerAuthHeader(), locationsSince)
            return if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    return ApiResponse(body)
                } else {
                    ApiResponse(null, ApiError(code = response.code(), details = response.message(), data = response.errorBody()?.string()))
                }
            } else {
                ApiResponse(null, ApiError(code = response.code(), details = response.message(), data = response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            return ApiResponse(null, ApiError(code = 1, details = e.message.toString(), exception = e))
        }
    }

    suspend fun uploadCatchPhoto(catchId: Long, fileName: String, bytes: ByteArray): ApiResponse {
        try {
            val mimeType = FileUtils.getMimeType(fileName)
            // An unknown or malformed MIME type becomes null here, and the part is then sent with
            // no Content-Type.
            val mediaType = mimeType.toMediaTypeOrNull()
            val requestFile = bytes.toRequestBody(mediaType)
            // The bytes go in a single multipart part named "file", labelled with the given
            // fileName.
            val body = MultipartBody.Part.createFormData("file", fileName, requestFile)
            val response = apiService.postCatchPhoto(getBearerAuthHeader(), catchId, body)
            return if (response.isSuccessful) {
                val responseBody = response.body()
                if (responseBody != null) {
                    ApiResponse(response = responseBody)
                } else {
                    // Unlike the other calls, photo upload errors keep only the status and
                    // message, not the error body.
                    ApiResponse(null, ApiError(code = response.code(), details = response.message()))
                }
            } else {
                ApiResponse(null, ApiError(code = response.code(), details = response.message()))
            }
        } catch (e: Exception) {
            return ApiResponse(null, ApiError(code = 1, details = e.message.toString(), exception = e))
        }
    }

    suspend fun uploadCatches(catchesArray: CatchesArrayApiData): ApiResponse {
        try {
            val response = apiService.postCatchesArray(getBearerAuthHeader(), catchesArray)
            return if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    ApiResponse(body)
                } else {
                    ApiResponse(null, ApiError(code = response.code(), details = response.message(), data = response.errorBody()?.string()))
                }
            } else {
                ApiResponse(null, ApiError(code = response.code(), details = response.message(), data = response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            return ApiResponse(null, ApiError(code = 1, details = e.message.toString(), exception = e))
        }
    }

    suspend fun addFriend(friendId: Long): ApiResponse {
        try {
            val body = FriendRequest(friendId)
            val response = apiService.postAddFriend(getBearerAuthHeader(), body)
            return if (response.isSuccessful) {
                val responseBody = response.body()
                if (responseBody != null) {
                    ApiResponse(response = responseBody)
                } else {
                    ApiResponse(null, ApiError(code = response.code(), details = response.message(), data = response.errorBody()?.string()))
                }
            } else {
                ApiResponse(null, ApiError(code = response.code(), details = response.message(), data = response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            return ApiResponse(null, ApiError(code = 1, details = e.message.toString(), exception = e))
        }
    }

    suspend fun fetchTides(
        locationId: Long,
        latitude: Double,
        longitude: Double,
        days: Int
    ): ApiResponse {
        try {
            // The services token is fetched only when none is stored yet.
            if (getServicesToken() == null) {
                val request = ServicesTokenRequest.createServicesTokenRequest()
                if (request != null) {
                    // The result of this fetch isn't checked; the tides call goes ahead with
                    // whatever getServicesAuthHeader() returns.
                    fetchServicesToken(request)
                } else {
                    // With no token request available, nothing is sent to the server and this
                    // code-1 error is returned.
                    return ApiResponse(null, ApiError(code = 1, details = "No active purchase"))
                }
            }
            val response = apiService.getTidesData(
                getServicesAuthHeader(),
                locationId,
                latitude,
                longitude,
                days = days
            )
            return if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    ApiResponse(body)
                } else {
                    ApiResponse(null, ApiError(code = response.code(), details = response.message()))
                }
            } else {
                ApiResponse(null, ApiError(code = response.code(), details = response.message()))
            }
        } catch (e: Exception) {
            return ApiResponse(null, ApiError(code = 1, details = e.message.toString(), exception = e))
        }
    }

    inner class AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            var response = chain.proceed(request)
            if (response.code == 401) {
                val urlString = request.url.toString()
                // OkHttp will not let an interceptor call proceed again while an earlier response
                // is still open, so the 401 is closed before any retry.
                response.close() // dispose okhttp response
                var newRequest: Request? = null
                // Tides and weather calls use the services token; every other URL uses the account
                // access token, so each branch refreshes only its own token.
                if (urlString.contains("/tides?") || urlString.contains("/weather/")) {
                    // Token expired, fetch a new one
                    saveServicesToken(null)
                    val servicesTokenRequest = ServicesTokenRequest.createServicesTokenRequest()
                    if (servicesTokenRequest != null) {
                        fetchServicesToken(servicesTokenRequest)
                    }
                    val token = getServicesToken()
                    if (token != null) {
                        // The old Authorization header is removed before the new one is added;
                        // addHeader alone would send both values.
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
                    refreshAccessToken()
                    val token = AccountState.getAccessToken()
                    newRequest = if (token != null) {
                        if (request.headers.names().contains("Authorization")) {
                            request.newBuilder().removeHeader("Authorization").addHeader(
                                "Authorization",
                                getAuthHeader()
                            ).build()
                        } else {
                            request.newBuilder().addHeader("Authorization", getAuthHeader()).build()
                        }
                    } else {
                        null
                    }
                }
                // At most one retry is made. If no new token was obtained there is no retry, and a
                // 401 on the retry goes back to the caller unchanged.
                if (newRequest != null) {
                    // Retry the request with the new token
                    response = chain.proceed(newRequest)
                }
            }
            return response
        }
    }

    inner class ClientIdInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val original: Request = chain.request()
            // header() replaces any clientId already set, so every request carries exactly one.
            val request: Request = original.newBuilder()
                .header("clientId", getClientId())
                .build()
            return chain.proceed(request)
        }
    }
}
