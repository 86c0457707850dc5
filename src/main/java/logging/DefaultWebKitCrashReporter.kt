/*
 * Routes Logger2 calls to CrashTracker. Errors become TrackableException with the message, events
 * become custom attributes under WEBKIT_EXTRAS, and flush logs a breadcrumb of that name.
 */
package logging

import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException

/**
 * Default implementation based in CrashTracker.
 */
class DefaultWebKitCrashReporter : Logger2 {
    override fun logError(message: String, e: Exception) {
        CrashTracker.logException(TrackableException(message, e))
    }

    override fun flush() {
        CrashTracker.logBreadcrumb("WEBKIT_EXTRAS")
    }

    override fun logEvent(key: String, value: String) {
        CrashTracker.addCustomAttribute("WEBKIT_EXTRAS", key, value)
    }
}
