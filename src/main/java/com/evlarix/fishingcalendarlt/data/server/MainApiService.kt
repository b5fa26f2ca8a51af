/*
 * Declares, for Retrofit, every HTTP call the app makes to its backend: a services token with tide
 * and weather lookups, sign-in and token refresh, the user's profile and pictures, catches,
 * locations and their photos, incremental sync, chat, notifications, friends, posts with their
 * media, likes, comments and reports, calls without a user token, and the fish library. Retrofit
 * builds the implementation at runtime, so each request's method, relative path, headers and
 * parameters come only from the annotations. Calls that act for a user take the token as an
 * explicit Authorization header parameter, so callers supply it on every call. All calls are
 * suspend functions returning Response, so an HTTP error status arrives as a value to inspect
 * rather than as an exception.
 */
package com.evlarix.fishingcalendarlt.data.server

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
import com.evlarix.fishingcalendarlt.data.server.models.response.FishLibraryVersionResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.LoginResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.NotificationsResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.PeopleFindApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.PostCatchImageResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.PostLikeUsersApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.PostUserPictureResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.RegisterResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.TidesDataResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.TidesTokenResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.TokenRefreshResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.UserStatusResponse
import com.evlarix.fishingcalendarlt.data.server.models.response.WeatherDataResponse

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Before using body(), callers check isSuccessful or the status code. On a non-2xx status, body()
 * is null and the payload is in errorBody(). Network and conversion failures are thrown from the
 * suspend call instead. No path starts with a slash, so each one resolves relative to the base URL
 * the Retrofit instance is built with.
 */
interface MainApiService {

    companion object {
        const val CONTENT_TYPE_JSON_HEADER = "Content-Type: application/json; charset=utf-8"
    }

    //begin server->services

    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("services/token")
    suspend fun getServicesToken(@Body requestBody: ServicesTokenRequest): Response<TidesTokenResponse>

