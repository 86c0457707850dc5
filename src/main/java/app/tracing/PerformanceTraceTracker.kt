/*
 * Measures wall-clock load time per trace id. startTrace stores a start timestamp, and stopTrace
 * logs the elapsed time and then forgets the id. Trace info, parent ids, tags and recorded data
 * play no part.
 */
package app.tracing

import android.util.Log

/**
 * Tracer that logs how long each trace took to load.
 */
class PerformanceTraceTracker : Tracer {
    companion object {
        private const val TAG = "WebkitPerformance"
    }

    private val startTimes = mutableMapOf<String, Long>()

    override fun cancelTrace(stoppingCause: String) {
        Log.v(TAG, "Aborting all running traces.")
    }

    override fun startTrace(
        traceId: String,
        traceInfo: Map<String, Any>?,
        parentTraceId: String?,
    ) {
        // Starting the same id again overwrites its earlier start time.
        startTimes[traceId] = System.currentTimeMillis()
    }

    override fun stopTrace(
        traceId: String,
        traceInfo: Map<String, Any>?,
    ) {
        // A start at 1000 ms and a stop at 1250 ms logs 250 ms. A stop with no stored start logs a
        // warning instead, and the remove below is then harmless.
        startTimes[traceId]?.let { start ->
            Log.v(
                TAG,
                "Time to load $traceId: ${System.currentTimeMillis() - start} ms.",
            )
        } ?: Log.println(Log.WARN, TAG, "Tracing failed: $traceId.")

        startTimes.remove(traceId)
    }

    // No-ops:

    override fun addTraceTag(
        traceId: String,
        errorKind: String,
        errorMessage: String,
    ) {
        // No-op
    }

    override fun recordTrace(
        traceId: String,
        traceInfo: Map<String, Any>,
    ) {
        // No-op
    }
}
