/*
 * Pulls the value of the vendor id entry named fsuuid out of the JSON device profile that
 * DeviceDataManager returns for the context.
 */
package com.quanerex.android.authentication

import android.content.Context
import com.google.gson.JsonObject

internal class FsUuidReader(
    private val context: Context,
    private val deviceProvider: DeviceDataManager = DeviceDataManager.getInstance()
) {
    fun getFsUuid(): String? {
        val json = fetchDeviceInfo()
        val vendorIds = json?.getAsJsonArray("vendor_ids")?.map { it.asJsonObject }
        // A null profile, a missing vendor_ids array or no entry named fsuuid all make the result
        // null.
        val fsuuidEntry = vendorIds?.firstOrNull { it["name"].asString == "fsuuid" }
        return fsuuidEntry?.get("value")?.asString
    }

    private fun fetchDeviceInfo(): JsonObject? = deviceProvider.getDeviceProfile(context)
}
