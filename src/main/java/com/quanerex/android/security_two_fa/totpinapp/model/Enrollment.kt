package com.quanerex.android.security_two_fa.totpinapp.model

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are non-null. Each key is the snake_case name given in its annotation.
 */
@Model
data class Enrollment(
    @c_2("enrollment_id")
    val enrollmentId: String,
    @c_2("secret")
    val secret: String,
)
