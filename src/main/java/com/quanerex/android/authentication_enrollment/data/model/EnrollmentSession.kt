package com.quanerex.android.authentication_enrollment.data.model

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * Represents an enrollment session.
 *
 * @property userId the user ID for whom the enrollment is being performed
 * @property accessToken the access token used for the enrollment
 * @property envelopes list of envelope tokens forwarded from the client app.
 */
@Model
data class EnrollmentSession(
    val userId: String,
    val accessToken: String,
    val envelopes: List<String>,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (userId, accessToken, envelopes) must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(accessToken)
        out.writeStringList(envelopes)
    }

    companion object CREATOR : Parcelable.Creator<EnrollmentSession> {
        /**
         * The `!!` calls throw NullPointerException if the parcel was not written by writeToParcel
         * above.
         */
        override fun createFromParcel(parcel: Parcel): EnrollmentSession {
            return EnrollmentSession(
                userId = parcel.readString()!!,
                accessToken = parcel.readString()!!,
                envelopes = parcel.createStringArrayList()!!,
            )
        }

        override fun newArray(size: Int): Array<EnrollmentSession?> {
            return arrayOfNulls(size)
        }
    }
}
