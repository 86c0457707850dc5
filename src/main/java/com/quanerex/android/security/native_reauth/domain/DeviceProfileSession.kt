package com.quanerex.android.security.native_reauth.domain

import java.io.Serializable

/**
 * Serializable holder for one private value of any type.
 */
data class DeviceProfileSession(private val data: Any?) : Serializable
