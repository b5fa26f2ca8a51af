package com.evlarix.fishingcalendarlt.data.server

import android.util.Log
import app.util.FileUtils
import com.evlarix.fishingcalendarlt.data.CatchSyncRepository
import com.evlarix.fishingcalendarlt.data.server.models.requests.PostCommentRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.ResetPasswordRequest
import com.evlarix.fishingcalendarlt.data.server.models.response.CloudSocketEventResponse
import java.io.File
import okhttp3.OkHttpClient
import account.AccountState

class MainApiManager {

    suspend fun downloadMedia(
        id: String,
        isThumbnail: Boolean,
        isChatMedia: Boolean,
        isFishLibrary: Boolean,
        destination: File
    ): ApiResult<Unit> = try {
        // Branch order matters: fish library media always uses the fixed key, even when logged in;
        // other media uses the bearer header only when logged in.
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

            // Chat media has no public endpoint, so without login this returns at once and sends
            // no request.
            isChatMedia ->
                return ApiResult(error = ApiError(1, "User not logged in"))

            isThumbnail ->
                apiService.getMediaThumbnailPublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", id)

            else ->
                apiService.getMediaPublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", id)
        }

        // A success status with an empty body is still treated as a failure.
        if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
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
        // Code 1 marks local failures (exception, not logged in, failed save); other codes come
        // from HTTP. A null exception message becomes the text "null".
        ApiResult(
            error = ApiError(
                1,
                e.message.toString(),
                cause = e
            )
        )
    }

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
                cause = e
            )
        )
    }

    /**
     * Uses the bearer header when logged in, otherwise the public endpoint with the fixed key.
     */
    suspend fun downloadUserIdPicture(id: String, destination: File): ApiResult<Unit> = try {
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
                cause = e
            )
        )
    }

    /**
     * Requires a logged-in user, as it always sends the bearer header.
     */
    suspend fun downloadUserPicture(): ApiResult<Unit> = try {
        val response = apiService.getUserPicture(getBearerAuthHeader())
        if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
            val picId = response.headers()["profilePicId"]

            // With no current user data the body is never read, yet the call still reports
            // success.
            AccountState.currentUser()?.let {
                // The old picture file is deleted before the new one is written, so a failed save
                // leaves no picture at that path.
                it.currentUserProfilePicturePath?.let {
                    val file = File(it)
                    file.deleteRecursively()
                }

                // Stored even when the header is absent, which clears any previous id.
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

            // Success only means the HTTP call succeeded; the outcome of the file save is logged,
            // not returned.
            ApiResult(data = Unit)
        } else {
            ApiResult(error = (ApiError(response.code(), response.message())))
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), cause = e))
    }

    suspend fun updateComment(
        postId: Long,
        commentId: Long,
        text: String,
    ): ApiResult<Unit> = try {
        val response = apiService.patchComment(
            getBearerAuthHeader(),
            postId,
            commentId,
            PostCommentRequest(text),
        )

        if (response.isSuccessful && response.body() != null) {
            ApiResult(data = response.body()!!)
        } else {
            // Unlike the other calls, this keeps the server's error body for the caller.
            ApiResult(
                error = ApiError(
                    response.code(),
                    response.message(),
                    response.errorBody()?.string()
                )
            )
        }
    } catch (e: Exception) {
        ApiResult(error = ApiError(1, e.message.toString(), cause = e))
    }

    fun saveToken(value: String) {
        // apply() writes asynchronously, so the token may not be on disk when this returns.
        getPreferences()
            .edit()
            .putString("vl84kufdhr", value)
            .apply()
    }

    fun setEventListener(listener: ApiManagerEventListener?) {
        eventListener = listener
    }

    fun setSecondaryListener(listener: ApiManagerEventListener?) {
        secondaryListener = listener
    }

    /**
     * Single-method interface, so a lambda can be passed as the listener.
     */
    fun interface ApiManagerEventListener {
        fun newRealtimeEvent(event: CloudSocketEventResponse)
    }

    companion object {
        private val TAG = MainApiManager::class.java.simpleName
    }

    var dataStore: CatchSyncRepository? = null
    private var eventListener: ApiManagerEventListener? = null
    private var secondaryListener: ApiManagerEventListener? = null
    private val httpClient: OkHttpClient
    private val secondaryHttpClient: OkHttpClient
    private val apiService: MainApiService
    private val secondaryApiService: MainApiService
}
