/*
 * Gson model holding four separate UserApiData lists, one per relationship state: friends, sent
 * invitations, friend requests and blocked users.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class FriendsApiData(
    @SerializedName("friends")
    val friends: ArrayList<UserApiData>,
    @SerializedName("sentInvitations")
    val sentInvitations: ArrayList<UserApiData>,
    @SerializedName("friendRequests")
    val friendRequests: ArrayList<UserApiData>,
    @SerializedName("blockedUsers")
    val blockedUsers: ArrayList<UserApiData>,
)
