/*
 * Models a review information block made of an optional Icon, title, Body and two Action buttons,
 * and flattens it to and from an Android Parcel. The layout is the icon flag and inline icon, then
 * the title string, then the body flag and inline body, then both Actions through writeParcelable.
 * createFromParcel reads this same sequence back, so any field that is added or reordered must be
 * changed on both sides. equals and hashCode cover all five properties in declaration order.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

/**
 * Only primaryButton carries a SerializedName mapping, to the JSON key primary_button.
 */
@Model
data class ReviewInfo(
    val icon: Icon?,
    val title: String?,
    val body: Body?,
    @SerializedName("primary_button") val primaryButton: Action?,
    val secondaryButton: Action?
) : Parcelable {

    /**
     * Checks identity, then type, then each of the five properties, and stops at the first
     * difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ReviewInfo) {
            return false
        }
        if (icon != other.icon) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (body != other.body) {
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
     * Uses the same five properties as equals, and a null adds 0. For example, an instance with
     * only title "a" set hashes to 97 * 31^3 = 2,889,727.
     */
    override fun hashCode(): Int {
        var result = icon?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (primaryButton?.hashCode() ?: 0)
        result = 31 * result + (secondaryButton?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReviewInfo(icon=$icon, title=$title, body=$body, primaryButton=$primaryButton, secondaryButton=$secondaryButton)"
    }

    @Suppress("NOT_PUBLIC")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // icon is written inline after a 0/1 presence flag, so no class name is stored and the
        // reader must call Icon.CREATOR itself.
        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            icon.writeToParcel(parcel, flags)
        }
        parcel.writeString(title)
        if (body == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            body.writeToParcel(parcel, flags)
        }
        // Both buttons go through writeParcelable, which records the class name and also handles a
        // null value without a separate flag.
        parcel.writeParcelable(primaryButton, flags)
        parcel.writeParcelable(secondaryButton, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReviewInfo> {
            // Mirrors writeToParcel. A flag of 0 yields null and reads nothing more for that
            // field. Any other value hands the parcel, at its current position, to the nested
            // CREATOR.
            override fun createFromParcel(parcel: Parcel) = ReviewInfo(
                icon = if (parcel.readInt() == 0) null else Icon.CREATOR.createFromParcel(parcel),
                title = parcel.readString(),
                body = if (parcel.readInt() == 0) null else Body.CREATOR.createFromParcel(parcel),
                primaryButton = parcel.readParcelable(ReviewInfo::class.java.classLoader),
                secondaryButton = parcel.readParcelable(ReviewInfo::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<ReviewInfo?> = arrayOfNulls(size)

        }
    }
}
