/*
 * Holds an optional text and type string and writes them to a Parcel in that order, which
 * FilteredItemRow relies on when it stores these rows inline without a class name.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class FilteredRowText(val text: String?, val type: String?) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The write order must match the two reads in the Parcel constructor, and either string may
     * come back null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilteredRowText> {
        override fun createFromParcel(parcel: Parcel): FilteredRowText {
            return FilteredRowText(parcel)
        }

        override fun newArray(size: Int): Array<FilteredRowText?> {
            return arrayOfNulls(size)
        }
    }
}
