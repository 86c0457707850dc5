/*
 * Holds an optional Replace and a showCloseAction flag and serializes both through a Parcel, with
 * only the Replace exposed by a getter.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class DynamicConfig(
    private var replace: Replace? = null,
    private var showCloseAction: Boolean = false
) : Parcelable {

    /**
     * Replace is written inline after a 1 marker using its own writeToParcel, so here it must be
     * read with Replace.CREATOR in the same position, not with readParcelable.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Replace.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (replace == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            replace?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (showCloseAction) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getReplace() = replace

    companion object CREATOR : Parcelable.Creator<DynamicConfig> {
        override fun createFromParcel(parcel: Parcel): DynamicConfig {
            return DynamicConfig(parcel)
        }

        override fun newArray(size: Int): Array<DynamicConfig?> {
            return arrayOfNulls(size)
        }
    }
}
