/*
 * Parcels an optional project and context pair as two strings, either of which may be null.
 */
package com.quanerex.android.mobile_permissions.permissions.models

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class OptionsBundle(
        val project: String? = null,
        val context: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(project)
        out.writeString(context)
    }

    companion object CREATOR : Parcelable.Creator<OptionsBundle> {
        /**
         * Reading back uses no assertions, so a null written for project or context is restored as
         * null, matching the constructor defaults.
         */
        override fun createFromParcel(parcel: Parcel) = OptionsBundle(
                parcel.readString(),
                parcel.readString()
        )

        override fun newArray(size: Int): Array<OptionsBundle?> = arrayOfNulls(size)
    }
}
