/*
 * Captures a device profile as a plain map: a MobileDeviceProfileSession is built from the
 * context, written to JSON with snake_case field names, then read back into a Map.
 */
package reauth.devices

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession

class DeviceProfileCollector(private val context: Context) {
    fun collectProfile() : Map<String, Any>? {
        return try {
            val deviceProfileSession = MobileDeviceProfileSession(context)
            val gson = GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
            val json = gson.toJson(deviceProfileSession)
            Gson().fromJson(json, Map::class.java) as Map<String, Any>?
        } catch (e: Exception) {
            CrashTracker.logException(TrackableException(e.toString()))
            null
        }
    }
}