    /**
     * Kotlin fills the defaults at the call site. A call like getTidesData(token, start, lat, lon)
     * therefore still sends all nine query parameters, with heights=1, extremes=1, timezone=1 and
     * datum=MSL as given. Length is 60*60*24 = 86400 and step is 30*60 = 1800, so length divided
     * by step is 48. The Authorization value is the servicesToken parameter, not the accessToken
     * that the account calls pass.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("services/tides")
    suspend fun getTidesData(
        @Header("Authorization") servicesToken: String,
        @Query("start") start: Long,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("heights") heights: Int = 1,
        @Query("extremes") extremes: Int = 1,
        @Query("length") length: Int = 60 * 60 * 24,
        @Query("step") step: Int = 30 * 60,
        @Query("timezone") timezone: Int = 1,
        @Query("datum") datum: String = "MSL"
    ): Response<TidesDataResponse>

    /**
     * Latitude and longitude go into the path, not the query. Retrofit turns each Double into a
     * string with toString and percent-encodes it, so 54.9 becomes the segment 54.9 and a negative
     * value keeps its minus sign. The timezone here is a String query value, unlike the Int
     * timezone of getTidesData.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("services/weather/{latitude}/{longitude}")
    suspend fun getWeatherData(
        @Header("Authorization") servicesToken: String,
        @Path("latitude") latitude: Double,
        @Path("longitude") longitude: Double,
        @Query("timezone") timezone: String
    ): Response<WeatherDataResponse>

    //end server->services


    ///api/auth
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/auth/register")
    suspend fun register(@Body requestBody: RegisterRequest): Response<RegisterResponse>

    /**
     * Google sign-in returns the same RegisterResponse type as register. Password login, declared
     * next, returns LoginResponse instead, so the two sign-in paths give callers different result
     * types to read.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/auth/login/google")
    suspend fun loginGoogle(@Body requestBody: GoogleLoginRequest): Response<RegisterResponse>

    /**
     * Credentials travel only in the JSON body and no Authorization header is sent. The same holds
     * for getServicesToken, register, loginGoogle, tokenRefresh and resetPassword.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/auth/login")
    suspend fun login(@Body requestBody: LoginRequest): Response<LoginResponse>

    /**
     * Takes only a TokenRefreshRequest body, with no Authorization header, so the refresh does not
     * need the access token that the other calls pass.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/auth/token/refresh")
    suspend fun tokenRefresh(@Body requestBody: TokenRefreshRequest): Response<TokenRefreshResponse>

    ///api/users

    @Headers(CONTENT_TYPE_JSON_HEADER)
    @PATCH("api/catches/{id}")
    suspend fun patchCatch(
        @Header("Authorization") accessToken: String,
        @Path("id") id: Long,
        @Body requestBody: CatchApiData
    ) : Response<CatchApiData>

    // sending an array of patchCatch json data
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @PATCH("api/catches/array")
    suspend fun patchCatchesArray(
        @Header("Authorization") accessToken: String,
        @Body requestBody: CatchesArrayApiData
    ) : Response<CatchesArrayApiData>

    /**
     * The path id selects the location to update and the body carries its new data. The server's
     * LocationApiData is returned, mirroring patchCatch above.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @PATCH("api/locations/{id}")
    suspend fun patchLocation(
        @Header("Authorization") accessToken: String,
        @Path("id") id: Long,
        @Body requestBody: LocationApiData
    ) : Response<LocationApiData>

    // sending an array of patchLocation json data
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @PATCH("api/locations/array")
    suspend fun patchLocationsArray(
        @Header("Authorization") accessToken: String,
        @Body requestBody: LocationsArrayApiData
    ) : Response<LocationsArrayApiData>

    /**
     * Needs only the access token and returns UserStatusResponse.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/users/status")
    suspend fun getUserStatus(@Header("Authorization") accessToken: String): Response<UserStatusResponse>

    /**
     * Sends a partial UserPatchRequest but gets back a full UserMeApiData, the same type getUser
     * returns. The result can therefore stand in for a fresh getUser call.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @PATCH("api/users")
    suspend fun patchUser(@Header("Authorization") accessToken: String, @Body requestBody: UserPatchRequest): Response<UserMeApiData>

    /**
     * With a Response<Unit> return type, Retrofit discards the body, so success can only be read
     * from the status code. The same applies to every Unit-returning call below.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @DELETE("api/users/delete")
    suspend fun deleteUser(@Header("Authorization") accessToken: String): Response<Unit>

    /**
     * Returns the same UserMeApiData type as patchUser.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/users/me")
    suspend fun getUser(@Header("Authorization") accessToken: String): Response<UserMeApiData>

    /**
     * No Authorization header is sent; the reset is requested with the body alone.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/users/resetPassword")
    suspend fun resetPassword(@Body requestBody: ResetPasswordRequest): Response<Unit>

    /**
     * Registers a client token with the server under the current user; deleteFirebaseToken below
     * removes it by value.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/users/firebaseToken")
    suspend fun postFirebaseToken(@Header("Authorization") accessToken: String, @Body requestBody: FirebaseTokenRequest): Response<Unit>

    /**
     * Retrofit percent-encodes clientToken as a single path segment, so a slash or colon inside
     * the token does not split or alter the path.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @DELETE("api/users/firebaseToken/{clientToken}")
    suspend fun deleteFirebaseToken(@Header("Authorization") accessToken: String, @Path("clientToken") clientToken: String): Response<Unit>

    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/users/profilePicture")
    suspend fun getUserPicture(@Header("Authorization") accessToken: String): Response<ResponseBody>

    @Multipart
    @POST("api/users/profilePicture")
    suspend fun postUserPicture(@Header("Authorization") accessToken: String, @Part file: MultipartBody.Part): Response<PostUserPictureResponse>

    /**
     * Removes the current user's picture; the outcome is read from the status code only.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @DELETE("api/users/profilePicture")
    suspend fun deleteUserPicture(@Header("Authorization") accessToken: String): Response<Unit>

    /**
     * The picture id is a String path segment, unlike the Long ids used for catches and posts.
     * getUserIdPicturePublic requests the same path with a PublicSecret header instead of the
     * access token.
     */
    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/users/profilePicture/{profilePicId}")
    suspend fun getUserIdPicture(@Header("Authorization") accessToken: String, @Path("profilePicId") profilePicId: String): Response<ResponseBody>


