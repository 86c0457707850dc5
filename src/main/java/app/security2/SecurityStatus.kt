package app.security2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is required and non-null; appLockGranularity is Int while flowLockGranularity is
 * Long.
 */
data class SecurityStatus(
    @c_2("device_security") val deviceSecurity: Boolean,
    @c_2("app_lock") val appLock: Boolean,
    @c_2("app_lock_granularity") val appLockGranularity: Int,
    @c_2("flow_lock") val flowLock: Boolean,
    @c_2("flow_lock_granularity") val flowLockGranularity: Long,
    @c_2("last_screenlock_elapsed_milliseconds") val lastScreenlockElapsedMilliseconds: Long,
    @c_2("os_status") val osStatus: String,
    @c_2("screenlock_method_used") val screenlockMethodUsed: String,
    @c_2("fallback_disabled") val fallbackDisabled: Boolean
)
