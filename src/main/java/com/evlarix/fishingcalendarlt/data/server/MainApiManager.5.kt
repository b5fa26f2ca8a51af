package com.evlarix.fishingcalendarlt.data.server

import com.evlarix.fishingcalendarlt.data.CatchSyncRepository
import com.evlarix.fishingcalendarlt.data.server.models.requests.FriendRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.PostReportApiDataRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.RegisterRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.ServicesTokenRequest
import app.util.FileUtils
import java.io.File
import l9.h_2
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.WebSocket
import account.AccountState

class MainApiManager {
    //Main
    private val client: OkHttpClient = ApiClient.create(true, 15000)
    private val apiService: MainApiService = ApiClient.create(MainApiService::class.java, client, MainApiConfig.BASE_URL)

    private val secondaryClient: OkHttpClient = ApiClient.create(true, 15000)
    private val fallbackApiService = ApiClient.create(MainApiService::class.java, secondaryClient, "https://services.example/fishinglt/")

    private var eventListener: ApiManagerEventListener? = null
    private var secondaryListener: ApiManagerEventListener? = null
    private var dataStore: CatchSyncRepository? = null
    private var webSocket: WebSocket? = null
    private var reconnectAttempts = 0

    suspend fun deleteProfilePicture() : ApiResult {
        try {
            val response = apiService.deleteUserPicture(getBearerAuthHeader())
            return if (response.isSuccessful) {
                // A 2xx response with no body is still reported as an error, carrying the success
                // status code.
                if (response.body() != null) {
                    // Local account data changes only after the server has confirmed the delete.
                    // With no cached user the call still returns success.
                    val userMeApiData = AccountState.currentUser()
                    userMeApiData?.let {
                        it.currentUserProfilePicturePath?.let { it1 ->
                            h_2.t(File(it1))
                        }
                        // Clearing the id and saving the user through setUser makes later reads of
                        // the account show no picture.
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
            // Any thrown exception, such as a network failure or a parse error, becomes code 1,
            // which no HTTP status uses. A null exception message becomes the text "null".
            return ApiResult(error = ApiError(1, e.message.toString(), e = e))
        }
    }

    suspend fun downloadCatchPhoto(imageId: Long, targetFile: File): ApiResult {
        try {
            val response = apiService.getCatchPhoto(getBearerAuthHeader(), imageId)
            // The body is checked for null before the !! below, so that assertion cannot throw.
            return if (response.isSuccessful && response.body() != null) {
                val body : ResponseBody = response.body()!!
                // writeStreamToFile returns false when writing fails, and that is reported as code
                // 1. Progress is reported through onCatchPhotoProgress while the stream is copied.
                if (FileUtils.writeStreamToFile(targetFile, body.byteStream(), { onCatchPhotoProgress(it) })) {
                    ApiResult(Unit)
                } else {
                    ApiResult(error = ApiError(1, "Saving to file failed"))
                }
            } else {
                ApiResult(error = ApiError(response.code(), response.message()))
            }
        } catch (e: Exception) {
            // Code 1 covers both thrown exceptions and a failed file write, so callers cannot tell
            // them apart by code.
            return ApiResult(error = ApiError(1, e.message.toString(), e = e))
        }
    }

    suspend fun downloadFishLibrary(path: String, targetFile: File): ApiResult {
        try {
            // This call passes a fixed string instead of getBearerAuthHeader(), so it does not
            // read the stored account token.
            val response = apiService.getFishLibrary("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==",path)
            return if (response.isSuccessful && response.body() != null) {
                val body : ResponseBody = response.body()!!
                if (FileUtils.writeStreamToFile(targetFile, body.byteStream(), { onFishLibraryProgress(it) })) {
                    ApiResult(Unit)
                } else {
                    ApiResult(error = ApiError(1, "Saving to file failed"))
                }
            } else {
                ApiResult(error = ApiError(response.code(), response.message()))
            }
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), e = e))
        }
    }

    suspend fun register(email: String, password: String, firstName: String, lastName: String,
    ) : ApiResult {
        try {
            val data = ServicesTokenRequest.createServicesTokenRequest()

            val postRegister = RegisterRequest(
                email = email,
                password = password,
                firstName = firstName,
                lastName = lastName,
                clientName = "android",
                androidServicesTokenRequest = data,
            )

            val response = apiService.register(postRegister)
            // A 2xx response with no body returns an error, and in that case nothing is stored.
            return if (response.isSuccessful) {
                if (response.body() != null) {
                    val apiData = response.body()!!
                    // Both tokens and the user are saved before generateClientId and sync run.
                    AccountState.setAccessToken(apiData.accessToken)
                    AccountState.setRefreshToken(apiData.refreshToken)
                    val userData = apiData.user

                    AccountState.setUser(userData)

                    generateClientId()
                    // If no repository is set, the sync is skipped and registration still returns
                    // success.
                    dataStore?.sync()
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
            return ApiResult(error = ApiError(1, e.message.toString(), e = e))
        }
    }

    suspend fun downloadFishLibraryMap(path: String, isUpdate: Boolean, targetFile: File): ApiResult {
        try {
            // isUpdate is forwarded unchanged to the map request.
            val response = apiService.getFishLibraryMap("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==",path,isUpdate)
            return if (response.isSuccessful && response.body() != null) {
                val body : ResponseBody = response.body()!!
                if (FileUtils.writeStreamToFile(targetFile, body.byteStream(), { onFishLibraryMapProgress(it) })) {
                    ApiResult(Unit)
                } else {
                    ApiResult(error = ApiError(1, "Saving to file failed"))
                }
            } else {
                ApiResult(error = ApiError(response.code(), response.message()))
            }
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), e = e))
        }
    }

    suspend fun removePeopleFromSuggestions(userId: Long) : ApiResult {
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
                // Unlike the download methods, this failure keeps the error body text, or null
                // when the response has none.
                ApiResult(error = ApiError(
                    response.code(),
                    response.message(),
                    response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), e = e))
        }

    }

    suspend fun postReport(postId: Long, reason: Int) : ApiResult {
        try {
            // reason is sent as an Int code exactly as given, with no range check.
            val postReportApiData = PostReportApiDataRequest(
                reason
            )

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
                // The error body text is included here too, so callers can show the server's
                // reason for the rejection.
                ApiResult(error = ApiError(
                    response.code(),
                    response.message(),
                    response.errorBody()?.string()))
            }
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), e = e))
        }
    }

    companion object{

    }
}
