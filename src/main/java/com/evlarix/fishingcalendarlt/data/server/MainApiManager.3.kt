package com.evlarix.fishingcalendarlt.data.server

import account.AccountState
import app.core.AppContainer
import app.util.FileUtils
import com.evlarix.fishingcalendarlt.data.CatchSyncRepository
import com.evlarix.fishingcalendarlt.data.server.models.MediaApiData
import com.evlarix.fishingcalendarlt.data.server.models.requests.ChatMessageRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.FriendRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.LoginRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.WebSocket
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/**
 * Every call wraps its outcome in an ApiResult instead of throwing. The bearer header is built on
 * each call, so requests use whatever token AccountState holds at that moment.
 */
class MainApiManager {

    private var eventListener: ApiManagerEventListener? = null
    private var secondaryListener: ApiManagerEventListener? = null
    private var dataStore: CatchSyncRepository? = null
    private var webSocket: WebSocket? = null
    private var reconnectAttempts = 0

    companion object

    /**
     * HttpLoggingInterceptor's default level is NONE, so nothing is logged until a level is set.
     */
    private val loggingInterceptor = HttpLoggingInterceptor()
    private val client = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .build()
    private val secondaryClient = OkHttpClient.Builder()
        .build()
    private val apiService = Retrofit.Builder()
        .baseUrl(MainServerConstants.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()
        .create(MainApiService::class.java)

    suspend fun declineFriend(id: Long): ApiResult = try {
        val response = apiService.postDeclineFriend(getBearerAuthHeader(), FriendRequest(id))
        // A 2xx reply with no body is still reported as an error, carrying that 2xx code and
        // message.
        if (response.isSuccessful) {
            response.body()?.let { responseBody ->
                ApiResult(data = responseBody)
            } ?: ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        } else {
            ApiResult(error = ApiError(response.code(), response.message(), response.errorBody()?.string()))
        }
    } catch (e: Exception) {
        // Code 1 marks a failure raised on the client side, such as an I/O error or a Gson parse
        // failure, rather than an HTTP status. When e.message is null, the text becomes the string
        // "null".
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    suspend fun login(username: String, password: String): ApiResult = try {
        val response = apiService.login(LoginRequest(username, password))
        if (response.isSuccessful) {
            response.body()?.also {
                // Store the new session before refreshing dependent state
                AccountState.setAccessToken(it.accessToken)
                AccountState.setRefreshToken(it.refreshToken)
                AccountState.setUser(it.user)
                generateClientId()
                // This is skipped when no repository has been set.
                dataStore?.uploadProfilePicture()
            }?.let {
                // Success carries Unit. The session is kept only in AccountState and is not
                // returned to the caller.
                ApiResult(Unit)
            } ?: ApiResult(error = ApiError(response.code(), response.message()))
        } else {
            // Login errors omit the error body, unlike the other calls.
            ApiResult(error = ApiError(response.code(), response.message()))
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), null, e))
    }

    suspend fun deleteCatch(id: Long): ApiResult = try {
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

    suspend fun markNotificationRead(id: Long): ApiResult = try {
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

    suspend fun deleteCatchPhoto(id: Long): ApiResult = try {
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

    suspend fun sendChatMessage(chatId: Long, text: String): ApiResult = try {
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

    suspend fun deleteComment(postId: Long, commentId: Long): ApiResult = try {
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

    suspend fun uploadChatMedia(chatId: Long, media: MediaApiData): ApiResult {
        // Media that is already uploaded is rejected locally with code 1, and no request is sent.
        if (!media.isNotUploadedYet()) {
            return ApiResult(error = ApiError(1, "Media already uploaded"))
        }
        return try {
            // The file is resolved by name in the images cache directory. If it is missing, the
            // read fails during the call and is caught below as code 1.
            val mediaFile = File(AppContainer.getImagesCacheDir(), media.getMediaFileName())
            // toMediaTypeOrNull yields null for an unparsable type, and the part is then sent
            // without a content type.
            val requestFile = mediaFile.asRequestBody(FileUtils.getMimeType(mediaFile.name).toMediaTypeOrNull())
            val multipartFile = MultipartBody.Part.createFormData("file", mediaFile.name, requestFile)
            val response = apiService.postChatMedia(getBearerAuthHeader(), chatId, multipartFile)
            if (response.isSuccessful) {
                response.body()?.let {
                    // The media is renamed only after a successful reply with a body. Failed
                    // uploads leave its name unchanged.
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
}