    /**
     * Creates one catch and returns a CatchApiData of the same type it sends. postCatchesArray
     * does the same for many catches in one request.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/catches")
    suspend fun postCatch(
        @Header("Authorization") accessToken: String,
        @Body requestBody: CatchApiData
    ) : Response<CatchApiData>

    /**
     * The catchId path value ties the upload to a catch the server already knows, such as one
     * created with postCatch. The file travels as an unnamed MultipartBody.Part, as in
     * postUserPicture.
     */
    @Multipart
    @POST("api/catches/{catchId}/photos")
    suspend fun postCatchPhoto(
        @Header("Authorization") accessToken: String,
        @Path("catchId") catchId: Long,
        @Part file: MultipartBody.Part
    ) : Response<PostCatchImageResponse>

    // sending an array of postCatch json data
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/catches/array")
    suspend fun postCatchesArray(
        @Header("Authorization") accessToken: String,
        @Body requestBody: CatchesArrayApiData
    ) : Response<CatchesArrayApiData>

    /**
     * Deletes one catch by id, returning no body.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @DELETE("api/catches/{id}")
    suspend fun deleteCatch(
        @Header("Authorization") accessToken: String,
        @Path("id") id: Long
    ) : Response<Unit>

    /**
     * Photos here are addressed by a Long id, while profile pictures and post media use String
     * names. The body is streamed and must be closed by the caller.
     */
    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/catches/photos/{photoId}")
    suspend fun getCatchPhoto(
        @Header("Authorization") accessToken: String,
        @Path("photoId") photoId: Long
    ) : Response<ResponseBody>

    /**
     * Unlike the other deletes, this call carries no static JSON Content-Type header; it sends no
     * body either way.
     */
    @DELETE("api/catches/photos/{photoId}")
    suspend fun deleteCatchPhoto(
        @Header("Authorization") accessToken: String,
        @Path("photoId") photoId: Long
    ) : Response<Unit>

