/*
 * Holds one opening and closing time pair as raw strings, plus an ordinal, and parcels them in the
 * order open, close, ordinal.
 */
package com.quanerex.android.remedy.prinolin.dtos.schedule

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.prinolin.challenges.scheduler.model.TimeModel

@Model
data class OpeningHour(
    @JvmField val open: String?,
    @JvmField val close: String?,
    @JvmField val ordinal: Int
) : Parcelable {
    /**
     * Parses the stored close string on every call. A null close returns null without calling
     * TimeModel.parse.
     */
    fun getCloseTime(): TimeModel? {
        return this.close?.let { TimeModel.parse(it) }
    }

    fun getOpenTime(): TimeModel? {
        return this.open?.let { TimeModel.parse(it) }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.open)
        out.writeString(this.close)
        out.writeInt(this.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    class OpeningHourCreator : Parcelable.Creator<OpeningHour> {
        override fun createFromParcel(parcel: Parcel): OpeningHour {
            // Arguments are evaluated left to right, so the reads match the write order of open,
            // close and ordinal. readString may return null, which the nullable fields accept.
            return OpeningHour(parcel.readString(), parcel.readString(), parcel.readInt())
        }
        override fun newArray(size: Int): Array<OpeningHour?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpeningHour> = OpeningHourCreator()
    }
}
