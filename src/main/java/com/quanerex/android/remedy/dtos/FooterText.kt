/*
 * Holds the alignment, size, color and label of a footer text and flattens them into an Android
 * Parcel. writeToParcel writes each nullable enum as an int flag followed by its constant name,
 * then the two strings. CREATOR.createFromParcel reads the same fields in the same order, so the
 * two methods must change together.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.types.AlignType
import com.quanerex.android.remedy.dtos.types.TextSize

/**
 * data model for a footer text
 * property align [AlignType]
 * property size [TextSize]
 * property color
 * property label
 */
@Model
data class FooterText(
    val align: AlignType? = AlignType.CENTER,
    val size: TextSize? = TextSize.XSMALL,
    val color: String? = null,
    val label: String? = ""
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FooterText> = object : Parcelable.Creator<FooterText> {
            override fun createFromParcel(parcel: Parcel): FooterText {
                // A null enum read here stays null and does not fall back to the CENTER or XSMALL
                // defaults, because every argument is passed explicitly.
                return FooterText(
                    if (parcel.readInt() == 0) null else AlignType.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else TextSize.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<FooterText?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag lets the reader skip valueOf for a missing value: CENTER writes 1 then
        // "CENTER", while null writes only 0.
        if (align == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(align.name)
        }
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(size.name)
        }
        // No flag is needed here, since writeString and readString carry null strings through as
        // null.
        parcel.writeString(color)
        parcel.writeString(label)
    }
}
