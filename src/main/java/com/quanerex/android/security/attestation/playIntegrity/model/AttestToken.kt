/*
 * Carries the attestation server's token, which is read from JSON through the SerializedName keys
 * and passed across a Parcel by hand. used is the only var, so a token can be marked as spent
 * after it is read.
 */
package com.quanerex.android.security.attestation.playIntegrity.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * The attestation server's token: its value, when it expires (epoch milliseconds) and whether it
 * was already used.
 */
@Model
class AttestToken(
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("expires_at")
    val expiresAt: Long = 0,
    @SerializedName("used")
    var used: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        dest.writeLong(expiresAt)
        // The flag is written as an int, 1 or 0, and the Creator treats only exactly 1 as true.
        dest.writeInt(if (used) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttestToken> = object : Parcelable.Creator<AttestToken> {
            // The arguments are read in write order: value, expiresAt, then used.
            override fun createFromParcel(source: Parcel) =
                AttestToken(source.readString(), source.readLong(), source.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<AttestToken>(size)
        }
    }
}
