/*
 * Carries the same five fields as ExplanatoryModal with an identical Parcel layout: title, text,
 * the resource's type name and id, then the two nullable button labels.
 */
package com.quanerex.android.mobile_permissions.permissions.models

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class ForcedModal(
        val title: String,
        val text: String,
        val resource: Resource,
        val acceptButtonText: String? = null,
        val deniedButtonText: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(text)
        resource.writeToParcel(out, flags)
        out.writeString(acceptButtonText)
        out.writeString(deniedButtonText)
    }

    companion object CREATOR : Parcelable.Creator<ForcedModal> {
        /**
         * Title and text are asserted non-null, so a null in either slot, as from a misaligned
         * read, throws NullPointerException rather than building the modal.
         */
        override fun createFromParcel(parcel: Parcel) = ForcedModal(
                parcel.readString()!!,
                parcel.readString()!!,
                Resource.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString())

        override fun newArray(size: Int): Array<ForcedModal?> = arrayOfNulls(size)
    }

}
