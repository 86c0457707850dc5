/*
 * Pairs an optional main Step with an optional list of Steps and parcels both, prefixing each with
 * a 0/1 presence flag and the list with its size as well.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
data class MultiList(val main: Step?, val steps: List<Step>?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (main == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Steps are written inline with no class name, so reading must go through Step.CREATOR
            // directly rather than readParcelable.
            main.writeToParcel(out, flags)
        }
        if (steps == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(steps.size)
            steps.forEach { it.writeToParcel(out, flags) }
        }
    }

    class Creator : Parcelable.Creator<MultiList> {
        override fun createFromParcel(parcel: Parcel): MultiList {
            val main = if (parcel.readInt() == 0) null else Step.CREATOR.createFromParcel(parcel)
            // A size of 0 yields an empty list rather than null, since the presence flag was 1.
            val steps = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map {
                Step.CREATOR.createFromParcel(parcel)
            }
            return MultiList(main, steps)
        }

        override fun newArray(size: Int): Array<MultiList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiList> = Creator()
    }
}
