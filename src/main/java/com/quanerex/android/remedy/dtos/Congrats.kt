/*
 * Describes a congratulations screen: a title, an optional description, up to four optional
 * actions, an icon, a style and a timer, with Parcel support. writeToParcel and createFromParcel
 * handle the fields in the same fixed order. Adding or moving a field therefore needs the same
 * change on both sides.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.types.BlockerStyleType

@Model
data class Congrats(
    val title: String = "",
    val description: String? = null,
    val closeButton: Action? = null,
    val primaryButton: Action? = null,
    val secondaryButton: Action? = null,
    val tertiaryButton: Action? = null,
    val icon: String = "",
    val style: BlockerStyleType = BlockerStyleType.DEFAULT,
    val timer: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        // writeParcelable accepts null and records the concrete class, so each readParcelable
        // below returns null or rebuilds the action with the given class loader.
        dest.writeParcelable(closeButton, flags)
        dest.writeParcelable(primaryButton, flags)
        dest.writeParcelable(secondaryButton, flags)
        dest.writeParcelable(tertiaryButton, flags)
        dest.writeString(icon)
        // The style travels as its enum constant name. valueOf on read throws if the name matches
        // no BlockerStyleType constant.
        dest.writeString(style.name)
        dest.writeInt(timer)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Congrats> {
            override fun createFromParcel(source: Parcel): Congrats {
                // title and icon are non-null, so their reads are asserted with !!.
                return Congrats(
                    source.readString()!!,
                    source.readString(),
                    source.readParcelable(Congrats::class.java.classLoader),
                    source.readParcelable(Congrats::class.java.classLoader),
                    source.readParcelable(Congrats::class.java.classLoader),
                    source.readParcelable(Congrats::class.java.classLoader),
                    source.readString()!!,
                    BlockerStyleType.valueOf(source.readString()!!),
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<Congrats?> {
                return arrayOfNulls(size)
            }
        }
    }
}
