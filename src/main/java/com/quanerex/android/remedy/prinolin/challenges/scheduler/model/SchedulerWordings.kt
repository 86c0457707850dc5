/*
 * Carries the scheduler's display texts and its time format, and writes and reads them through an
 * Android Parcel. A Parcel is read back by position, so writeToParcel and CREATOR.createFromParcel
 * must handle the fifteen strings in the same order. Adding, removing or reordering a field means
 * changing both methods together.
 */
package com.quanerex.android.remedy.prinolin.challenges.scheduler.model

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class SchedulerWordings(
    val daysCardTitle: String,
    val holidayCardTitle: String,
    val openDropdownLabel: String,
    val closeDropdownLabel: String,
    val deleteTimeButtonODRImage: String,
    val addTimeRangeButtonTitle: String,
    val deleteCardButtonTitle: String,
    val deleteHolidayCardButtonTitle: String,
    val openAllDayTitle: String,
    val saveButtonTitle: String,
    val cancelButtonTitle: String,
    val addHolidaysButtonTitle: String,
    val addRegularDaysButtonTitle: String,
    val openAllDayDropdownValue: String,
    val timeFormat: String
) : Parcelable {

    /**
     * The contents flag is 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    /**
     * Writes the fields in constructor order, which createFromParcel relies on when it reads them
     * back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(daysCardTitle)
        out.writeString(holidayCardTitle)
        out.writeString(openDropdownLabel)
        out.writeString(closeDropdownLabel)
        out.writeString(deleteTimeButtonODRImage)
        out.writeString(addTimeRangeButtonTitle)
        out.writeString(deleteCardButtonTitle)
        out.writeString(deleteHolidayCardButtonTitle)
        out.writeString(openAllDayTitle)
        out.writeString(saveButtonTitle)
        out.writeString(cancelButtonTitle)
        out.writeString(addHolidaysButtonTitle)
        out.writeString(addRegularDaysButtonTitle)
        out.writeString(openAllDayDropdownValue)
        out.writeString(timeFormat)
    }

    companion object CREATOR : Parcelable.Creator<SchedulerWordings> {
        /**
         * Reads the strings back in the same order as writeToParcel and passes them to the
         * constructor by position. Each !! throws NullPointerException if the string read is null.
         */
        override fun createFromParcel(parcel: Parcel): SchedulerWordings {
            return SchedulerWordings(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size with every slot null, which the Parcel then fills
         * during array unparceling.
         */
        override fun newArray(size: Int): Array<SchedulerWordings?> {
            return arrayOfNulls(size)
        }
    }
}
