package com.evlarix.fishingcalendarlt.data.server

import app.core.AppContainer
import app.util.FileUtils
import com.evlarix.fishingcalendarlt.data.server.models.CommentApiData
import com.evlarix.fishingcalendarlt.data.server.models.MediaApiData
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import com.evlarix.fishingcalendarlt.data.server.models.requests.PostApiDataRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.PostCommentRequest
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody

class MainApiManager {
    companion object {

    }

    private var eventListener: ApiManagerEventListener? = null
    private var secondaryListener: ApiManagerEventListener? = null
    private val client: OkHttpClient
    private val secondaryClient: OkHttpClient
    private val apiService: MainApiService



    suspend fun deleteLocation(locationId: Long): ApiResult<Unit> {
        return try {
            val response = apiService.deleteLocation(getBearerAuthHeader(), locationId)
            // A 2xx response with no body is still returned as an error carrying that status code.
            if (response.isSuccessful && response.body() != null) {
                return ApiResult(response.body()!!, null)
            }
            return ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string(), null))
        } catch (e: Exception) {
            // Code 1 marks a thrown exception rather than an HTTP status.
            return ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun postComment(postId: Long, text: String): ApiResult<CommentApiData?> {
        return try {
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

    suspend fun deletePost(data: PostApiData): ApiResult<Unit> {
        return try {
            val response = apiService.deletePost(getBearerAuthHeader(), data.id)
            if (response.isSuccessful && response.body() != null) {
                return ApiResult(response.body()!!, null)
            }
            return ApiResult(null, ApiError(response.code(), response.message(), response.errorBody()?.string(), null))
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun savePost(postId: Long,
                         request: PostApiDataRequest,
                         removedMedia: MutableList<MediaApiData>,
                         newMedia: MutableList<MediaApiData>
                         ): ApiResult<PostApiData?> {

        // Starts as a failure with code 1 and an empty message, so it is returned as an error
        // unless the save call succeeds and clears it.
        val result = ApiResult<PostApiData?>(null, ApiError(1, "", null, null))
        var post = postId
        try {
            // A negative id means the post does not exist yet and is created with POST; any other
            // id updates that post with PUT.
            val response = if (post < 0) {
                apiService.postPost(getBearerAuthHeader(), request)
            } else {
                apiService.putPost(getBearerAuthHeader(), post, request)
            }
            if (response.isSuccessful) {
                val rb = response.body()
                rb?.also {
                    // Gives uploads below a list to append to when the server sent none.
                    if (it.media == null)
                        it.media = ArrayList()
                }
                result.response = rb
                result.error = null
                // Media calls below must target the id the server returned, which for a new post
                // replaces the negative one; the given id is kept if the body is null.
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
                val rm = apiService.deleteMedia(getBearerAuthHeader(), post, media.name)
                if (rm.isSuccessful) {
                    result.response?.also { rb ->
                        rb.media?.removeIf { media.isSameMediaName(it) }
                    }
                } else {
                    result.error = ApiError(rm.code(), rm.message(), rm.errorBody()?.string(), null)
                }
            } catch (e: Exception) {
                result.error = ApiError(1, e.message.toString(), null, e)
            }
        }

        // upload media
        newMedia.forEach { media ->
            if (media.isNotUploadedYet) {
                try {
                    val file = File(AppContainer.getImagesCacheDir(), media.getMediaFileName())
                    val mediaPart = MultipartBody.Part.createFormData(
                        "file", file.name,
                        file.asRequestBody(FileUtils.getMimeType(file.name).toMediaTypeOrNull()))
                    val rm = apiService.postMedia(getBearerAuthHeader(), post, mediaPart)
                    if (rm.isSuccessful) {
                        rm.body()?.also { rbm ->
                            media.changeName(rbm)
                            result.response?.media?.add(rbm)
                        }
                    } else {
                        result.error = ApiError(rm.code(), rm.message(), rm.errorBody()?.string(), null)
                    }
                } catch (e: Exception) {
                    result.error = ApiError(1, e.message.toString(), null, e)
                }
            }
        }
        return result
    }

    suspend fun deleteUser(): ApiResult<Unit> {
        return try {
            val response = apiService.deleteUser(getBearerAuthHeader())
            if (response.isSuccessful && response.body() != null) {
                // Success yields Unit whatever the body holds; the error here never includes the
                // error body.
                return ApiResult(Unit, null)
            }
            return ApiResult(null, ApiError(response.code(), response.message(), null, null))
        } catch (e: Exception) {
            return ApiResult(null, ApiError(1, e.message.toString(), null, e))
        }
    }
}
