/*
 * Carries only a title alignment, CENTER by default, and parcels it as the enum constant's name.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable

import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.types.AlignType

@Model
data class TitleProperties (val align: AlignType= AlignType.CENTER) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(align.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TitleProperties> {
        override fun createFromParcel(parcel: Parcel): TitleProperties {
            // Converts the stored name back with valueOf, which throws IllegalArgumentException
            // for a string that is not an AlignType name; the !! throws if the string is null.
            return TitleProperties(
                AlignType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<TitleProperties?> {
            return arrayOfNulls(size)
        }
    }
}
