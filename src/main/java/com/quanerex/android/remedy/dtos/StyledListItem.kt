/*
 * Carries an optional icon string and a required label, and parcels them as two strings in
 * constructor order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class StyledListItem(
    val icon: String?,
    val label: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(label)
    }

    companion object CREATOR : Parcelable.Creator<StyledListItem> {
        /**
         * Reads the strings in write order; label must be non-null, so a null at that position
         * makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel): StyledListItem {
            return StyledListItem(
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StyledListItem?> {
            return arrayOfNulls(size)
        }
    }
}
