/*
 * Describes an error or blocking screen of a challenge: a title and optional description passed to
 * BaseChallenge, an icon string, a style, up to four optional actions and an optional congrats
 * flag. Every constructor parameter has a default, so an instance can be built with any subset of
 * arguments. writeToParcel and CREATOR write and read the same nine fields in the same order, and
 * equals, hashCode and toString cover all nine.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.types.BlockerStyleType

@Model
class ChallengeError(
    override val title: String = "",
    override val description: String? = null,
    val icon: String = "",
    var style: BlockerStyleType = BlockerStyleType.DEFAULT,
    val closeButton: Action? = null,
    val primaryButton: Action? = null,
    val secondaryButton: Action? = null,
    val tertiaryButton: Action? = null,
    val isCongrats: Boolean? = false
) : BaseChallenge(title, description) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChallengeError) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (icon != other.icon) return false
        if (style != other.style) return false
        if (closeButton != other.closeButton) return false
        if (primaryButton != other.primaryButton) return false
        if (secondaryButton != other.secondaryButton) return false
        if (tertiaryButton != other.tertiaryButton) return false
        if (isCongrats != other.isCongrats) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + icon.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + (closeButton?.hashCode() ?: 0)
        result = 31 * result + (primaryButton?.hashCode() ?: 0)
        result = 31 * result + (secondaryButton?.hashCode() ?: 0)
        result = 31 * result + (tertiaryButton?.hashCode() ?: 0)
        result = 31 * result + (isCongrats?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return ("ChallengeError(title=$title, description=$description, icon=$icon, style=$style, " +
            "closeButton=$closeButton, primaryButton=$primaryButton, secondaryButton=$secondaryButton, " +
            "tertiaryButton=$tertiaryButton, isCongrats=$isCongrats)")
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(title)
            writeString(description)
            writeString(icon)
            // The enum is stored by name and rebuilt with valueOf, so renaming a BlockerStyleType
            // constant changes the parcel contents, and valueOf throws on an unknown name.
            writeString(style.name)
            writeParcelable(closeButton, flags)
            writeParcelable(primaryButton, flags)
            writeParcelable(secondaryButton, flags)
            writeParcelable(tertiaryButton, flags)
            // isCongrats takes one or two ints: true writes 1, 1; false writes 1, 0; null writes
            // only 0, which the reader turns back into null.
            isCongrats?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ChallengeError> {

        override fun createFromParcel(parcel: Parcel): ChallengeError {
            return ChallengeError(
                title = parcel.readString()!!,
                description = parcel.readString(),
                icon = parcel.readString()!!,
                style = BlockerStyleType.valueOf(parcel.readString()!!),
                closeButton = parcel.readParcelable(ChallengeError::class.java.classLoader),
                primaryButton = parcel.readParcelable(ChallengeError::class.java.classLoader),
                secondaryButton = parcel.readParcelable(ChallengeError::class.java.classLoader),
                tertiaryButton = parcel.readParcelable(ChallengeError::class.java.classLoader),
                isCongrats = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ChallengeError?> = arrayOfNulls(size)
    }
}
