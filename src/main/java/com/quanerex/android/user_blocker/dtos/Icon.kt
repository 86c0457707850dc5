/*
 * Holds an optional icon name and URL, both defaulting to null, and carries them through a Parcel
 * as two strings.
 */
package com.quanerex.android.user_blocker.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class Icon(
    val name: String? = null,
    val url: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Icon> {
        /**
         * Reads name and then url, matching the write order. Nulls survive the round trip because
         * both fields are nullable.
         */
        override fun createFromParcel(parcel: Parcel): Icon {
            return Icon(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Icon?> {
            return arrayOfNulls(size)
        }
    }

}
