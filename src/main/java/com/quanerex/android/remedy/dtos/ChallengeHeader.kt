/*
 * Holds a challenge header's title, description and icon as nullable strings, and parcels them as
 * three strings in that order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class ChallengeHeader(
    val title: String?,
    val description: String?,
    val icon: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(icon)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChallengeHeader> {
            // Reads the strings back in the order writeToParcel wrote them, and null strings come
            // back as null. Reordering either side would shift values between fields.
            override fun createFromParcel(parcel: Parcel): ChallengeHeader {
                return ChallengeHeader(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ChallengeHeader?> {
                return arrayOfNulls(size)
            }
        }
    }
}