    /**
     * Creates one location. postLocationsArray below sends many in one request wrapped in
     * LocationsArrayApiData.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/locations")
    suspend fun postLocation(
        @Header("Authorization") accessToken: String,
        @Body requestBody: LocationApiData
    ) : Response<LocationApiData>

    // sending an array of postLocation json data
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/locations/array")
    suspend fun postLocationsArray(
        @Header("Authorization") accessToken: String,
        @Body requestBody: LocationsArrayApiData
    ) : Response<LocationsArrayApiData>

    /**
     * Deletes one location by id, returning no body.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @DELETE("api/locations/{id}")
    suspend fun deleteLocation(
        @Header("Authorization") accessToken: String,
        @Path("id") id: Long
    ) : Response<Unit>

    ///api/sync
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/sync/catches")
    suspend fun getSyncCatches(
        @Header("Authorization") accessToken: String,
        @Query("modifiedAfter") modifiedAfter: String?
    ): Response<SyncCatchesApiData>

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null. A null deletedAfter
     * therefore requests api/sync/deletedCatches with no parameter, while a non-null string is
     * sent as given and must be in the format the server parses. The other sync calls treat
     * modifiedAfter and deletedAfter the same way.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/sync/deletedCatches")
    suspend fun getSyncDeletedCatches(
        @Header("Authorization") accessToken: String,
        @Query("deletedAfter") deletedAfter: String?
    ): Response<SyncDeletedCatchesApiData>

    /**
     * Same pattern as getSyncDeletedCatches, returning SyncDeletedLocationsApiData.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/sync/deletedLocations")
    suspend fun getSyncDeletedLocations(
        @Header("Authorization") accessToken: String,
        @Query("deletedAfter") deletedAfter: String?
    ): Response<SyncDeletedLocationsApiData>

    /**
     * Same pattern, for photo deletions, returning SyncDeletedPhotosApiData.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/sync/deletedPhotos")
    suspend fun getSyncDeletedPhotos(
        @Header("Authorization") accessToken: String,
        @Query("deletedAfter") deletedAfter: String?
    ): Response<SyncDeletedPhotosApiData>

    /**
     * Same pattern as getSyncCatches, using modifiedAfter rather than deletedAfter.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/sync/locations")
    suspend fun getSyncLocations(
        @Header("Authorization") accessToken: String,
        @Query("modifiedAfter") modifiedAfter: String?
    ): Response<SyncLocationsApiData>


    ///api/chat
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/chat/conversations")
    suspend fun getChatConversations(@Header("Authorization") accessToken: String): Response<ChatConversationsResponse>

    /**
     * The conversation is chosen by personId in the path. A null from drops the parameter, so the
     * URL is just api/chat/{personId}; a value gives, for example, api/chat/7?from=120.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/chat/{personId}")
    suspend fun getChatMessages(
        @Header("Authorization") accessToken: String,
        @Path("personId") personId: Long,
        @Query("from") from: Long?
    ): Response<ChatMessagesResponse>

    /**
     * Returns the stored ChatMessageApiData. Its id is what patchChatMessage, deleteChatMessage
     * and postChatMedia take in their paths.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/chat")
    suspend fun postChatMessage(@Header("Authorization") accessToken: String, @Body requestBody: ChatMessageRequest): Response<ChatMessageApiData>

    /**
     * Reuses the ChatMessageRequest body type of postChatMessage; the target message is chosen by
     * messageId in the path.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @PATCH("api/chat/{messageId}")
    suspend fun patchChatMessage(
        @Header("Authorization") accessToken: String,
        @Path("messageId") messageId: Long,
        @Body requestBody: ChatMessageRequest
    ): Response<ChatMessageApiData>

    /**
     * Unlike most deletes here, this one returns a ChatMessageApiData body rather than Unit.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @DELETE("api/chat/{messageId}")
    suspend fun deleteChatMessage(@Header("Authorization") accessToken: String, @Path("messageId") messageId: Long): Response<ChatMessageApiData>

    /**
     * Media attaches to an existing message by its messageId, such as one returned by
     * postChatMessage. The file is an unnamed MultipartBody.Part.
     */
    @Multipart
    @POST("api/chat/{messageId}/media")
    suspend fun postChatMedia(
        @Header("Authorization") accessToken: String,
        @Path("messageId") messageId: Long,
        @Part file: MultipartBody.Part
    ): Response<MediaApiData>

    /**
     * Chat media is fetched by a String name, not an id, and streamed.
     */
    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/chat/media/{mediaName}")
    suspend fun getChatMedia(@Header("Authorization") accessToken: String, @Path("mediaName") mediaName: String): Response<ResponseBody>

    /**
     * Thumbnails use their own path but the same mediaName as getChatMedia.
     */
    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/chat/mediaThumbnail/{mediaName}")
    suspend fun getChatMediaThumbnail(@Header("Authorization") accessToken: String, @Path("mediaName") mediaName: String): Response<ResponseBody>

    ///api/notifications
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/notifications")
    suspend fun getNotifications(@Header("Authorization") accessToken: String, @Query("from") from: Long?): Response<NotificationsResponse>

