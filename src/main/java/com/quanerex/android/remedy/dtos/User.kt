/*
 * Holds a user's remedy id and whether the user has challenges, as parsed from JSON. The class
 * parcels them as a nullable string followed by an int.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * User DTO
 */
@Model
data class User(
    @SerializedName("remedy_id")
    val remedyId: String?,
    @SerializedName("has_challenges")
    val hasChallenges: Boolean
) : Parcelable {

    /**
     * The Boolean travels as an int. The writer sends 1 for true and 0 for false, and the reader
     * treats any non-zero value as true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(remedyId)
            writeInt(if (hasChallenges) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            override fun createFromParcel(source: Parcel): User = User(source)
            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
