/*
 * Pairs a nullable list of library names with the nested flag object, both filled by Gson, and
 * writes both into one Parcel, passing the nested part to GeoLocations' own writer and creator.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GeolocationData(
    @SerializedName(("essential_libs"))
    val essentialLibs: ArrayList<String>?,
    @SerializedName(("geolocations_preferences"))
    val geolocations: GeoLocations
): Parcelable, Serializable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The list is written before the flag because createFromParcel reads in this same order;
        // changing the order on only one side misreads the Parcel.
        out.writeStringList(essentialLibs)
        geolocations.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeolocationData> {
        override fun createFromParcel(parcel: Parcel): GeolocationData {
            return GeolocationData(
                parcel.createStringArrayList(),
                GeoLocations.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GeolocationData?> {
            return arrayOfNulls(size)
        }
    }
}
