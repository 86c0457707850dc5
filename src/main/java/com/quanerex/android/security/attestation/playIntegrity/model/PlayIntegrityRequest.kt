package com.quanerex.android.security.attestation.playIntegrity.model

import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

/** What the Play Integrity token is requested with: the server's nonce. */
@Model
class PlayIntegrityRequest(
    @SerializedName("nonce")
    val nonce: String?
) : Serializable
