/*
 * Carries the server's Play Integrity order, either from the JSON keys type and request or across
 * a Parcel. Only the type's name and the nonce are parcelled, and the request is rebuilt around
 * the nonce on read.
 */
package com.quanerex.android.security.attestation.playIntegrity.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * The server's order for a Play Integrity token: its type and request. It is valid only with a
 * nonce to request it with.
 */
@Model
class PlayIntegrityToken(
    @SerializedName("type")
    val type: TokenPIType = TokenPIType.CLASSIC,
    @SerializedName("request")
    val request: PlayIntegrityRequest = PlayIntegrityRequest(null)
) : Parcelable {

    /**
     * False for a null or empty nonce. A null nonce is also what the default request holds when no
     * request is given.
     */
    val isValid: Boolean
        get() = !request.nonce.isNullOrEmpty()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is written by its name, for example STANDARD. valueOf on read needs that exact
        // name, and a null or unknown name throws.
        dest.writeString(type.name)
        dest.writeString(request.nonce)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayIntegrityToken> = object : Parcelable.Creator<PlayIntegrityToken> {
            override fun createFromParcel(source: Parcel) =
                PlayIntegrityToken(TokenPIType.valueOf(source.readString()!!), PlayIntegrityRequest(source.readString()))

            override fun newArray(size: Int) = arrayOfNulls<PlayIntegrityToken>(size)
        }
    }
}
