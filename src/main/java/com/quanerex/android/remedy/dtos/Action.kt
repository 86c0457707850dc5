/*
 * Holds one action as the server describes it and makes it a Parcelable. AdditionalOption parcels
 * it nested, and AppSelector parcels a list of them through its CREATOR.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model
import com.google.gson.annotations.SerializedName
import com.quanerex.android.remedy.dtos.types.Behaviours
import com.quanerex.android.remedy.dtos.types.Conditions

/**
 * A button or link of a remedy screen: what it shows (label, view type) and what it does (type,
 * link or value).
 */
@Model
data class Action(
    val id: String?,
    val type: String?,
    val label: String?,
    val link: String?,
    val value: String?,
    @SerializedName("view_type") val viewType: String?,
    @SerializedName("pop_up") val popUp: PopUp? = null,
    @SerializedName("conditional_behaviour") val conditionalBehaviour: HashMap<Behaviours, Conditions>? = null
) : Parcelable {

    /**
     * The six strings are written in the order createFromParcel reads them; changing one side
     * alone shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(label)
        parcel.writeString(link)
        parcel.writeString(value)
        parcel.writeString(viewType)
    }

    override fun describeContents(): Int = 0

    /**
     * A companion object named CREATOR compiles to a static CREATOR field. Parcel looks that field
     * up, and AppSelector passes it to createTypedArrayList.
     */
    companion object CREATOR : Parcelable.Creator<Action> {
        override fun createFromParcel(parcel: Parcel) = Action(
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int): Array<Action?> = arrayOfNulls(size)
    }
}