    /**
     * Marks one notification read and returns a NotificationsResponse, the same type
     * getNotifications returns.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/notifications/read/{notificationId}")
    suspend fun postNotificationRead(
        @Header("Authorization") accessToken: String,
        @Path("notificationId") notificationId: Long
    ): Response<NotificationsResponse>

    /**
     * Removes one notification by id, returning no body.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @DELETE("api/notifications/{notificationId}")
    suspend fun deleteNotification(
        @Header("Authorization") accessToken: String,
        @Path("notificationId") notificationId: Long
    ): Response<Unit>

    ///api/people
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/people/friendSuggestions")
    suspend fun getFriendSuggestions(@Header("Authorization") accessToken: String): Response<FriendSuggestionsApiData>

    /**
     * This call and the five friend actions after it all send the same FriendRequest body and
     * return Unit. The endpoint path alone selects the action, and its result is read from the
     * status code.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/people/addFriend")
    suspend fun postAddFriend(@Header("Authorization") accessToken: String, @Body requestBody: FriendRequest): Response<Unit>

    /**
     * Same FriendRequest body as postAddFriend.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/people/acceptFriend")
    suspend fun postAcceptFriend(@Header("Authorization") accessToken: String, @Body requestBody: FriendRequest): Response<Unit>

    /**
     * Same FriendRequest body as postAddFriend.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/people/declineFriend")
    suspend fun postDeclineFriend(@Header("Authorization") accessToken: String, @Body requestBody: FriendRequest): Response<Unit>

    /**
     * Same FriendRequest body as postAddFriend.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/people/cancelAddFriend")
    suspend fun postCancelAddFriend(@Header("Authorization") accessToken: String, @Body requestBody: FriendRequest): Response<Unit>

    /**
     * Same FriendRequest body as postAddFriend.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/people/unfriend")
    suspend fun postUnfriend(@Header("Authorization") accessToken: String, @Body requestBody: FriendRequest): Response<Unit>

    /**
     * Same body type as the friend actions; the path selects removal from getFriendSuggestions
     * results.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/people/removeFromSuggestions")
    suspend fun postPeopleRemoveFromSuggestions(@Header("Authorization") accessToken: String, @Body requestBody: FriendRequest): Response<Unit>

    /**
     * The search criteria are sent as a JSON body over POST, not as query parameters.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/people/find")
    suspend fun postPeopleFind(@Header("Authorization") accessToken: String, @Body requestBody: PeopleFindRequest): Response<PeopleFindApiData>

    /**
     * Blocking takes only the userId in the path; no body is sent.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/people/{userId}/block")
    suspend fun postPeopleBlock(@Header("Authorization") accessToken: String, @Path("userId") userId: Long): Response<Unit>

    /**
     * Mirror of postPeopleBlock on the unblock path.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/people/{userId}/unblock")
    suspend fun postPeopleUnblock(@Header("Authorization") accessToken: String, @Path("userId") userId: Long): Response<Unit>

    /**
     * Returns the current user's friends; getUserFriends below returns another user's friends as
     * the same FriendsApiData type.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/people/friends")
    suspend fun getFriends(@Header("Authorization") accessToken: String): Response<FriendsApiData>

    /**
     * The userId path value selects whose friend list is returned.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/people/friends/{userId}")
    suspend fun getUserFriends(@Header("Authorization") accessToken: String, @Path("userId") userId: Long): Response<FriendsApiData>

    /**
     * getPeopleProfilePublic requests this same path with a PublicSecret header instead of the
     * access token.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/people/profile/{userId}")
    suspend fun getPeopleProfile(@Header("Authorization") accessToken: String, @Path("userId") userId: Long): Response<UserApiData>

    ///api/posts
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/posts")
    suspend fun postPost(@Header("Authorization") accessToken: String, @Body requestBody: PostApiDataRequest): Response<PostApiData>

    /**
     * Uses PUT with the same PostApiDataRequest type as postPost, sent to the path of an existing
     * post.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @PUT("api/posts/{postId}")
    suspend fun putPost(@Header("Authorization") accessToken: String, @Path("postId") postId: Long, @Body requestBody: PostApiDataRequest): Response<PostApiData>

    /**
     * Deletes a post by id, returning no body.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @DELETE("api/posts/{postId}")
    suspend fun deletePost(@Header("Authorization") accessToken: String, @Path("postId") postId: Long): Response<Unit>

    /**
     * Returns one post as PostApiData, the type postPost and putPost also return.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/{postId}")
    suspend fun getPost(@Header("Authorization") accessToken: String, @Path("postId") postId: Long): Response<PostApiData>

    /**
     * Both query values are nullable and are left out when null. For example, from = null and
     * audience = "x" produces api/posts/feed?audience=x.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/feed")
    suspend fun getFeed(@Header("Authorization") accessToken: String, @Query("from") from: Long?, @Query("audience") audience: String?): Response<FeedApiData>

    /**
     * The posts of one user, with the same optional from parameter as getFeed.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/user/{userId}")
    suspend fun getUserPosts(
        @Header("Authorization") accessToken: String,
        @Path("userId") userId: Long,
        @Query("from") from: Long?
    ): Response<PostsApiData>

    ///api/posts/{postId}/media

    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/media/{mediaName}")
    suspend fun getMedia(@Header("Authorization") accessToken: String, @Path("mediaName") mediaName: String): Response<ResponseBody>

    /**
     * Thumbnail counterpart of getMedia, keyed by the same mediaName.
     */
    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/mediaThumbnail/{mediaName}")
    suspend fun getMediaThumbnail(@Header("Authorization") accessToken: String, @Path("mediaName") mediaName: String): Response<ResponseBody>

