/*
 * Gson-mapped model of another user as the server reports them, with helpers that turn the raw
 * fields into display text and a profile picture file name. Flags such as deleted and friend
 * arrive as nullable integers, which isUserDeleted and isUserFriend interpret. The first-name and
 * full-name helpers check deletion first, so a deleted user shows a bracketed localized label
 * instead of a name.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import app.core.AppContainer
import app.res.AppStringIds
import com.google.gson.annotations.SerializedName

data class UserApiData (
    @SerializedName("id")
    val id: Long,
    @SerializedName("firstName")
    var firstName: String?,
    @SerializedName("lastName")
    var lastName: String?,
    @SerializedName("profilePicture")
    var profilePicture: String?,
    @SerializedName("friendRequest")
    val friendRequest: Int?,
    @SerializedName("sentInvitation")
    val sentInvitation: Int?,
    @SerializedName("friend")
    var friend: Int?,
    @SerializedName("numFriends")
    val numFriends: Int?,
    @SerializedName("numMutualFriends")
    val numMutualFriends: Int?,
    @SerializedName("deleted")
    var deleted: Int?,
    @SerializedName("isBlocked")
    var isBlocked: Int?
) {

    companion object {
        const val PROFILE_PIC_FILE_SUFFIX = "_profile"
    }

    /**
     * Falls back to the last name when the first is null or blank, and to an empty string when
     * both are; e.g. firstName " " and lastName "Smith" gives "Smith".
     */
    fun getFirstNameText(): String {
        if (isUserDeleted) return "[${AppContainer.appContext.getString(AppStringIds.deletedUser)}]"

        return if (firstName.isNullOrBlank() == false) {
            firstName ?: ""
        } else if (lastName.isNullOrBlank() == false) {
            lastName ?: ""
        } else {
            ""
        }
    }

    /**
     * Joins both names with one space only when both are non-blank; otherwise it delegates to
     * getFirstNameText, so a lone surname still shows.
     */
    val fullNameText: String get() {
        if (isUserDeleted) return "[${AppContainer.appContext.getString(AppStringIds.deletedUser)}]"
        if (firstName.isNullOrBlank() || lastName.isNullOrBlank()) return getFirstNameText()

        return "${firstName ?: ""} ${lastName ?: ""}"
    }

    /**
     * Only the exact value 1 counts as deleted; null or any other number means not deleted.
     */
    val isUserDeleted: Boolean get() {
        return deleted?.toInt() == 1
    }

    /**
     * Any positive friend value counts as a friend; null is treated as 0.
     */
    fun isUserFriend(): Boolean {
        return (friend?.toInt() ?: 0) > 0
    }

    /**
     * Appends "_profile.jpg" to the picture id, e.g. "abc" becomes "abc_profile.jpg"; a null or
     * empty id gives null.
     */
    fun getProfilePictureFileName(): String? {
        return if (profilePicture != null && profilePicture!!.length > 0) {
            profilePicture + PROFILE_PIC_FILE_SUFFIX + ".jpg"
        } else {
            null
        }
    }

    /**
     * Takes the first character of each uppercased name, skipping null or empty ones, so "ann" and
     * "lee" give "AL" and a missing last name gives one letter. Unlike the name getters, it
     * ignores the deleted flag.
     */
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

    fun isProfilePictureAvailable(): Boolean {
        return profilePicture.isNullOrEmpty() == false
    }
}
