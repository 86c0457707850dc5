/*
 * Groups a row's input Actions with its FilteredRowText entries and round-trips both through a
 * Parcel. Each list is written as a 0/1 presence marker, then a count and the elements, and the
 * constructor reads them back in the same order. Actions go through writeParcelable with type
 * information, whereas texts are written inline with FilteredRowText's own writeToParcel and
 * CREATOR. The getters turn null lists into empty ones, and filteredTextList can be replaced after
 * construction.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName

@Model
data class FilteredItemRow(
    @SerializedName("inputAction") private val inputActions: List<Action>?,
    private var filteredTextList: List<FilteredRowText>? = emptyList()
) : Parcelable {

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val array = ArrayList<Action>(size)
            for (i in 0 until size) array.add(parcel.readParcelable<Action>(FilteredItemRow::class.java.classLoader)!!)
            array
        },
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val array = ArrayList<FilteredRowText>(size)
            // Texts carry no class name in the parcel, so they must be read directly with
            // FilteredRowText.CREATOR.
            for (i in 0 until size) array.add(FilteredRowText.CREATOR.createFromParcel(parcel))
            array
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (inputActions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(inputActions.size)
            for (action in inputActions) parcel.writeParcelable(action, flags)
        }
        if (filteredTextList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(filteredTextList!!.size)
            for (textList in filteredTextList!!) textList.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Callers never see null here: an absent inputAction key or a 0 marker becomes an empty list.
     */
    fun getInputAction() = inputActions ?: emptyList()

    fun getFilteredTextLists() = filteredTextList ?: emptyList()

    fun setFilteredTextList(filteredTextList: List<FilteredRowText>?) {
        this.filteredTextList = filteredTextList
    }

    companion object CREATOR : Parcelable.Creator<FilteredItemRow> {
        override fun createFromParcel(parcel: Parcel): FilteredItemRow {
            return FilteredItemRow(parcel)
        }

        override fun newArray(size: Int): Array<FilteredItemRow?> {
            return arrayOfNulls(size)
        }
    }
}
