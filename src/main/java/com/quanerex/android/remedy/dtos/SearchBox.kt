/*
 * Pairs an optional InputSearch with an optional EmptyState and makes the pair Parcelable. Each
 * part is written as a 0/1 presence int, followed by the part's own writeToParcel output when the
 * flag is 1. createFromParcel reads each flag and then its part in the same order, so the input
 * must come before the empty state on both sides. equals and hashCode compare only these two
 * parts.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

/**
 * Remedy's SearchBox component representation.
 */
@Model
data class SearchBox(
        @SerializedName("input") val inputSearch: InputSearch?,
        @SerializedName("empty_state") val emptyState: EmptyState?
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SearchBox) {
            return false
        }
        if (inputSearch != other.inputSearch) {
            return false
        }
        if (emptyState != other.emptyState) {
            return false
        }
        return true
    }

    /**
     * With both parts null the hash is 0. With only emptyState set, the hash is simply 31 * 0 plus
     * the hash of emptyState.
     */
    override fun hashCode(): Int {
        var result = inputSearch?.hashCode() ?: 0
        result = 31 * result + (emptyState?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchBox(inputSearch=$inputSearch, emptyState=$emptyState)"
    }

    @Suppress("NOT_PUBLIC")
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The 0/1 flag lets a null part survive the round trip, because the nested writeToParcel
        // output alone cannot encode absence.
        if (inputSearch == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            inputSearch.writeToParcel(parcel, flags)
        }
        if (emptyState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            emptyState.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchBox> {
            // Any non-zero flag is treated as present and triggers a nested read. Because of this,
            // a misaligned parcel fails inside the nested CREATOR rather than here.
            override fun createFromParcel(parcel: Parcel) = SearchBox(
                inputSearch = if (parcel.readInt() == 0) null else InputSearch.CREATOR.createFromParcel(
                    parcel
                ),
                emptyState = if (parcel.readInt() == 0) null else EmptyState.CREATOR.createFromParcel(
                    parcel
                )
            )

            override fun newArray(size: Int): Array<SearchBox?> = arrayOfNulls(size)

        }
    }
}
