/*
 * Holds a search field's icon and placeholder text and copies both into a Parcel and back.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class InputSearch(
    private val icon: String?,
    val placeholder: String?
) : Parcelable {
    /**
     * Either string may be null, since writeString and readString carry null; the reader takes
     * them back in the order written, icon first.
     */
    override fun writeToParcel(parcel: Parcel, _flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(placeholder)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<InputSearch> {
        override fun createFromParcel(parcel: Parcel) = InputSearch(
                parcel.readString(),
                parcel.readString()
        )

        override fun newArray(size: Int): Array<InputSearch?> = arrayOfNulls(size)
    }
}
