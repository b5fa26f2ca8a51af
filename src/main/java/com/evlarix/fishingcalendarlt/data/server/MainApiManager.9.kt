package com.evlarix.fishingcalendarlt.data.server

import account.AccountState
import java.io.File
import l9.h_2
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.util.FileUtils

/**
 * Every call returns an ApiResult instead of throwing. It holds either the response data or an
 * ApiError.
 */
class MainApiManager {

    private var eventListener: ApiManagerEventListener? = null
    private var secondaryListener: ApiManagerEventListener? = null

    private val client: OkHttpClient
    private val secondaryClient: OkHttpClient

    private val apiService: MainApiService
    private val fallbackApiService: MainApiService

    // region API calls

    suspend fun uploadUserPicture(file: File): ApiResult {
        try {
            // If the MIME string from the file name does not parse, toMediaTypeOrNull gives null
            // and the part is sent without a content type.
            val fileReqBody: RequestBody = file.asRequestBody(FileUtils.getMimeType(file.name).toMediaTypeOrNull())
            // The form field is named "file" and keeps the local file name.
            val fileContent = MultipartBody.Part.createFormData("file", file.name, fileReqBody)

            val response = apiService.postUserPicture(getBearerAuthHeader(), fileContent)
            if (response.isSuccessful) {
                val postUserResponse = response.body()
                if (postUserResponse != null) {
                    val newProfilePicturePath = postUserResponse.profilePicId

                    // With no cached user, the upload still reports success and the local file is
                    // left where it is.
                    val userMe = AccountState.currentUser()
                    if (userMe != null) {
                        // This runs before profilePicId is replaced, so it gets the path tied to
                        // the old id. The path is read again after the new id is saved.
                        userMe.currentUserProfilePicturePath?.let { picPath -> h_2.t(File(picPath)) }

                        userMe.profilePicId = newProfilePicturePath
                        AccountState.setUser(userMe)

                        val picPath = userMe.currentUserProfilePicturePath
                        if (picPath == null) {
                            h_2.t(file) // No place to move the file to
                        } else {
                            FileUtils.moveFile(file, File(picPath))
                        }
                    }

                    // Success carries Unit only. The new id lives in the saved user, not in the
                    // result.
                    return ApiResult(Unit)
                }
            }
            // This is reached on a non-2xx status or on a 2xx with an empty body. In both cases
            // the code is the HTTP status.
            return ApiResult(error = ApiError(response.code(), response.message()))
        } catch (e: Exception) {
            // Exceptions map to code 1, which no HTTP status uses, so callers can tell local or
            // transport failures from server replies. The exception is kept for the caller.
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun fetchComments(postId: Long): ApiResult {
        try {
            // Logged-in users get the bearer endpoint. Guests go to the public endpoint with a
            // fixed header value instead.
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

    suspend fun fetchPost(postId: Long): ApiResult {
        try {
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

    suspend fun fetchPostLikeUsers(postId: Long): ApiResult {
        try {
            // The choice between bearer and public endpoint follows the same login check as
            // comment fetching.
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

    /**
     * since is passed through untouched. Its format is whatever the server accepts for the sync
     * endpoints.
     */
    suspend fun fetchSyncCatches(since: String): ApiResult {
        try {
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

    suspend fun fetchSyncDeletedCatches(since: String): ApiResult {
        try {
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

    suspend fun fetchSyncDeletedLocations(since: String): ApiResult {
        try {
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

    suspend fun fetchSyncDeletedPhotos(since: String): ApiResult {
        try {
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

    // endregion

    companion object
}
