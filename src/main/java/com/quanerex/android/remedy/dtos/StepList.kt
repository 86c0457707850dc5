/*
 * Pairs an optional Header with an optional list of StepAction and parcels both, handing each
 * nested object to its own writeToParcel and CREATOR. Each nullable part is preceded by a 0/1
 * presence flag, and the list also by its size, so reader and writer must keep the same order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class StepList(
    val header: Header?,
    val items: MutableList<StepAction>?
    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        when (header) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                header.writeToParcel(parcel, flags)
            }
        }
        // The items layout is flag, then count, then each StepAction. For example, two items write
        // 1, 2, action, action, while an empty list writes 1, 0 and reads back as an empty list
        // rather than null.
        when(items) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(items.size)
                items.forEach { item -> item.writeToParcel(parcel, flags) }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StepList> {
        override fun createFromParcel(parcel: Parcel): StepList {
            return StepList(
                if (parcel.readInt() == 0) null else Header.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ArrayList<StepAction>().apply {
                    // The count is read once, when the range is built and before any element; the
                    // loop variable is unused and each pass reads one StepAction. Reading always
                    // yields an ArrayList.
                    for (action in 0 until parcel.readInt()) this.add(StepAction.CREATOR.createFromParcel(parcel))
                }
            )
        }

        override fun newArray(size: Int): Array<StepList?> {
            return arrayOfNulls(size)
        }
    }
}
