/*
 * Sends a message, extra metadata and the causing exception to CrashTracker, wrapping the
 * exception in a TrackableException that carries the message.
 */
package webkit.errortracking

import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException

class ErrorTracker {

    fun report(
        message: String,
        extras: Map<String, Any?>,
        exception: Exception
    ) {
        CrashTracker.logExceptionWithMetadata(extras, TrackableException(message, exception))
    }
}
