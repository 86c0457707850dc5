/*
 * Holds the id, value, type and optional relation for a relation challenge. It writes them to a
 * Parcel, and createFromParcel reads them back in the same order.
 */
package com.quanerex.android.remedy.dtos.bodies

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class RelationChallengeBody(
    private var id: String?,
    private var value: String?,
    private var type: String?,
    private var relation: Int?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(value)
            writeString(type)
            // The nullable Int gets a presence flag: relation 5 writes 1 then 5, and null writes
            // only 0.
            relation?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<RelationChallengeBody> {
        /**
         * The flag is read first, and the relation Int is read only when the flag is non-zero,
         * which matches the layout writeToParcel produces.
         */
        override fun createFromParcel(parcel: Parcel) = RelationChallengeBody(
            id = parcel.readString(),
            value = parcel.readString(),
            type = parcel.readString(),
            relation = if (parcel.readInt() != 0) parcel.readInt() else null
        )

        override fun newArray(size: Int) = arrayOfNulls<RelationChallengeBody>(size)
    }
}
