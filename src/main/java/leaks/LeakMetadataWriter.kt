/*
 * Marks a Bugsnag event with the kind of leak it reports and groups events by the leak's
 * signature.
 */
package leaks

import com.bugsnag.android.Event
import shark.ApplicationLeak
import shark.Leak
import shark.LibraryLeak

class LeakMetadataWriter {

    fun writeLeak(
        event: Event,
        leak: Leak
    ) {

        // Any Leak that is neither LibraryLeak nor ApplicationLeak adds no EXTRA entries, but it
        // still sets the grouping hash.
        if (leak is LibraryLeak) {
            event.addMetadata("EXTRA", "libraryLeak", true)
            event.addMetadata("EXTRA", "libraryLeakDescription", leak.description)
            event.addMetadata("EXTRA", "libraryLeakPattern", leak.pattern.toString())
        } else if (leak is ApplicationLeak) {
            event.addMetadata("EXTRA", "applicationLeak", true)
            event.addMetadata("EXTRA", "applicationLeakDescription", leak.shortDescription)
        }
        // Leaks with equal signatures share one grouping hash, so they land in one error group.
        event.setGroupingHash(leak.signature)
    }

}
