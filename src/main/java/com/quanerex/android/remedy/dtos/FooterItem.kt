/*
 * Describes one footer element whose required FooterType sits beside many optional display and
 * link fields, and copies it field by field through a Parcel. Enums travel as their names, and
 * each nullable enum, Boolean or Int is preceded by a 0/1 presence marker, so writeToParcel and
 * the Parcel constructor must change together. Helpers supply defaults: CENTER alignment, an empty
 * label list and an unchecked state.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.quanerex.android.remedy.dtos.types.AlignType
import com.quanerex.android.remedy.dtos.types.FooterType
import com.quanerex.android.remedy.dtos.types.TextSize
import com.google.gson.annotations.SerializedName

@Model
data class FooterItem(
    val id: String?,
    val type: FooterType,
    @SerializedName("align") private val alignType: AlignType?,
    val label: String?,
    private val value: String?,
    val size: TextSize?,
    val color: String?,
    @SerializedName("is_checked") private val isChecked: Boolean?,
    val target: String?,
    @SerializedName("labels") private val texts: List<String>?,
    val delay: Int?,
    val link: String?,
    @SerializedName("link_type") val linkType: String?
) : Parcelable {

    /**
     * Enum names are resolved with valueOf, which throws IllegalArgumentException if a written
     * name no longer matches a constant; a nullable field with marker 0 skips its value entirely,
     * so a null delay writes just 0 while a delay of 5 writes 1, 5.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        FooterType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else AlignType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else TextSize.valueOf(parcel.readString()!!),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type.name)
        if (alignType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(alignType.name)
        }
        parcel.writeString(label)
        parcel.writeString(value)
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(size.name)
        }
        parcel.writeString(color)
        if (isChecked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isChecked) 1 else 0)
        }
        parcel.writeString(target)
        // writeStringList keeps null apart from empty, matching createStringArrayList on read.
        parcel.writeStringList(texts)
        if (delay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(delay)
        }
        parcel.writeString(link)
        parcel.writeString(linkType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A mutable copy initialized once from isChecked, with null becoming false; later changes to
     * it are not written by writeToParcel, which still uses isChecked.
     */
    var isCheckedValue = isChecked ?: false

    fun getAlign(): AlignType = alignType ?: AlignType.CENTER

    fun getText() = texts ?: emptyList()

    companion object CREATOR : Parcelable.Creator<FooterItem> {
        override fun createFromParcel(parcel: Parcel): FooterItem {
            return FooterItem(parcel)
        }

        override fun newArray(size: Int): Array<FooterItem?> {
            return arrayOfNulls(size)
        }
    }
}
