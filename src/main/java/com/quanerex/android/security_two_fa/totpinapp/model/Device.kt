package com.quanerex.android.security_two_fa.totpinapp.model

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName as c_2

/**
 * enabledAsFactor defaults to false, and every other field must be passed in.
 */
@Model
data class Device(
    @c_2("group_id")
    val groupId: String,
    @c_2("name")
    val name: String,
    @c_2("enabled_as_factor")
    val enabledAsFactor: Boolean = false,
    @c_2("fsuuid")
    val fsuuid: String,
    @c_2("android_id")
    val androidId: String,
)
