/*
 * Pairs a required icon string with an optional message and copies both to and from a Parcel in
 * that order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class EmptyState(val icon: String, val message: String?) : Parcelable {

    /**
     * icon is non-null, so a parcel whose first string is null makes the !! throw
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmptyState> {
        override fun createFromParcel(parcel: Parcel): EmptyState {
            return EmptyState(parcel)
        }

        override fun newArray(size: Int): Array<EmptyState?> {
            return arrayOfNulls(size)
        }
    }
}
