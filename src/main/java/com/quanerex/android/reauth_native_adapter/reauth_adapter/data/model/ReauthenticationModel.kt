package com.quanerex.android.reauth_native_adapter.reauth_adapter.data.model

import java.io.Serializable

/**
 * Reauthentication Model
 */
data class ReauthenticationModel(
    val reauthToken: String,
    val reauthId: String,
    val operationId: String
) : Serializable
