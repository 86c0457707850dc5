/*
 * Gson maps the device record from snake_case JSON keys. As a data class, its equality and
 * hashCode cover all five fields, and enabledAsFactor defaults to false.
 */
package com.quanerex.android.security_two_fa.totpinapp.model

import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
data class Device(
    @SerializedName("group_id")
    val groupId: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("enabled_as_factor")
    val enabledAsFactor: Boolean = false,
    @SerializedName("fsuuid")
    val fsuuid: String,
    @SerializedName("android_id")
    val androidId: String,
)
