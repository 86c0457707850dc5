/*
 * Describes a navigation bar's title, optional icon and two optional flags, and round-trips them
 * through a Parcel with a 0/1 presence marker before every nullable field.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class Navbar(
    var title: String = "",
    var icon: NavbarIcon? = null,
    var transparent: Boolean?,
    @SerializedName("hide_back_action")
    var hideBackAction: Boolean?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        if (icon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            icon!!.writeToParcel(out, flags)
        }
        // A nullable Boolean takes two ints to keep its three states: null writes 0, true writes 1
        // then 1, and false writes 1 then 0.
        if (transparent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (transparent!!) 1 else 0)
        }
        if (hideBackAction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hideBackAction!!) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<Navbar> {

        /**
         * Reads mirror the write order, so each presence int is consumed before its value; the
         * icon is rebuilt with NavbarIcon.CREATOR because it was written inline, and title must be
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): Navbar {
            return Navbar(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else NavbarIcon.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Navbar?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Navbar> = Creator()
    }
}
