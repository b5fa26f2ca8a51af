/*
 * Carries a list of NotificationApiData plus a nullable next value, which is null when the JSON
 * omits the key or sends null.
 */
package com.evlarix.fishingcalendarlt.data.server.models.response

import com.google.gson.annotations.SerializedName
import com.evlarix.fishingcalendarlt.data.server.models.NotificationApiData

data class NotificationsResponse(
        @SerializedName("notifications")
        val notifications: ArrayList<NotificationApiData>,
        @SerializedName("next")
        val next: Long?,
)
