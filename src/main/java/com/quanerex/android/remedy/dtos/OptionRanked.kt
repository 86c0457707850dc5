/*
 * Describes a ranked-option challenge with a title, an optional description and two optional
 * Action buttons, and moves it through an Android Parcel. Fields go out as title, description,
 * primary button, then secondary button. createFromParcel reads them back in that same order, so
 * the two buttons cannot be reordered on one side only.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * This class represent a [BaseChallenge] ranked option
 *
 * @see [BaseChallenge]
 */
@Model
class OptionRanked(
    override val title: String,
    override val description: String?,
    val primaryButton: Action?,
    val secondaryButton: Action?
) : BaseChallenge(title, description) {

    /**
     * Equal when title, description and both buttons are equal; hashCode combines the same four
     * fields with factor 31 and 0 for nulls.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OptionRanked) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (primaryButton != other.primaryButton) return false
        if (secondaryButton != other.secondaryButton) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (primaryButton?.hashCode() ?: 0)
        result = 31 * result + (secondaryButton?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OptionRanked(title=$title, description=$description, primaryButton=$primaryButton, " +
            "secondaryButton=$secondaryButton)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        // writeParcelable records the object's class name before its contents and writes a null
        // marker for a missing button, so no separate presence flag is needed here.
        dest.writeParcelable(primaryButton, flags)
        dest.writeParcelable(secondaryButton, flags)
    }

    companion object CREATOR : Parcelable.Creator<OptionRanked> {
        override fun createFromParcel(source: Parcel): OptionRanked {
            // OptionRanked's class loader lets readParcelable resolve the Action class named in
            // the parcel; the assertion on title matches the non-null title the writer sends.
            return OptionRanked(
                source.readString()!!,
                source.readString(),
                source.readParcelable(OptionRanked::class.java.classLoader),
                source.readParcelable(OptionRanked::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<OptionRanked?> {
            return arrayOfNulls(size)
        }
    }
}
