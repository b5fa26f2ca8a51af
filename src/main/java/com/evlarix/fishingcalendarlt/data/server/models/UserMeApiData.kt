/*
 * Gson-mapped model of the signed-in user, carrying an email and counters besides the name and
 * picture id. It can be narrowed to a UserApiData for code that expects another user's shape, and
 * it has its own display helpers.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import app.core.AppContainer
import com.google.gson.annotations.SerializedName
import java.io.File

data class UserMeApiData (
    @SerializedName("id")
    val id: Long,
    @SerializedName("email")
    val email: String,
    @SerializedName("firstName")
    var firstName: String?,
    @SerializedName("lastName")
    var lastName: String?,
    @SerializedName("profilePicId")
    var profilePicId: String?,
    @SerializedName("pendingFriendRequests")
    var pendingFriendRequests: Long?,
    @SerializedName("unreadMessages")
    var unreadMessages: Long?
) {

    /**
     * Maps profilePicId to profilePicture and leaves every relationship and status field null, so
     * the result reads as not deleted and not a friend.
     */
    fun convertToNormalUserData(): UserApiData {
        return UserApiData(id, firstName, lastName, profilePicId, null, null, null, null, null, null, null)
    }

    /**
     * Uses the same "_profile.jpg" naming as getProfilePictureFileName, resolved under the images
     * cache directory; unlike that method, an empty id still yields a path.
     */
    val currentUserProfilePicturePath: String? get() {
        return if (profilePicId != null) {
            val fileName = "${profilePicId}_profile.jpg"
            File(AppContainer.getImagesCacheDir(), fileName).absolutePath
        } else {
            null
        }
    }

    fun getInitialsNameText(): String {
        var result = ""
        if (firstName != null) {
            val firstNameUC = firstName!!.uppercase()
            if (firstNameUC.isNotEmpty()) {
                result += firstNameUC.first()
            }
        }
        if (lastName != null) {
            val lastNameUC = lastName!!.uppercase()
            if (lastNameUC.isNotEmpty()) {
                result += lastNameUC.first()
            }
        }
        return result
    }

    /**
     * Has no blank handling: null names become empty, so a user with no names yields a single
     * space.
     */
    val fullNameText: String get() {
        return "${firstName ?: ""} ${lastName ?: ""}"
    }
}
