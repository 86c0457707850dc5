package com.quanerex.android.security.native_reauth.domain

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Carries the device_id read from JSON in a private field.
 */
data class Metadata(@SerializedName("device_id") private var deviceId: String? = null) : Serializable
