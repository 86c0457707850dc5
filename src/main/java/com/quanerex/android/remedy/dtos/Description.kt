/*
 * Pairs a text with a BlockerStyleType color and parcels both, writing the color by enum constant
 * name. As a plain class rather than a data class, it compares by identity and has no generated
 * copy.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.types.BlockerStyleType

@Model
class Description(
    val text: String = "",
    val color: BlockerStyleType = BlockerStyleType.DEFAULT
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(color.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Description> = object : Parcelable.Creator<Description> {
            override fun createFromParcel(source: Parcel): Description {
                // valueOf throws IllegalArgumentException if the stored name matches no constant.
                // Both strings are written non-null, so the !! holds for parcels produced by
                // writeToParcel.
                return Description(source.readString()!!, BlockerStyleType.valueOf(source.readString()!!))
            }

            override fun newArray(size: Int): Array<Description?> {
                return arrayOfNulls(size)
            }
        }
    }
}
