/*
 * Carries two error message strings for a schedule, one for overlapping times and one for when no
 * days are selected, and parcels them in that order.
 */
package com.quanerex.android.remedy.prinolin.dtos.schedule

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class ScheduleErrorMessages(
    val overlappingTimesError: String,
    val noDaysSelectedError: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.overlappingTimesError)
        out.writeString(this.noDaysSelectedError)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ScheduleErrorMessagesCreator : Parcelable.Creator<ScheduleErrorMessages> {
        override fun createFromParcel(parcel: Parcel): ScheduleErrorMessages {
            // Reads in the same order as writeToParcel. The !! makes a null string in the parcel
            // throw, because both fields are non-null.
            return ScheduleErrorMessages(parcel.readString()!!, parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<ScheduleErrorMessages?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleErrorMessages> = ScheduleErrorMessagesCreator()
    }
}
