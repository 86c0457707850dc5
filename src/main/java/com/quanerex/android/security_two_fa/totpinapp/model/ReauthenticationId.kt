package com.quanerex.android.security_two_fa.totpinapp.model

import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * The reauthentication that confirms a scanned enrollment.
 */
@Model
data class ReauthenticationId(
    @SerializedName("reauthentication_id")
    val reauthenticationId: String,
)
