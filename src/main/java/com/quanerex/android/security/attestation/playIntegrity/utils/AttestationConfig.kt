/*
 * Collects the settings an attestation session reads: boolean switches from remote feature flags,
 * a device identifier, a request timeout chosen by PiTimeoutFlags, and a profile string derived
 * from a MobileDeviceProfileSession. Every property keeps its declared initial value until
 * initialize runs and fills them all in one pass. All setters are private, so other code only
 * reads the results. TimeoutProvider reads deviceId from here, so initialize must run before it or
 * every timeout falls back to its default.
 */
package com.quanerex.android.security.attestation.playIntegrity.utils

import android.content.Context
import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import com.quanerex.android.security.attestation.commons.FeatureFlagKey
import com.quanerex.android.security.attestation.commons.keyName
import security.attestation.DeviceProfileMapper

/**
 * Holds all runtime configuration for a security_attestation session.
 */
class AttestationConfig(
    val maxRetries: Int = 3,
    val backoffFactor: Double = 2.0,
    val timeoutSeconds: Long = 5
) {
    /**
     * Null when the identifier lookup throws, because runCatching turns any failure into null;
     * TimeoutProvider then returns its default without a rollout check.
     */
    var deviceId: String? = null
        private set

    private var profileSession: MobileDeviceProfileSession? = null

    var profileInfo: String? = null
        private set

    var isHmacEnabled = false
        private set

    var isErrorWithTokenEnabled = false
        private set

    var isTokenOnlyInMemoryEnabled = true
        private set

    var isPrepareSyncEnabled = true
        private set

    var isPlayIntegrityStandardEnabled = true
        private set

    var isPlusEnabled = false
        private set

    var isReturnError = false
        private set

    /**
     * The resolved request timeout duration in milliseconds for this configuration,
     * resolved from Keepnite feature flags.
     */
    var timeoutMillis: Long = 3500L
        private set

    /**
     * Resolves and updates the timeout duration from Keepnite feature flags.
     *
     * @param context Application context needed for feature flag evaluation.
     * @param endpoint The endpoint path used to resolve hierarchical timeouts.
     */
    private fun updateRealTimeTimeout(context: Context, endpoint: String): Long {
        // PiTimeoutFlags also falls back to 3500, the same as the initial value, so only an
        // enabled level flag changes timeoutMillis; for example, source "/a/b" with the 800 level
        // on for "_a_b" stores 800.
        timeoutMillis = PiTimeoutFlags.getTimeoutMillis(context, endpoint).toLong()
        return timeoutMillis
    }

    /**
     * source is the endpoint path used for the timeout lookup. Calling this again re-reads every
     * flag and replaces the earlier profile session and profileInfo.
     */
    fun initialize(context: Context, source: String) {
        loadFeatureFlags(context)
        loadDeviceId(context)
        updateRealTimeTimeout(context, source)
        loadProfileSession(context)
    }

    private fun loadFeatureFlags(context: Context) {
        // Each call passes a third argument equal to its property's initial value, so before and
        // after initialize a property reads the same unless its flag resolves otherwise.
        isHmacEnabled = FeatureFlagChecker.isFeatureEnabled(
            context, FeatureFlagKey.IS_SECURITY_ATTEST_TOKEN_HMAC_ENABLED.keyName, false
        )
        isErrorWithTokenEnabled = FeatureFlagChecker.isFeatureEnabled(
            context, FeatureFlagKey.IS_SECURITY_ATTEST_TOKEN_ERROR_WITH_TOKEN_ENABLED.keyName, false
        )
        isTokenOnlyInMemoryEnabled = FeatureFlagChecker.isFeatureEnabled(
            context, FeatureFlagKey.IS_SECURITY_GET_TOKEN_ONLY_IN_MEMORY_ENABLED.keyName, true
        )
        isPrepareSyncEnabled = FeatureFlagChecker.isFeatureEnabled(
            context, FeatureFlagKey.IS_SECURITY_PREPARE_SYNC_ENABLED.keyName, true
        )
        isPlayIntegrityStandardEnabled = FeatureFlagChecker.isFeatureEnabled(
            context,
            FeatureFlagKey.IS_SECURITY_ATTEST_TOKEN_PLAY_INTEGRITY_STANDARD_ENABLED.keyName,
            true
        )
        isPlusEnabled = FeatureFlagChecker.isFeatureEnabled(
            context, FeatureFlagKey.IS_SECURITY_ATTEST_TOKEN_PLUS_ENABLED.keyName, false
        )
        isReturnError = FeatureFlagChecker.isFeatureEnabled(
            context, FeatureFlagKey.IS_SECURITY_ATTEST_TOKEN_RETURN_ERROR_ENABLED.keyName, false
        )
    }

    private fun loadDeviceId(context: Context): String? {
        deviceId =
            runCatching { MobileDeviceProfileSession.getFSUUID(context) }.getOrNull()
        return deviceId
    }

    private fun loadProfileSession(context: Context): MobileDeviceProfileSession {
        val session = MobileDeviceProfileSession(context)
        profileSession = session
        profileInfo = buildProfileInfo(session)
        return session
    }

    /**
     * Returns null when the mapper produces no map, so profileInfo stays null rather than empty;
     * otherwise it holds whatever findAndroidId returns for that map.
     */
    private fun buildProfileInfo(session: MobileDeviceProfileSession): String? {
        val profileMap = DeviceProfileMapper.toProfileMap(session) ?: return null
        return with(DeviceProfileMapper) { profileMap.findAndroidId() }
    }
}