    /**
     * The postId path value ties the upload to an existing post, such as one returned by postPost.
     * The result is a MediaApiData.
     */
    @Multipart
    @POST("api/posts/{postId}/media")
    suspend fun postMedia(
        @Header("Authorization") accessToken: String,
        @Path("postId") postId: Long,
        @Part file: MultipartBody.Part
    ): Response<MediaApiData>

    /**
     * Media is removed by post id together with its String name, both placed in the path.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @DELETE("api/posts/{postId}/media/{mediaName}")
    suspend fun deleteMedia(
        @Header("Authorization") accessToken: String,
        @Path("postId") postId: Long,
        @Path("mediaName") mediaName: String
    ): Response<Unit>

    ///api/posts/{postId}/like
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/posts/{postId}/like")
    suspend fun postPostLike(@Header("Authorization") accessToken: String, @Path("postId") postId: Long): Response<Unit>

    /**
     * postPostLike and deletePostLike share one path and differ only by HTTP method; this call
     * lists the users who liked the post.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/{postId}/likeUsers")
    suspend fun getPostLikesUsers(@Header("Authorization") accessToken: String, @Path("postId") postId: Long): Response<PostLikeUsersApiData>

    /**
     * Same path as postPostLike; the DELETE method removes the like.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @DELETE("api/posts/{postId}/like")
    suspend fun deletePostLike(@Header("Authorization") accessToken: String, @Path("postId") postId: Long): Response<Unit>


    ///api/posts/{postId}/comment
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/{postId}/comments")
    suspend fun getComments(@Header("Authorization") accessToken: String, @Path("postId") postId: Long): Response<CommentsApiData>

    /**
     * Posting uses the singular comment path, while getComments reads from the plural comments
     * path. The created CommentApiData is returned.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/posts/{postId}/comment")
    suspend fun postComment(@Header("Authorization") accessToken: String, @Path("postId") postId: Long, @Body requestBody: PostCommentRequest): Response<CommentApiData>

    /**
     * Unlike postComment, the edit returns Unit, so the updated comment is not echoed back.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @PATCH("api/posts/{postId}/comment/{commentId}")
    suspend fun patchComment(@Header("Authorization") accessToken: String, @Path("postId") postId: Long, @Path("commentId") commentId: Long, @Body requestBody: PostCommentRequest): Response<Unit>

    /**
     * Both the post and the comment are chosen through path values.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @DELETE("api/posts/{postId}/comment/{commentId}")
    suspend fun deleteComment(@Header("Authorization") accessToken: String, @Path("postId") postId: Long, @Path("commentId") commentId: Long): Response<Unit>

    ///api/posts/{postId}/report
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @POST("api/posts/{postId}/report")
    suspend fun postPostReport(@Header("Authorization") accessToken: String, @Path("postId") postId: Long, @Body requestBody: PostReportApiDataRequest): Response<Unit>


    ///api/public
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/people/profile/{userId}")
    suspend fun getPeopleProfilePublic(@Header("PublicSecret") publicSecret: String, @Path("userId") userId: Long): Response<UserApiData>

    /**
     * Each call in this group requests the same path as an authenticated call above. The only
     * difference is a PublicSecret header in place of Authorization, and the response types match
     * those counterparts.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/user/{userId}")
    suspend fun getUserPostsPublic(@Header("PublicSecret") publicSecret: String, @Path("userId") userId: Long, @Query("from") from: Long?): Response<PostsApiData>

    /**
     * Same path, optional query values and FeedApiData result as getFeed.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/feed")
    suspend fun getFeedPublic(@Header("PublicSecret") publicSecret: String, @Query("from") from: Long?, @Query("audience") audience: String?): Response<FeedApiData>

    /**
     * Same path and result type as getComments.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/{postId}/comments")
    suspend fun getCommentsPublic(@Header("PublicSecret") publicSecret: String, @Path("postId") postId: Long): Response<CommentsApiData>

    /**
     * Same path and result type as getPostLikesUsers.
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/{postId}/likeUsers")
    suspend fun getPostLikesUsersPublic(@Header("PublicSecret") publicSecret: String, @Path("postId") postId: Long): Response<PostLikeUsersApiData>

    /**
     * Same path as getUserIdPicture; the body is streamed and must be closed by the caller.
     */
    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/users/profilePicture/{profilePicId}")
    suspend fun getUserIdPicturePublic(@Header("PublicSecret") publicSecret: String, @Path("profilePicId") profilePicId: String): Response<ResponseBody>

