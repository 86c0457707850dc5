/*
 * Receives each finished heap analysis and hands it to LeakCanary's default listener first. Then,
 * only when Bugsnag has been started, it reports the analysis to Bugsnag. A successful analysis is
 * turned into leak and trace pairs, and each pair becomes one LeakCanaryException event. The three
 * injected writers attach analysis, leak and trace metadata to that event. A failed analysis is
 * reported with its own exception.
 */
package com.quanerex.android.performance.tools.leakcanary.service

import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Event
import com.quanerex.android.performance.tools.leakcanary.LeakCanaryException
import leaks.HeapAnalysisMetadataWriter
import leaks.LeakMetadataWriter
import leaks.LeakTraceMetadataWriter
import leakcanary.DefaultOnHeapAnalyzedListener
import leakcanary.OnHeapAnalyzedListener
import shark.HeapAnalysis
import shark.HeapAnalysisFailure
import shark.HeapAnalysisSuccess
import shark.Leak
import shark.LeakTrace

/*
 * Forwards every analysis to the default listener first,
 * then reports leaks and analysis failures to Bugsnag.
 */
class BugsnagUploadService(
    private val addHeapAnalysisUseCase: HeapAnalysisMetadataWriter,
    private val addLeakUseCase: LeakMetadataWriter,
    private val addLeakTraceUseCase: LeakTraceMetadataWriter
) : OnHeapAnalyzedListener {

    private val delegate = DefaultOnHeapAnalyzedListener.create()

    override fun onHeapAnalyzed(heapAnalysis: HeapAnalysis) {
        delegate.onHeapAnalyzed(heapAnalysis)
        // The delegate has already run at this point, so returning here only drops the Bugsnag
        // report.
        if (!Bugsnag.isStarted()) return
        when (heapAnalysis) {
            is HeapAnalysisSuccess -> {
                val leakFound = mapHeapAnalysis(heapAnalysis)
                leakFound.forEach { (leak, leakTrace) ->
                    Bugsnag.notify(LeakCanaryException(leak.shortDescription)) { event ->
                        // Add metadata to the event
                        populateEvent(heapAnalysis, leak, leakTrace, event)
                    }
                }
            }
            is HeapAnalysisFailure -> Bugsnag.notify(heapAnalysis.exception)
        }
    }

    private fun mapHeapAnalysis(
        heapAnalysis: HeapAnalysisSuccess
    ): Map<Leak, LeakTrace> {
        // toMap keeps one entry per leak: for a leak with traces A then B, the pair with B
        // replaces A, so that leak produces one event.
        val retainedInstances = heapAnalysis.allLeaks
            .flatMap { leak ->
                leak.leakTraces.map { leakTrace ->
                    Pair(leak, leakTrace)
                }
            }.toMap()

        return retainedInstances
    }

    private fun populateEvent(heapAnalysis: HeapAnalysis, leak: Leak, leakTrace: LeakTrace, event: Event) = with(event) {
        // The cast holds because populateEvent is only called from the HeapAnalysisSuccess branch.
        addHeapAnalysisUseCase.writeHeapAnalysis(event, heapAnalysis as HeapAnalysisSuccess)
        addLeakUseCase.writeLeak(event, leak)
        addLeakTraceUseCase.writeLeakTrace(event, leakTrace)
        // Returning true from the notify callback lets Bugsnag send the event.
        true
    }
}
