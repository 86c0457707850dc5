/*
 * Wraps the flag object under the JSON key geolocations_preferences as a response model; its
 * Parcel form is exactly the nested GeoLocations form, with nothing added around it.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetGeoLocationsPreferencesResponse(
    @SerializedName("geolocations_preferences") val geolocations: GeoLocations
):Parcelable, Serializable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        geolocations.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetGeoLocationsPreferencesResponse> {
        override fun createFromParcel(parcel: Parcel): GetGeoLocationsPreferencesResponse {
            // Reads straight through GeoLocations.createFromParcel, so it stays compatible only
            // while writeToParcel writes nothing besides the nested object.
            return GetGeoLocationsPreferencesResponse(GeoLocations.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<GetGeoLocationsPreferencesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
