package com.quanerex.android.commons.crashtracking

/**
 * An error that is reported to the crash dashboard through [CrashTracker].
 */
open class TrackableException @JvmOverloads constructor(
    message: String?,
    cause: Throwable? = null
) : RuntimeException(message, cause)
