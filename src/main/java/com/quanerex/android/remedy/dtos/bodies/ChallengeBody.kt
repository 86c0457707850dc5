package com.quanerex.android.remedy.dtos.bodies

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * The answer to a challenge that is sent to the server: the challenge or field id, its value and
 * the type of that value (its label on the caller's side).
 */
@Model
open class ChallengeBody(@JvmField val id: String?, @JvmField val value: String?, label: String?) : Parcelable {

    @JvmField
    val type: String? = label

    protected constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(value)
        dest.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChallengeBody> = object : Parcelable.Creator<ChallengeBody> {
            override fun createFromParcel(parcel: Parcel) = ChallengeBody(parcel)

            override fun newArray(size: Int): Array<ChallengeBody?> = arrayOfNulls(size)
        }
    }
}
