/*
 * Holds a row of text items and actions and writes each list to a Parcel as a count followed by
 * its elements, which createFromParcel reads back in the same order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class ItemRow(
    val textList: List<TextItem> = emptyList(),
    val inputAction: List<Action> = emptyList()
) : Parcelable {
    /**
     * TextItem is written with its own writeToParcel and no class name, so the reader calls
     * TextItem.CREATOR directly, while actions go through writeParcelable and readParcelable.
     */
    override fun writeToParcel(parcel: Parcel, _flags: Int) {
        parcel.writeInt(textList.size)
        textList.forEach { text ->
            text.writeToParcel(parcel, _flags)
        }
        parcel.writeInt(inputAction.size)
        inputAction.forEach { action ->
            parcel.writeParcelable(action, _flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ItemRow> {
        override fun createFromParcel(parcel: Parcel) = ItemRow(
            mutableListOf<TextItem>().apply {
                repeat(times = parcel.readInt()) {
                    add(TextItem.CREATOR.createFromParcel(parcel))
                }
            },
            mutableListOf<Action>().apply {
                repeat(times = parcel.readInt()) {
                    // Each action read back must be non-null or the !! throws.
                    add(parcel.readParcelable<Action>(ItemRow::class.java.classLoader)!!)
                }
            }
        )

        override fun newArray(size: Int): Array<ItemRow?> = arrayOfNulls(size)
    }
}
