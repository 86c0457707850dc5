/*
 * Holds the selected schedule, which is an optional list of normal-day selections and an optional
 * holiday selection. Both are parceled by hand behind a 1/0 presence flag, and the creator reads
 * them back in exactly the same sequence.
 */
package com.quanerex.android.remedy.prinolin.dtos.schedule

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class ScheduleSelected(
    @JvmField val normalDays: List<SchedulerItemSelected>?,
    @JvmField val holidays: SchedulerItemSelected?
) : Parcelable {

    @Override
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (this.normalDays == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Items are written inline through their own writeToParcel, with no class name, so the
            // reader must call SchedulerItemSelected.CREATOR directly. Example: two items and no
            // holidays write 1, 2, the fields of both items, then 0.
            out.writeInt(this.normalDays.size)
            for (selected in this.normalDays) {
                selected.writeToParcel(out, flags)
            }
        }
        if (this.holidays == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.holidays.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class ScheduleSelectedCreator : Parcelable.Creator<ScheduleSelected> {

        @Override
        override fun createFromParcel(parcel: Parcel): ScheduleSelected {
            // A flag of 0 gives null. An empty list writes 1 then 0 and reads back as an empty
            // list, not as null.
            val normalDays = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<SchedulerItemSelected>(size).apply {
                    for (i in 0 until size) {
                        this.add(SchedulerItemSelected.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val holidays = if (parcel.readInt() == 0) null else SchedulerItemSelected.CREATOR.createFromParcel(parcel)
            return ScheduleSelected(normalDays, holidays)
        }

        override fun newArray(size: Int): Array<ScheduleSelected?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleSelected> = ScheduleSelectedCreator()
    }
}
