/*
 * Describes an icon by its source string and an optional size. Callers read the size through
 * imageSize, which defaults to BIG, while the raw value is kept for equality and parceling. The
 * parcel holds the source, a 0/1 flag, and, when the flag is 1, the enum constant's name.
 * createFromParcel reads these back in the same order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.types.ImageSizeType
import com.google.gson.annotations.SerializedName

/**
 * The JSON key size maps onto the private imageSizeType through SerializedName.
 */
@Model
data class SizableIcon(
    val src: String,
    @SerializedName("size") private val imageSizeType: ImageSizeType?
) : Parcelable {

    /**
     * Falls back to BIG when no size was given, so this getter never returns null.
     */
    val imageSize: ImageSizeType
    get() = imageSizeType ?: ImageSizeType.BIG

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SizableIcon) {
            return false
        }
        if (src != other.src) {
            return false
        }
        // Compares the raw nullable size. As a result, a null size and an explicit BIG are unequal
        // even though imageSize returns BIG for both.
        return imageSizeType == other.imageSizeType
    }

    override fun hashCode(): Int {
        var result = src.hashCode()
        result = 31 * result + (imageSizeType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SizableIcon(src=$src, imageSizeType=$imageSizeType)"
    }

    @Suppress("NOT_PUBLIC")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(src)
        if (imageSizeType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Stores the constant's name rather than its ordinal. On read, valueOf throws
            // IllegalArgumentException for a name that has no matching constant.
            parcel.writeString(imageSizeType.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SizableIcon> {
            override fun createFromParcel(parcel: Parcel) = SizableIcon(
                src = parcel.readString()!!,
                imageSizeType = if (parcel.readInt() == 0) null else ImageSizeType.valueOf(
                    parcel.readString()!!
                )
            )

            override fun newArray(size: Int): Array<SizableIcon?> = arrayOfNulls(size)

        }
    }
}
