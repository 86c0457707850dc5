/*
 * Holds an alignment and a list of text lines, taken from the JSON key labels, and parcels them as
 * the enum constant's name followed by a string list.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.types.AlignType

@Model
data class TextArrayAlign(
    val align: AlignType = AlignType.CENTER,
    @SerializedName("labels") private var texts: MutableList<String>?
) : Parcelable {

    /**
     * A read-only view that never returns null: when texts is missing it yields an empty list.
     */
    val text: List<String>
        get() = texts ?: emptyList()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(align.name)
        // A null list is written as a marker, and createStringArrayList returns null for that
        // marker, so null survives the round trip.
        parcel.writeStringList(texts)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextArrayAlign> {
        override fun createFromParcel(parcel: Parcel): TextArrayAlign {
            return TextArrayAlign(
                AlignType.valueOf(parcel.readString()!!),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<TextArrayAlign?> {
            return arrayOfNulls(size)
        }
    }
}
