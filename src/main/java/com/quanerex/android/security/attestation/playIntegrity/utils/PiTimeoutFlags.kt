/*
 * Chooses a request timeout in milliseconds by probing boolean remote flags whose names combine a
 * level from a fixed list with a feature derived from an endpoint path. Levels are tried in list
 * order and the first enabled one wins, and 3500 is the result when none is enabled.
 */
package com.quanerex.android.security.attestation.playIntegrity.utils

import android.content.Context
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

object PiTimeoutFlags {

    private const val DEFAULT_TIMEOUT_MS = 3500

    private val TIMEOUT_LEVELS = listOf(300, 500, 800, 1000, 1500, 1700)

    private fun getFlagName(feature: String, timeoutMs: String): String {
        return "is_security_pi_${timeoutMs}${feature}_enabled"
    }

    private fun findTimeoutForFeature(context: Context, feature: String): Int? {
        for (timeoutMs in TIMEOUT_LEVELS) {
            val flagName = getFlagName(feature, timeoutMs.toString())
            if (FeatureFlagChecker.isFeatureEnabled(context, flagName, false)) {
                return timeoutMs
            }
        }
        return null
    }

    fun getTimeoutMillis(context: Context, source: String): Int {
        if (!source.contains("/")) {
            val feature = "_$source"
            return findTimeoutForFeature(context, feature) ?: DEFAULT_TIMEOUT_MS
        }

        val segments = source.split("/")
        // Tries the longest path prefix first, then shorter ones.
        for (startIndex in segments.size - 1 downTo 1) {
            // Example: "/a/b" splits into "", "a", "b", and the loop checks "_a_b" and then "_a",
            // giving names such as is_security_pi_300_a_b_enabled. A path without a slash instead
            // gets a leading underscore.
            val feature = segments.take(startIndex + 1).joinToString("_")
            println(feature)
            findTimeoutForFeature(context, feature)?.let { return it }
        }

        return DEFAULT_TIMEOUT_MS
    }
}
