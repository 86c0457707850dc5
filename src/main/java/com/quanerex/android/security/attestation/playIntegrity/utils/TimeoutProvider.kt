/*
 * Picks a request timeout in milliseconds. It is 2000 unless the device has an identifier in
 * AttestationConfig and ClassificationDevice places that identifier in the PlayIntegrity rollout;
 * in that case remote flags choose the value. AttestationConfig.initialize must have filled
 * deviceId, or every call returns 2000.
 */
package com.quanerex.android.security.attestation.playIntegrity.utils

import android.content.Context
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import com.quanerex.android.security.attestation.commons.utils.ClassificationDevice

/**
 * Provides the request timeout for PlayIntegrity operations.
 * Uses 2000ms by default and reads the timeout flags when the device
 * is classified for PlayIntegrity.
 */
class TimeoutProvider(private val configService: AttestationConfig) {

    companion object {
        private const val DEFAULT_TIMEOUT_MS = 2000L
    }

    fun getTimeout(context: Context): Long {
        val deviceId = configService.deviceId
        // A null or empty deviceId skips the rollout check entirely.
        if (deviceId.isNullOrEmpty()) return DEFAULT_TIMEOUT_MS

        val isTopPercentile = ClassificationDevice.isInRollout(
            context,
            deviceId,
            ClassificationDevice.Type.PLAY_INTEGRITY
        )
        return if (isTopPercentile) readTimeoutFlag(context) else DEFAULT_TIMEOUT_MS
    }

    private fun readTimeoutFlag(context: Context): Long {
        val levels = mapOf(
            "is_security_timeout_restclient_2000_enabled" to 2000,
            "is_security_timeout_restclient_2500_enabled" to 2500,
            "is_security_timeout_restclient_2800_enabled" to 2800,
            "is_security_timeout_restclient_4000_enabled" to 4000,
            "is_security_timeout_restclient_6000_enabled" to 6000
        )
        // mapOf keeps insertion order, so the lowest enabled level wins. For example, with the
        // 2800 and 6000 flags both on, the result is 2800, and with no flag on it is 2000.
        for ((flag, value) in levels) {
            if (FeatureFlagChecker.isFeatureEnabled(context, flag, false)) {
                return value.toLong()
            }
        }
        return DEFAULT_TIMEOUT_MS
    }
}
