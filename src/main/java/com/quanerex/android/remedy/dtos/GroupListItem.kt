/*
 * Represents a titled section holding group items and an optional message, and makes it
 * Parcelable. writeToParcel emits the title, the item count, each GroupItem's fields inline and
 * then a flagged message. CREATOR.createFromParcel consumes the same sequence, delegating each
 * item to GroupItem.CREATOR.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * A group list item
 * @property title indicates the description inside a list
 * @property items list of [GroupItem]
 * @property message is the [Message] of item
 */
@Model
data class GroupListItem(
    val title: String = "",
    val items: List<GroupItem> = mutableListOf(),
    val message: Message? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupListItem> = object : Parcelable.Creator<GroupListItem> {
            override fun createFromParcel(parcel: Parcel): GroupListItem {
                // The title is read with !!, so a null title in the parcel throws instead of
                // taking the empty default.
                val title = parcel.readString()!!
                // The count written by writeToParcel says how many GroupItem records follow
                // inline, for example 3 means three back-to-back item encodings.
                val listSize = parcel.readInt()
                val list = ArrayList<GroupItem>(listSize)
                for (i in 0 until listSize) {
                    list.add(GroupItem.CREATOR.createFromParcel(parcel))
                }

                return GroupListItem(
                    title = title,
                    items = list,
                    message = if (parcel.readInt() == 0) null else Message.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<GroupListItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, flags)
        }
        // The message flag sits after the items, so it is only reached once every item has been
        // fully read.
        if (message == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            message.writeToParcel(parcel, flags)
        }
    }
}
