/*
 * Holds a public key string and a long exp value, which Gson maps to the JSON keys "public_key"
 * and "exp", and which can travel in an Android Parcel. The parcel layout is the string first and
 * then the long, so writeToParcel and CREATOR must keep that order.
 */
package com.quanerex.android.security.attestation.attestationPlus.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class PublicKeyDecrypt(
    @SerializedName("public_key")
    val publicKey: String,
    @SerializedName("exp")
    val exp: Long
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(publicKey)
            writeLong(exp)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PublicKeyDecrypt> {
            // If the key in the parcel is null, the !! throws a NullPointerException.
            override fun createFromParcel(source: Parcel) = PublicKeyDecrypt(source.readString()!!, source.readLong())
            override fun newArray(size: Int) = arrayOfNulls<PublicKeyDecrypt>(size)
        }
    }
}
