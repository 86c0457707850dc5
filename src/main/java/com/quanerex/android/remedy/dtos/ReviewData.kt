/*
 * Carries an optional title, Icon, Info and primary Action, and makes them Parcelable by hand. The
 * parcel layout is the title string, the icon flag and icon, the info flag and info, and then the
 * Action through writeParcelable. createFromParcel must read that same sequence back. equals and
 * hashCode use all four properties, so equal instances hash alike.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

/**
 * Gson fills primaryButton from the JSON key primary_button through the SerializedName annotation.
 */
@Model
data class ReviewData(
    val title: String?,
    val icon: Icon?,
    val info: Info?,
    @SerializedName("primary_button") val primaryButton: Action?
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ReviewData) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (icon != other.icon) {
            return false
        }
        if (info != other.info) {
            return false
        }
        if (primaryButton != other.primaryButton) {
            return false
        }
        return true
    }

    /**
     * Starts from the hash of title, or 0 when title is null, and folds in each later property as
     * 31 * result + hash. With every property null, the result is 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (info?.hashCode() ?: 0)
        result = 31 * result + (primaryButton?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReviewData(title=$title, icon=$icon, info=$info, primaryButton=$primaryButton)"
    }

    @Suppress("NOT_PUBLIC")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // icon and info are each written inline after a 0/1 flag, so the reader takes the flag
        // first and calls the matching CREATOR only when the flag is 1.
        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            icon.writeToParcel(parcel, flags)
        }
        if (info == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            info.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(primaryButton, flags)
    }

    /**
     * Reports no special contents such as file descriptors, whatever the nested objects hold.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReviewData> {
            // Must read in write order. A misplaced read would take a flag int as string data and
            // shift every later field.
            override fun createFromParcel(parcel: Parcel) = ReviewData(
                title = parcel.readString(),
                icon = if (parcel.readInt() == 0) null else Icon.CREATOR.createFromParcel(parcel),
                info = if (parcel.readInt() == 0) null else Info.CREATOR.createFromParcel(parcel),
                primaryButton = parcel.readParcelable(ReviewData::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<ReviewData?> = arrayOfNulls(size)

        }
    }
}
