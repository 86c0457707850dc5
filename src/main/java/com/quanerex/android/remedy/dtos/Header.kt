/*
 * Holds a header's title and icon and parcels them as two strings, written and read back in the
 * same order, with nulls preserved.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class Header(val title: String?, val icon: String?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Header> = object : Parcelable.Creator<Header> {
            override fun createFromParcel(parcel: Parcel) = Header(
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<Header?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The title must be written before the icon, because CREATOR reads the title first.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(icon)
    }
}
