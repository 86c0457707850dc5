/*
 * Decides whether a device falls inside a staged rollout for one of two check types. The rollout
 * fraction comes from the first enabled remote feature flag built from the type's lowercase name.
 * The device's bucket comes from the last three hex digits of its id. The device is in only when
 * the fraction is non-zero and the bucket does not exceed the fraction times 4096.
 */
package com.quanerex.android.security.attestation.commons.utils

import android.content.Context
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import kotlin.math.pow

object ClassificationDevice {
    enum class Type {
        PLAY_INTEGRITY,
        ATTESTATION_PLUS
    }

    fun isInRollout(context: Context, deviceId: String, type: Type): Boolean {
        val ratio = getRolloutRatio(context, type.getKey())
        // The last three hex digits of the device id give 16^3 buckets
        val threshold = ratio * 16.0.pow(3.0)
        val hashValue = parseBucketSuffix(deviceId)

        // Example: ratio 0.1 gives threshold 409.6, so suffix 199 (409) is in and 19a (410) is
        // out, while ratio 1.0 admits every bucket up to fff (4095). The ratio check keeps bucket
        // 0 out when no flag is on, since 0 <= 0 would otherwise pass.
        return (ratio != 0.0) && (hashValue <= threshold)
    }

    private fun getRolloutRatio(
        context: Context,
        prefix: String
    ): Double {
        // mapOf keeps insertion order, so the disabled flag is checked first and wins over any
        // enabled percentage flag; for PLAY_INTEGRITY the keys read
        // is_security_play_integrity_50_enabled and so on.
        val rolloutMap =
            mapOf(
                "is_security_${prefix}_disabled" to 0.0,
                "is_security_${prefix}_100_enabled" to 1.0,
                "is_security_${prefix}_50_enabled" to 0.5,
                "is_security_${prefix}_20_enabled" to 0.2,
                "is_security_${prefix}_10_enabled" to 0.1,
                "is_security_${prefix}_5_enabled" to 0.05,
                "is_security_${prefix}_2_enabled" to 0.02,
                "is_security_${prefix}_1_enabled" to 0.01
            )

        // The first enabled flag, in map order, decides the ratio
        rolloutMap.entries.forEach {
            if (FeatureFlagChecker.isFeatureEnabled(context, it.key, false)) {
                return it.value
            }
        }
        // No enabled flag means no rollout.
        return 0.0
    }

    private fun Type.getKey(): String = name.lowercase()

    /**
     * Ids of three characters or fewer land in bucket 0, which is inside any non-zero rollout; a
     * suffix that is not valid hex makes toLong throw NumberFormatException.
     */
    private fun parseBucketSuffix(deviceId: String): Long =
        if (deviceId.length > 3) {
            val suffix = deviceId.substring(deviceId.length - 3)
            suffix.toLong(16)
        } else {
            0L
        }
}
