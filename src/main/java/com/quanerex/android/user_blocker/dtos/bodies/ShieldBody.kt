/*
 * Request body for posting a shield, with dismiss defaulting to true. It is parcelled as a single
 * int.
 */
package com.quanerex.android.user_blocker.dtos.bodies

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class ShieldBody(
    val dismiss: Boolean = true
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is written as 1 or 0, and createFromParcel treats any nonzero int as true.
        dest.writeInt(if (dismiss) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShieldBody> {
        override fun createFromParcel(parcel: Parcel): ShieldBody {
            return ShieldBody(
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ShieldBody?> {
            return arrayOfNulls(size)
        }
    }

}
