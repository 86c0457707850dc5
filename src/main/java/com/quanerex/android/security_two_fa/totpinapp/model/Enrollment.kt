/*
 * Gson maps an enrollment id and its secret from the JSON keys enrollment_id and secret;
 * data-class equality covers both.
 */
package com.quanerex.android.security_two_fa.totpinapp.model

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
data class Enrollment(
    @SerializedName("enrollment_id")
    val enrollmentId: String,
    @SerializedName("secret")
    val secret: String,
)
