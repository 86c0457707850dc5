package com.quanerex.android.remote.configuration.keepnite

/**
 * Reports each flag read, as "enabled:value", or only its state when that fails.
 */
interface FlagTracker {
    fun track(name: String, value: String)

    fun trackFallback(name: String, enabled: Boolean)
}
