/*
 * Carries a titled message with a visual type and hierarchy, and flattens it to and from an
 * Android Parcel as four strings in a fixed order that Creator reads back in that same order; the
 * two enums travel as their constant names.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.types.AndesHierarchy
import com.quanerex.android.remedy.dtos.types.AndesType

@Model
data class Message(
    val title: String? = null,
    val body: String = "",
    val type: AndesType = AndesType.NEUTRAL,
    var hierarchy: AndesHierarchy = AndesHierarchy.QUIET
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(body)
        // Enums are written by name, so Creator restores them with valueOf, and a name missing
        // from the enum at read time throws IllegalArgumentException.
        out.writeString(type.name)
        out.writeString(hierarchy.name)
    }

    class Creator : Parcelable.Creator<Message> {

        override fun createFromParcel(parcel: Parcel): Message {
            return Message(
                parcel.readString(),
                parcel.readString()!!,
                AndesType.valueOf(parcel.readString()!!),
                AndesHierarchy.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Message> = Creator()
    }
}
