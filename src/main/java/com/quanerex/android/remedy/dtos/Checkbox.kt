/*
 * Describes one checkbox with an id, a target, a mutable checked state, its text and labels taken
 * from the "labels" JSON key. It parcels these fields in declaration order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
data class Checkbox(
    val id: String? = null,
    val target: String? = null,
    var isChecked: Boolean = false,
    val text: String = "",
    @field:SerializedName("labels")
    val labelsList: List<String>? = emptyList()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(target)
        // The state is written as 1 or 0, and on read any non-zero value means checked.
        dest.writeInt(if (isChecked) 1 else 0)
        dest.writeString(text)
        dest.writeStringList(labelsList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Checkbox> = object : Parcelable.Creator<Checkbox> {
            override fun createFromParcel(source: Parcel): Checkbox {
                // text is declared non-null, so its read is asserted with !!. writeToParcel always
                // puts a string in that slot.
                return Checkbox(
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0,
                    source.readString()!!,
                    source.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<Checkbox?> {
                return arrayOfNulls(size)
            }
        }
    }
}
