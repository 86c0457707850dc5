/*
 * A reauthentication result read from JSON, with the operation id under the aud key; metadata is
 * the only field without a default.
 */
package com.quanerex.android.security.native_reauth.domain

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReauthResult(
    @SerializedName("reauth_id") var reauthId: String? = null,
    @SerializedName("reauth_token") var reauthToken: String? = null,
    @SerializedName("metadata") var metadata: Metadata,
    @SerializedName("aud") var operationId: String? = null
) : Serializable
