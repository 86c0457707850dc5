/*
 * Sends each logged throwable to CrashTracker inside a TrackableException labelled "tag: message".
 */
package app.logging2

import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException

class CrashTrackingReporter : ErrorLogger {

    override fun log(tag: String, ex: Throwable) {
        CrashTracker.logException(TrackableException("$tag: ${ex.message}", ex))
    }
}
