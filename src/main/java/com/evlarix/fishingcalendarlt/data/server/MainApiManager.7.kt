package com.evlarix.fishingcalendarlt.data.server

import account.AccountState
import android.content.Context
import com.evlarix.fishingcalendarlt.data.CatchSyncRepository
import com.evlarix.fishingcalendarlt.data.server.models.FeedApiData
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import com.evlarix.fishingcalendarlt.data.server.models.requests.FriendRequest
import com.evlarix.fishingcalendarlt.data.server.models.requests.PeopleFindRequest
import com.evlarix.fishingcalendarlt.data.server.models.response.ChatConversationsResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.ChatMessagesResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.FishLibraryVersionResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.PeopleFindApiData
import okhttp3.OkHttpClient

class MainApiManager(
    private val context: Context,
) {
    private lateinit var apiService: MainApiService
    private lateinit var secondaryApiService: MainApiService

    private lateinit var client: OkHttpClient
    private lateinit var secondaryClient: OkHttpClient
    private var dataStore: CatchSyncRepository? = null

    private var eventListener: ApiManagerEventListener? = null
    private var secondaryListener: ApiManagerEventListener? = null

    // Reset to zero whenever the web socket is explicitly opened or closed.
    private var reconnectAttempts: Int = 0

    /**
     * Only label is sent by the feed request in this class; id is not read here.
     */
    enum class Audience(
        val id: Long,
        val label: String,
    ) {
        PUBLIC(0L, "all"),
        FRIENDS(1L, "friends"),
        ME(2L, "me"),
        ;
    }


    /**
     * cursor is passed through as is, so null asks the server for the first page.
     */
    suspend fun fetchFeed(
        cursor: Long?,
        audience: Audience,
    ): ApiResult<FeedApiData> {
        try {
            val r =
                if (AccountState.isLoggedIn()) {
                    apiService.getFeed(getBearerAuthHeader(), cursor, audience.label)
                } else {
                    // Without a login, a fixed header value is sent in place of the bearer header.
                    apiService.getFeedPublic("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", cursor, audience.label)
                }
            if (r.isSuccessful) {
                val body = r.body()
                // A successful response with a null body falls through and is reported as an error
                // carrying the success code.
                if (body != null) {
                    return ApiResult(response = body)
                }
            }
            // errorBody() can be read only once, so its text is copied into the ApiError here.
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            // Code 1 marks a local failure rather than an HTTP status; a null exception message
            // becomes the text "null".
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }


    suspend fun unblockPerson(targetUserId: Long): ApiResult<Unit> {
        try {
            val r = apiService.postPeopleUnblock(getBearerAuthHeader(), targetUserId)
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(response = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun fetchFishLibraryVersion(currentVersion: String): ApiResult<FishLibraryVersionResponse> {
        try {
            val r = apiService.getFishLibraryVersion("lSVJJpi5sgY5vfAZaorMPlPv/aP5FkoD5ANJnSYag0VqjxvpQ9h48w==", currentVersion)
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(response = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }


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
                    return ApiResult(response = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun unfriend(targetId: Long): ApiResult<Unit> {
        try {
            val r = apiService.postUnfriend(getBearerAuthHeader(), FriendRequest(targetId))
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(response = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }


    suspend fun findPeople(query: String): ApiResult<PeopleFindApiData> {
        try {
            val r = apiService.postPeopleFind(getBearerAuthHeader(), PeopleFindRequest(query))
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(response = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun fetchChatConversations(): ApiResult<ChatConversationsResponse> {
        try {
            val r = apiService.getChatConversations(getBearerAuthHeader())
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(response = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun fetchChatMessages(
        conversationId: Long,
        beforeId: Long?,
    ): ApiResult<ChatMessagesResponse> {
        try {
            val r = apiService.getChatMessages(getBearerAuthHeader(), conversationId, beforeId)
            if (r.isSuccessful) {
                val body = r.body()
                if (body != null) {
                    return ApiResult(response = body)
                }
            }
            return ApiResult(error = ApiError(r.code(), r.message(), r.errorBody()?.string()))
        } catch (e: Exception) {
            return ApiResult(error = ApiError(1, e.message.toString(), null, e))
        }
    }

    suspend fun openConnection() {
        // The counter is cleared before connecting so an explicit open always starts with a fresh
        // retry count.
        reconnectAttempts = 0
        connectWebSocket()
    }

    suspend fun closeConnection() {
        // The counter is cleared before closing so a later open does not inherit earlier retry
        // counts.
        reconnectAttempts = 0
        closeWebSocket()
    }

}
