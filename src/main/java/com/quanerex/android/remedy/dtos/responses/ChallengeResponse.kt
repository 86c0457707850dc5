/*
 * Carries a challenge result with an optional user, a flow status and optional expected errors,
 * and copies it into and out of an Android Parcel. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order, since the Parcel holds no field names.
 */
package com.quanerex.android.remedy.dtos.responses

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.Challenge
import com.quanerex.android.remedy.dtos.User

@Model
data class ChallengeResponse(
    val user: User?,
    @JvmField
    val challenge: Challenge,
    val flowStatus: String?,
    val errors: List<ExpectedErrorResponse>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChallengeResponse> = object : Parcelable.Creator<ChallengeResponse> {
            // Reads in write order: a 0/1 flag before the user, the challenge with no flag, the
            // status string, then a flag, a count and that many errors.
            override fun createFromParcel(parcel: Parcel) = ChallengeResponse(
                if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel),
                Challenge.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                    ExpectedErrorResponse.CREATOR.createFromParcel(parcel)
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<ChallengeResponse>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        user?.let { writeInt(1); it.writeToParcel(out, flags) } ?: writeInt(0)
        challenge.writeToParcel(out, flags)
        writeString(flowStatus)
        errors?.let { writeInt(1); writeInt(it.size); it.forEach { it.writeToParcel(out, flags) } }
            ?: writeInt(0)
        Unit
    }
}
