/*
 * Pairs a regex string with a private initCount and moves both through a Parcel, regex first and
 * then the count.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

/**
 * Replace object.
 */
@Model
class Replace(
    val regex: String,
    private val initCount: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Replace) return false

        if (regex != other.regex) return false
        if (initCount != other.initCount) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash folds in regex and then adds initCount directly, e.g. a regex hash h and a
        // count of 2 give 31*h + 2; equals checks the same two fields.
        var result = regex.hashCode()
        result = 31 * result + initCount
        return result
    }

    override fun toString(): String {
        return "Replace(regex=$regex, initCount=$initCount)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regex)
        dest.writeInt(initCount)
    }

    companion object CREATOR : Parcelable.Creator<Replace> {
        /**
         * The non-null assertion matches the non-null regex the writer always sends; reading a
         * parcel that holds a null string there throws.
         */
        override fun createFromParcel(source: Parcel): Replace {
            return Replace(
                source.readString()!!,
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<Replace?> {
            return arrayOfNulls(size)
        }
    }
}
