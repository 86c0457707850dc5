/*
 * Copies a successful heap analysis into a Bugsnag event's EXTRA section: the dump file path, each
 * analysis metadata entry, and the duration.
 */
package leaks

import com.bugsnag.android.Event
import shark.HeapAnalysisSuccess

class HeapAnalysisMetadataWriter {

    fun writeHeapAnalysis(
        event: Event,
        heapAnalysis: HeapAnalysisSuccess
    ) {

        event.addMetadata("EXTRA", "heapDumpPath", heapAnalysis.heapDumpFile.absolutePath)
        for ((key, value) in
        heapAnalysis.metadata) {
            event.addMetadata("EXTRA", key, value)
        }
        // Written last, so it replaces any metadata entry that has the same key.
        event.addMetadata("EXTRA", "analysisDurationMs", heapAnalysis.analysisDurationMillis)
    }

}
