/*
 * Holds one step action's strings plus an optional PopUp and flattens them into an Android Parcel
 * so it can be passed between components. writeToParcel emits the fields in constructor order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so any field added, removed or
 * moved must be changed in both methods at the same position.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable

import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class StepAction(private val id: String?,
                 val label: String?,
                 val value: String,
                 private val link: String?,
                 private val icon: String?,
                 private val viewType: String?,
                 val type: String?,
                 private val popUp: PopUp?,
                 private val description: String?,
                 val stepId: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        parcel.writeString(value)
        parcel.writeString(link)
        parcel.writeString(icon)
        parcel.writeString(viewType)
        parcel.writeString(type)
        // A presence flag comes before the nested PopUp: 0 means null and nothing more is written,
        // while 1 means the PopUp's own parcel data follows; the reader checks this int to decide
        // whether to call PopUp.CREATOR.
        when (popUp) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1) //To indicate that the object is not null
                popUp.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(description)
        parcel.writeString(stepId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StepAction> {
        override fun createFromParcel(parcel: Parcel): StepAction {
            // Arguments are evaluated left to right, so each read takes the next value in write
            // order; value is non-null, so a null string at that position makes the !! throw.
            return StepAction(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PopUp.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StepAction?> {
            return arrayOfNulls(size)
        }
    }
}
