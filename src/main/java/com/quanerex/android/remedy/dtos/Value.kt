/*
 * Holds one selectable value with its display fields, an optional PopUp and a recommended flag,
 * and flattens it to a Parcel. createFromParcel must read the fields in the exact order
 * writeToParcel writes them.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class Value(
    val id: String?,
    val label: String?,
    val value: String,
    private val link: String?,
    private val icon: String?,
    private val viewType: String?,
    private val type: String?,
    val popUp: PopUp?,
    val description: String?,
    val recommended: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(label)
        dest.writeString(value)
        dest.writeString(link)
        dest.writeString(icon)
        dest.writeString(viewType)
        dest.writeString(type)
        // A presence flag comes before popUp: 1 followed by PopUp's own fields, or 0 alone when it
        // is null.
        popUp?.let {
            dest.writeInt(1)
            popUp.writeToParcel(dest, flags)
        } ?: run { dest.writeInt(0) }
        dest.writeString(description)
        // The Boolean is stored as an Int: 1 for true, 0 for false.
        dest.writeInt(if (recommended) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Value> {
        /**
         * value is non-null, so the !! throws if the parcel holds a null string in that slot.
         */
        override fun createFromParcel(parcel: Parcel) = Value(
            id = parcel.readString(),
            label = parcel.readString(),
            value = parcel.readString()!!,
            link = parcel.readString(),
            icon = parcel.readString(),
            viewType = parcel.readString(),
            type = parcel.readString(),
            popUp = if (parcel.readInt() != 0) PopUp.createFromParcel(parcel) else null,
            description = parcel.readString(),
            recommended = parcel.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<Value>(size)
    }
}
