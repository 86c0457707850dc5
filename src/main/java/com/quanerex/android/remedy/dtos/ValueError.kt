package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName as c_2

@Model
data class ValueError(
    val value: Int = 1,
    @field:c_2("error_message") val errorNessage: String = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
        dest.writeString(errorNessage)
    }

    companion object CREATOR : Parcelable.Creator<ValueError> {
        override fun createFromParcel(parcel: Parcel) = ValueError(
            value = parcel.readInt(),
            errorNessage = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<ValueError>(size)
    }
}
