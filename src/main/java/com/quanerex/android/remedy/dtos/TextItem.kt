/*
 * Describes a text entry with a type, an optional input type, an optional list of TextValue and a
 * default text. It parcels these with the nested TextValue entries written by their own
 * writeToParcel, and CREATOR reads them back in the same order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class TextItem(
    val type: String,
    var inputType: String?,
    private var textValues: MutableList<TextValue>?,
    val defaultText: String?
): Parcelable {

    /**
     * A non-null read-only view that returns an empty list when textValues is null.
     */
    val textValue: List<TextValue>
        get() = textValues ?: emptyList()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(inputType)
        // Writes a 0/1 presence flag, then the count and each TextValue; the !! is needed because
        // a var property cannot be smart-cast after the null check. For example, one value writes
        // 1, 1, then that value's inputValue and text.
        when (textValues) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1) //To indicate that the object is not null
                parcel.writeInt(textValues!!.size)
                textValues!!.forEach { textValue -> textValue.writeToParcel(parcel, flags) }
            }
        }
        parcel.writeString(defaultText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextItem> {
        override fun createFromParcel(parcel: Parcel): TextItem {
            return TextItem(
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else ArrayList<TextValue>().apply {
                    // The count is read before the first element, each pass reads one TextValue,
                    // and this@apply names the list being filled.
                    for (action in 0 until parcel.readInt()) this@apply.add(TextValue.CREATOR.createFromParcel(parcel))
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TextItem?> {
            return arrayOfNulls(size)
        }
    }
}
