/*
 * Request body for saving geolocation preferences. Gson writes the fields under the snake-case
 * keys set on the fields, and geolocations may be null.
 */
package geolocation

import com.quanerex.android.data_privacy_helper.libdataprivacy.models.GeoLocations
import com.google.gson.annotations.SerializedName

data class SaveGeoLocationsPreferencesRequest(
    @field:SerializedName("site_id") private var siteId: String,
    @field:SerializedName("platform_id") private var platformId: String,
    @field:SerializedName("geolocations_preferences") private var geolocations: GeoLocations?
)
