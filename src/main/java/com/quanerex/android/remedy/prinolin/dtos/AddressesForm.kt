/*
 * Holds an address form component made of an initiative, a site, an optional address id and a
 * configuration map, on top of the fields its OUComponent parent carries. It is built either
 * directly from all values or from a Parcel. The parcel constructor must read the fields in the
 * order writeToParcel writes them: parent fields first, then initiative, site and the address id.
 */
package com.quanerex.android.remedy.prinolin.dtos

import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.commons.serialization.annotations.Model

@Model
class AddressesForm : OUComponent {

    val initiative: String

    val site: String

    val addressId: Long?

    val formConfigurations: Map<String, Any>

    constructor(id: String, type: String, trackId: String, validations: List<Validation>,
                initiative: String, site: String, addressId: Long?, formConfigurations: Map<String, Any>)
    : super(id, type, trackId, validations) {
        this.initiative = initiative
        this.site = site
        this.addressId = addressId
        this.formConfigurations = formConfigurations
    }

    /**
     * Reads back what writeToParcel wrote, in the same order. The !! calls throw if a null string
     * is found where initiative or site is expected.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        initiative = parcel.readString()!!
        site = parcel.readString()!!
        // The address id is stored as a presence flag followed by the value: 1 and then the long
        // when it is set, or only 0 when it is null.
        addressId = if (parcel.readInt() != 0) parcel.readLong() else null
        // Form configurations are not written to the parcel
        formConfigurations = emptyMap()
    }

    override fun toString(): String {
        return "AddressesForm{" +
                "id='" + id + '\''.toString() +
                ", type='" + type + '\''.toString() +
                ", track_id='" + trackId + '\''.toString() +
                ", initiative='" + initiative + '\''.toString() +
                ", site='" + site + '\''.toString() +
                ", address_id='" + addressId + '\''.toString() +
                ", form_configurations='" + formConfigurations + '\''.toString() +
                '}'.toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(initiative)
        dest.writeString(site)
        // Example: addressId 42 writes 1 then 42, while a null addressId writes only 0, which the
        // parcel constructor reads as null without reading a long.
        dest.writeInt(if (addressId != null) 1 else 0)
        addressId?.let {
            dest.writeLong(it)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressesForm> {
            override fun createFromParcel(parcel: Parcel): AddressesForm {
                return AddressesForm(parcel)
            }

            override fun newArray(size: Int): Array<AddressesForm?> {
                return arrayOfNulls(size)
            }
        }
    }
}
