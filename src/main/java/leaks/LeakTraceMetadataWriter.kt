/*
 * Adds a leak trace's retained byte size, its signature and its full text form to a Bugsnag
 * event's EXTRA section.
 */
package leaks

import com.bugsnag.android.Event
import shark.LeakTrace

class LeakTraceMetadataWriter {

    fun writeLeakTrace(
        event: Event,
        leakTrace: LeakTrace
    ) {

        event.addMetadata("EXTRA", "retainedHeapByteSize", leakTrace.retainedHeapByteSize)
        event.addMetadata("EXTRA", "signature", leakTrace.signature)
        event.addMetadata("EXTRA", "leakTrace", leakTrace.toString())
    }

}
