/*
 * Carries a public key and an Android ID hash under the JSON keys "public_key" and
 * "android_id_hash". In a Parcel they are stored as two strings in that order.
 */
package com.quanerex.android.security.attestation.attestationPlus.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class PublicKeyRequest(
    @SerializedName("public_key")
    val publicKey: String,
    @SerializedName("android_id_hash")
    val androidIdHash: String
) : Parcelable {

    override fun describeContents() = 0

    /**
     * with returns the Unit of the last writeString, so this expression body matches the Unit
     * return type of the override.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(publicKey)
        writeString(androidIdHash)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublicKeyRequest> = object : Parcelable.Creator<PublicKeyRequest> {
            // The reads follow the write order, and a null string makes !! throw.
            override fun createFromParcel(source: Parcel): PublicKeyRequest =
                PublicKeyRequest(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int): Array<PublicKeyRequest?> = arrayOfNulls(size)
        }
    }
}
