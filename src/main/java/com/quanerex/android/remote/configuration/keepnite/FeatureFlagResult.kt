package com.quanerex.android.remote.configuration.keepnite

/**
 * A flag's value as one source gave it: its name, whether it is on, and the raw value reported
 * with it.
 */
interface FeatureFlagResult {
    val name: String
    val value: String

    fun enabled(): Boolean
}
