package security.attestation

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.internal.LinkedTreeMap
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession

/**
 * Maps a [MobileDeviceProfileSession] object to a Map<String, Any> and extracts relevant identifiers.
 */
object DeviceProfileMapper {

    /**
     * Converts a [MobileDeviceProfileSession] instance to a map representation.
     *
     * @param mobileDeviceProfileSession The device profile session.
     * @return A map containing device profile data or null if serialization fails.
     */
    fun toProfileMap(mobileDeviceProfileSession: MobileDeviceProfileSession): Map<String, Any>? {
        return try {
            // Snake-case naming produces keys such as "vendor_ids", which findAndroidId looks up.
            val gson: Gson = GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()

            val json = gson.toJson(mobileDeviceProfileSession)
            // Plain Gson parses into untyped maps: nested objects become LinkedTreeMap and numbers
            // become Double.
            Gson().fromJson(json, Map::class.java) as Map<String, Any>?
        } catch (e: Exception) {
            CrashTracker.logException(TrackableException(e.toString()))
            null
        }
    }

    /**
     * Extracts the Android ID from the device profile map.
     *
     * @return The Android ID if available, or null.
     */
    fun Map<String, Any>.findAndroidId(): String? {
        return try {
            // A missing key gives null, and casting it to List throws; the error is logged and
            // null is returned.
            val vendorIds = this["vendor_ids"] as List<LinkedTreeMap<String, Any>>

            val androidIdEntry = vendorIds.firstOrNull { vendorId -> vendorId["name"] == "android_id" }
            // The first entry named "android_id" wins; a value that is not a String throws and
            // ends in null.
            androidIdEntry?.get("value") as String?
        } catch (e: Exception) {
            CrashTracker.logException(TrackableException(e.toString()))
            null
        }
    }
}
