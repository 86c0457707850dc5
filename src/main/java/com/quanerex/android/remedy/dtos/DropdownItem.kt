/*
 * Carries a dropdown's editable and required flags, a type string and an optional list of Item
 * entries, and moves them through an Android Parcel. writeToParcel and the Parcel constructor must
 * use the same field order: two booleans stored as ints, the type string, then a presence marker,
 * a count and each Item.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
data class DropdownItem(
    private var editable: Boolean,
    private var required: Boolean,
    private val type: String?,
    @SerializedName("items") private val item: List<Item>?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // A leading 0 restores a null list, so null and empty stay distinct; a two-item list
            // arrives as 1, 2, then both Items.
            val s = parcel.readInt()
            ArrayList<Item>(s).apply {
                for (i in 0 until s)
                        add(parcel.readParcelable<Item>(DropdownItem::class.java.classLoader)!!)
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (editable) 1 else 0)
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeString(type)
        if (item == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(item.size)
            for (i in item) {
                parcel.writeParcelable(i, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DropdownItem> {
        override fun createFromParcel(parcel: Parcel): DropdownItem {
            return DropdownItem(parcel)
        }

        override fun newArray(size: Int): Array<DropdownItem?> {
            return arrayOfNulls(size)
        }
    }
}
