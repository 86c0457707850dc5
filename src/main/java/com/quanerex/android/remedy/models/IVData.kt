/*
 * Carries an identity check state, a status flag and a challenge id, through a Parcel. The flag is
 * written as 1 or 0 and read back as true when nonzero, in the same order as the string.
 */
package com.quanerex.android.remedy.models

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class IVData(

    val ivStatus: Boolean = false,

    val challengeId: String? = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<IVData> {
        override fun createFromParcel(parcel: Parcel): IVData {
            return IVData(parcel)
        }

        override fun newArray(size: Int): Array<IVData?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()
        )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (ivStatus) 1 else 0)
        out.writeString(challengeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Ready when a non-empty challenge id exists or the status is true; status false with a null
     * id gives false.
     */
    fun isReadyToSubmit() = !challengeId.isNullOrEmpty() || ivStatus
}
