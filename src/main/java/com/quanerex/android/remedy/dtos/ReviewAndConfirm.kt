/*
 * Holds a review-and-confirm challenge: a required title, an optional description and amount, an
 * optional Highlight box and two optional Action buttons. The class can be written to and rebuilt
 * from an Android Parcel. writeToParcel and CREATOR.createFromParcel are a matched pair and must
 * handle the same fields in the same order. title and description are also passed to the
 * BaseChallenge constructor. equals, hashCode and toString all cover the same six properties.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * Remedy ReviewAndConfirm challenge representation
 */
@Model
data class ReviewAndConfirm(
    override val title: String,
    override val description: String?,
    val amount: String?,
    val box: Highlight?,
    val primaryButton: Action?,
    val secondaryButton: Action?
) : BaseChallenge(title, description) {

    /**
     * Checks identity, then type, then the six properties in declaration order, and returns false
     * at the first mismatch. A null argument fails the type check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ReviewAndConfirm) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (description != other.description) {
            return false
        }
        if (amount != other.amount) {
            return false
        }
        if (box != other.box) {
            return false
        }
        if (primaryButton != other.primaryButton) {
            return false
        }
        if (secondaryButton != other.secondaryButton) {
            return false
        }
        return true
    }

    /**
     * Folds in the same six properties as equals with the multiply-by-31 scheme, where a null adds
     * 0. For example, title "A" (hash 65) with everything else null gives 65 * 31^5 =
     * 1,860,894,815.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (box?.hashCode() ?: 0)
        result = 31 * result + (primaryButton?.hashCode() ?: 0)
        result = 31 * result + (secondaryButton?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReviewAndConfirm(title=$title, description=$description, amount=$amount, box=$box, primaryButton=$primaryButton, secondaryButton=$secondaryButton)"
    }

    @Suppress("NOT_PUBLIC")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(amount)
        // box is written inline after a 0/1 presence flag rather than through writeParcelable, so
        // no class name is stored and the reader must call Highlight.CREATOR itself.
        if (box == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            box.writeToParcel(parcel, flags)
        }
        // writeParcelable stores the class name or a null marker, so readParcelable can rebuild
        // either the Action or null.
        parcel.writeParcelable(primaryButton, flags)
        parcel.writeParcelable(secondaryButton, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReviewAndConfirm> {
            // Reads in exactly the write order. The !! on title throws if a null string is read at
            // that position.
            override fun createFromParcel(parcel: Parcel) = ReviewAndConfirm(
                title = parcel.readString()!!,
                description = parcel.readString(),
                amount = parcel.readString(),
                box = if (parcel.readInt() == 0) null else Highlight.CREATOR.createFromParcel(parcel),
                primaryButton = parcel.readParcelable(ReviewAndConfirm::class.java.classLoader),
                secondaryButton = parcel.readParcelable(ReviewAndConfirm::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<ReviewAndConfirm?> = arrayOfNulls(size)

        }
    }
}
