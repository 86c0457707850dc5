/*
 * Holds a public key and its kid, read from the JSON fields public_key and kid, and can be passed
 * in a Parcel. writeToParcel writes the two strings in order, and createFromParcel reads them back
 * in that same order.
 */
package com.quanerex.android.authentication_enrollment.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class EnrollmentGetPublicKeyResponse(
    @SerializedName("public_key")
    val publicKey: String,
    @SerializedName("kid")
    val kid: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(publicKey)
        out.writeString(kid)
    }

    companion object CREATOR : Parcelable.Creator<EnrollmentGetPublicKeyResponse> {
        override fun createFromParcel(parcel: Parcel): EnrollmentGetPublicKeyResponse {
            // Both reads use !!, so a Parcel holding a null string in either slot throws here.
            return EnrollmentGetPublicKeyResponse(
                publicKey = parcel.readString()!!,
                kid = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<EnrollmentGetPublicKeyResponse?> {
            return arrayOfNulls(size)
        }
    }
}
