/*
 * Helpers that wrap a message, with or without a cause, in a TrackableException and hand it to
 * CrashTracker.
 */
package tracking4

import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException

/**
 * Wraps the exception with the given message and logs it through CrashTracker.
 */
fun reportException(message: String, exception: Exception) =
    message.createTrackable(exception).reportTrackable()

fun TrackableException.reportTrackable() {
    CrashTracker.logException(this)
}

fun String.createTrackable(): TrackableException = TrackableException(this)

fun String.createTrackable(exception: Exception): TrackableException = TrackableException(this, exception)

/**
 * The JvmName keeps this function apart from the String extension above, which would otherwise
 * compile to the same static signature.
 */
@JvmName("createTrackableOf")
fun createTrackable(message: String): TrackableException = message.createTrackable()