    /**
     * Same path as getMedia, streamed.
     */
    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/media/{mediaName}")
    suspend fun getMediaPublic(@Header("PublicSecret") publicSecret: String, @Path("mediaName") mediaName: String): Response<ResponseBody>

    /**
     * Same path as getMediaThumbnail, streamed.
     */
    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("api/posts/mediaThumbnail/{mediaName}")
    suspend fun getMediaThumbnailPublic(@Header("PublicSecret") publicSecret: String, @Path("mediaName") mediaName: String): Response<ResponseBody>


    ///fishLibrary

    /**
     * Get fish library
     *
     * @param lang language, eg. "en"
     */
    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("fishLibrary")
    suspend fun getFishLibrary(@Header("Authorization") accessToken: String, @Query("lang") lang: String): Response<ResponseBody>

    /**
     * Get fish library version
     *
     * @param lang language, eg. "en"
     */
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("fishLibrary/version")
    suspend fun getFishLibraryVersion(@Header("Authorization") accessToken: String, @Query("lang") lang: String): Response<FishLibraryVersionResponse>

    /**
     * Get fish library image
     *
     * @param imageId image name
     */
    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("fishLibrary/image/{imageId}")
    suspend fun getFishLibraryImage(@Header("Authorization") accessToken: String, @Path("imageId") imageId: String): Response<ResponseBody>

    /**
     * Get fish library image thumbnail
     *
     * @param imageId image name
     */
    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("fishLibrary/thumbnail/{imageId}")
    suspend fun getFishLibraryImageThumbnail(@Header("Authorization") accessToken: String, @Path("imageId") imageId: String): Response<ResponseBody>

    /**
     * Get fish library map geo json data
     *
     * @param mapId map name
     * @param detailed whether the detailed map data set is requested
     */
    @Streaming
    @Headers(CONTENT_TYPE_JSON_HEADER)
    @GET("fishLibrary/geo/{mapId}")
    suspend fun getFishLibraryMap(@Header("Authorization") accessToken: String, @Path("mapId") mapId: String, @Query("detailed") detailed: Boolean): Response<ResponseBody>
}
