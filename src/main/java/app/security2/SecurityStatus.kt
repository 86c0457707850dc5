/*
 * Holds a snapshot of device and app security settings as an immutable data class that Gson reads
 * and writes.
 */
package app.security2

import com.google.gson.annotations.SerializedName

/**
 * SerializedName binds each snake_case JSON key to its property. The app lock granularity is an
 * Int, while the flow lock granularity is a Long.
 */
data class SecurityStatus(
    @SerializedName("device_security") val deviceSecurity: Boolean,
    @SerializedName("app_lock") val appLock: Boolean,
    @SerializedName("app_lock_granularity") val appLockGranularity: Int,
    @SerializedName("flow_lock") val flowLock: Boolean,
    @SerializedName("flow_lock_granularity") val flowLockGranularity: Long,
    @SerializedName("last_screenlock_elapsed_milliseconds") val lastScreenlockElapsedMilliseconds: Long,
    @SerializedName("os_status") val osStatus: String,
    @SerializedName("screenlock_method_used") val screenlockMethodUsed: String,
    @SerializedName("fallback_disabled") val fallbackDisabled: Boolean
)
