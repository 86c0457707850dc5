/*
 * Pairs an optional input value with a required display text and parcels both as strings, with the
 * input first.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class TextValue(
    var inputValue: String?,
    val text: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inputValue)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextValue> {
        override fun createFromParcel(parcel: Parcel): TextValue {
            // Reads in the order written, so a null text makes the !! throw; inputValue is a var
            // and can be changed after creation.
            return TextValue(
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TextValue?> {
            return arrayOfNulls(size)
        }
    }
}
