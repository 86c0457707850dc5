/*
 * Request body carrying a public key, session type, symmetric key, enroll type, kid and token
 * list, written to JSON under the snake_case names in its annotations. It can also be passed in a
 * Parcel. All fields are private, so values go in only through the constructor or a Parcel.
 */
package com.quanerex.android.authentication_enrollment.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class EnrollmentSavePublicKeyBody(
    @SerializedName("public_key")
    private val publicKey: String,
    @SerializedName("session_type")
    private val sessionType: String,
    @SerializedName("symmetric_key")
    private val symmetricKey: String,
    @SerializedName("enroll_type")
    private val enrollType: String,
    @SerializedName("kid")
    private val kid: String,
    @SerializedName("tokens")
    private val tokens: List<String>,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the positional arguments in createFromParcel: five strings, then
     * the token list. Reordering either side swaps fields without any error.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(publicKey)
        out.writeString(sessionType)
        out.writeString(symmetricKey)
        out.writeString(enrollType)
        out.writeString(kid)
        out.writeStringList(tokens)
    }

    companion object CREATOR : Parcelable.Creator<EnrollmentSavePublicKeyBody> {
        override fun createFromParcel(parcel: Parcel): EnrollmentSavePublicKeyBody {
            // Arguments follow the write order; a null in any string slot or in the list fails on
            // !!.
            return EnrollmentSavePublicKeyBody(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<EnrollmentSavePublicKeyBody?> {
            return arrayOfNulls(size)
        }
    }
}
