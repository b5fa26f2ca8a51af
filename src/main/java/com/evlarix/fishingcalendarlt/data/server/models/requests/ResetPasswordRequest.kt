/*
 * Gson body wrapping one email string under the key email.
 */
package com.evlarix.fishingcalendarlt.data.server.models.requests

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest (
    @SerializedName("email") val email: String
)
