/*
 * Pairs an integer value with an error message and writes them to a Parcel as an int followed by a
 * string.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

/**
 * Defaults are 1 and an empty string, and Gson fills errorNessage from the JSON key error_message.
 */
@Model
data class ValueError(
    val value: Int = 1,
    @field:SerializedName("error_message") val errorNessage: String = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
        dest.writeString(errorNessage)
    }

    companion object CREATOR : Parcelable.Creator<ValueError> {
        /**
         * A null string in the parcel makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel) = ValueError(
            value = parcel.readInt(),
            errorNessage = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ValueError>(size)
    }
}
