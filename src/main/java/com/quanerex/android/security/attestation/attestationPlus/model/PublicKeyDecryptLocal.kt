/*
 * Holds a public key, a long exp and an Android ID string, which Gson maps to "public_key", "exp"
 * and "android_id". The Parcel layout is string, long, string. The reader takes values by position
 * only, so any field that is added or moved must be changed in writeToParcel and CREATOR together.
 */
package com.quanerex.android.security.attestation.attestationPlus.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class PublicKeyDecryptLocal(
    @SerializedName("public_key")
    val publicKey: String,
    @SerializedName("exp")
    val exp: Long,
    @SerializedName("android_id")
    val androidId: String
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(publicKey)
            writeLong(exp)
            writeString(androidId)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PublicKeyDecryptLocal> {
            // Reads the values in the order they were written. A null in either string field makes
            // !! throw instead of building a partly filled object.
            override fun createFromParcel(source: Parcel) =
                PublicKeyDecryptLocal(
                    source.readString()!!,
                    source.readLong(),
                    source.readString()!!
                )
            override fun newArray(size: Int) = arrayOfNulls<PublicKeyDecryptLocal>(size)
        }
    }
}
