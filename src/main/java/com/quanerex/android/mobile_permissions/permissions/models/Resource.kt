/*
 * Pairs a TypeResource value with a string id and flattens both to a Parcel, storing the enum by
 * its constant name.
 */
package com.quanerex.android.mobile_permissions.permissions.models

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.mobile_permissions.permissions.enums.TypeResource

@Model
data class Resource(
        val type: TypeResource,
        val id: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type.name)
        out.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<Resource> {
        /**
         * valueOf throws IllegalArgumentException if the stored name matches no TypeResource
         * constant, such as after a constant is renamed.
         */
        override fun createFromParcel(parcel: Parcel) = Resource(
                TypeResource.valueOf(parcel.readString()!!),
                parcel.readString()!!)

        override fun newArray(size: Int): Array<Resource?> = arrayOfNulls(size)
    }
}
