/*
 * Request body with a public key and a token list, named public_key and tokens in JSON, that can
 * be written to a Parcel and rebuilt from one.
 */
package com.quanerex.android.authentication_enrollment.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class EnrollmentUpdatePublicKeyBody (
    @SerializedName("public_key")
    private val publicKey: String,
    @SerializedName("tokens")
    private val tokens: List<String>,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(publicKey)
        out.writeStringList(tokens)
    }

    companion object CREATOR : Parcelable.Creator<EnrollmentUpdatePublicKeyBody> {
        override fun createFromParcel(parcel: Parcel): EnrollmentUpdatePublicKeyBody {
            // Reads the string and then the list, in the order writeToParcel wrote them; a null in
            // either slot throws through !!.
            return EnrollmentUpdatePublicKeyBody(
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<EnrollmentUpdatePublicKeyBody?> {
            return arrayOfNulls(size)
        }
    }

}
