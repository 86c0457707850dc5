/*
 * Wraps the one string that Gson reads from the JSON key "public_key_encrypted", so that it can
 * pass through a Parcel as a single string.
 */
package com.quanerex.android.security.attestation.attestationPlus.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class PublicKeyResponse(
    @SerializedName("public_key_encrypted")
    val publicKeyEncrypted: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(publicKeyEncrypted)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublicKeyResponse> = object : Parcelable.Creator<PublicKeyResponse> {
            // Rebuilds the object from the one string that writeToParcel wrote. A null there makes
            // !! throw a NullPointerException rather than return a response without a value.
            override fun createFromParcel(source: Parcel): PublicKeyResponse = PublicKeyResponse(source.readString()!!)
            override fun newArray(size: Int): Array<PublicKeyResponse?> = arrayOfNulls(size)
        }
    }
}
