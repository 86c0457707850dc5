/*
 * Action is a parcelable model with a required link and type and an optional label and viewType.
 * Its fields round-trip through a Parcel as four strings.
 */
package com.quanerex.android.user_blocker.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class Action(
    val link: String,
    val type: String,
    val label: String?,
    val viewType: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in declaration order, and createFromParcel must read them back in that
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(link)
        dest.writeString(type)
        dest.writeString(label)
        dest.writeString(viewType)
    }

    companion object CREATOR : Parcelable.Creator<Action> {
        override fun createFromParcel(input: Parcel): Action {
            // link and type are non-null, so readString()!! throws if a null was stored in those
            // slots.
            return Action(
                input.readString()!!,
                input.readString()!!,
                input.readString(),
                input.readString(),
            )
        }

        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }
}
