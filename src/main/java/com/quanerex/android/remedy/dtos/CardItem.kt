/*
 * Pairs a required checkbox with a required action and parcels them in that order: the checkbox
 * inline through its own writeToParcel, the action through writeParcelable.
 */
package com.quanerex.android.remedy.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
class CardItem(val checkbox: Checkbox, val action: Action) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            checkbox.writeToParcel(out, flags)
            writeParcelable(action, flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardItem) return false

        if (checkbox != other.checkbox) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        var result = checkbox.hashCode()
        result = 31 * result + action.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardItem(checkbox=$checkbox, action=$action)"
    }

    companion object CREATOR : Parcelable.Creator<CardItem> {

        override fun createFromParcel(parcel: Parcel): CardItem {
            // Reads back in write order: Checkbox.CREATOR consumes the inline checkbox fields,
            // then readParcelable restores the action, and the !! rejects a null action because
            // the constructor needs a non-null one.
            return CardItem(
                Checkbox.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<Action>(CardItem::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<CardItem?> = arrayOfNulls(size)
    }
}
