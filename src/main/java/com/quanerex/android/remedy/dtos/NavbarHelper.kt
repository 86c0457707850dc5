/*
 * Holds a link and its display text and parcels them as two strings, link first, which Creator
 * reads back in that order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class NavbarHelper(
    var link: String = "",
    var text: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(link)
        out.writeString(text)
    }

    class Creator : Parcelable.Creator<NavbarHelper> {

        /**
         * Both strings are asserted non-null with !!, matching the non-null properties that were
         * written.
         */
        override fun createFromParcel(parcel: Parcel): NavbarHelper {
            return NavbarHelper(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NavbarHelper?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavbarHelper> = Creator()
    }
}
