/*
 * Holds the content of a pop-up: description, optional primary and secondary Action buttons, icon,
 * title and a ModalType. Gson maps primary_button and secondary_button onto the buttons.
 * writeToParcel and createFromParcel share a fixed order: description, primary, secondary, icon,
 * title, then the type. Changing one side without the other misaligns every later read.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.utils.ModalType
import com.google.gson.annotations.SerializedName

/**
 * Data object representing a POP UP DTO.
 */
@Model
class PopUp(
    val description: String?,
    @SerializedName("primary_button") val primaryButton: Action?,
    @SerializedName("secondary_button") val secondaryButton: Action?,
    val icon: String?,
    val title: String?,
    private val type: ModalType?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * type is private yet still takes part in equality, hashing and toString, so two pop-ups that
     * differ only in type are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PopUp) return false

        if (description != other.description) return false
        if (primaryButton != other.primaryButton) return false
        if (secondaryButton != other.secondaryButton) return false
        if (icon != other.icon) return false
        if (title != other.title) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = description?.hashCode() ?: 0
        result = 31 * result + (primaryButton?.hashCode() ?: 0)
        result = 31 * result + (secondaryButton?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PopUp(description=$description, primaryButton=$primaryButton, secondaryButton=$secondaryButton, " +
            "icon=$icon, title=$title, type=$type)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeParcelable(primaryButton, flags)
        dest.writeParcelable(secondaryButton, flags)
        dest.writeString(icon)
        dest.writeString(title)
        // The enum is stored as a flag plus its constant name rather than an ordinal, so
        // reordering ModalType constants does not change what is read back.
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(type.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<PopUp> {
        /**
         * Kotlin evaluates these arguments left to right, which keeps the reads in the same order
         * as the writes.
         */
        override fun createFromParcel(source: Parcel) = PopUp(
            source.readString(),
            source.readParcelable(PopUp::class.java.classLoader),
            source.readParcelable(PopUp::class.java.classLoader),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) {
                null
            } else {
                // valueOf throws IllegalArgumentException if the stored name matches no ModalType
                // constant.
                ModalType.valueOf(source.readString()!!)
            }

        )

        override fun newArray(size: Int) = arrayOfNulls<PopUp>(size)
    }
}
