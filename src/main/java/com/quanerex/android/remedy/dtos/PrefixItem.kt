/*
 * Holds a label and type pair, written to and read from a Parcel in that order. As a data class it
 * gets generated equals, hashCode and toString over both fields, so Prefix lists of these compare
 * by content.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * This class represent a [PrefixItem] with [Strings]
 *
 */
@Model
data class PrefixItem(
    val label: String?,
    val type: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        out.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<PrefixItem> {
        override fun createFromParcel(parcel: Parcel) = PrefixItem(parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<PrefixItem>(size)
    }
}
