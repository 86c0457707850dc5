/*
 * Describes one schedule selection: the chosen days, their opening hours, an all-day flag and an
 * ordinal. Each list is parceled as a presence flag, a size and its elements. Days go through
 * writeParcelable, while opening hours are written inline, and the creator mirrors that order
 * exactly.
 */
package com.quanerex.android.remedy.prinolin.dtos.schedule

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.prinolin.dtos.Option

@Model
data class SchedulerItemSelected(
    val days: List<Option>?,
    val openingHours: List<OpeningHour>?,
    val allDay: Boolean,
    val ordinal: Int
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (this.days == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            val days = this.days.size
            out.writeInt(days)
            for (option in this.days) {
                // writeParcelable also writes the Option class name, which readParcelable needs to
                // rebuild each element.
                out.writeParcelable(option, flags)
            }
        }

        if (this.openingHours == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            val openingHours = this.openingHours.size
            out.writeInt(openingHours)
            for (openingHour in this.openingHours) {
                // Example: null days, one opening hour, allDay true and ordinal 3 write 0, then 1
                // and 1, then the hour's open, close and ordinal, then 1 and 3.
                openingHour.writeToParcel(out, flags)
            }
        }

        out.writeInt(if (this.allDay) 1 else 0)
        out.writeInt(this.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    class SchedulerItemSelectedCreator : Parcelable.Creator<SchedulerItemSelected> {

        override fun createFromParcel(parcel: Parcel): SchedulerItemSelected {
            val days = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<Option>(size).apply {
                    for (i in 0 until size) {
                        // The class loader of SchedulerItemSelected is used to load Option. A null
                        // element in the parcel throws because of !!.
                        this.add(parcel.readParcelable<Option>(SchedulerItemSelected::class.java.classLoader)!!)
                    }
                }
            }
            val openingHours = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<OpeningHour>(size).apply {
                    for (i in 0 until size) {
                        this.add(OpeningHour.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            // Any nonzero int reads as true, which matches the 1 written for allDay.
            val allDay = parcel.readInt() != 0
            val ordinal = parcel.readInt()
            return SchedulerItemSelected(days, openingHours, allDay, ordinal)
        }

        override fun newArray(size: Int): Array<SchedulerItemSelected?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SchedulerItemSelected> = SchedulerItemSelectedCreator()
    }
}
