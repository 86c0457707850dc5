/*
 * Follows a page load through the fixed PageTrace sequence, with each stage as a span under one
 * lifecycle metric. begin opens the metric and the first stage. Each beginTrace records the
 * current stage and starts the requested one only if it is the expected next stage; otherwise it
 * tags the order error and ends everything. complete or completeWithError ends the run once, and
 * the finished flag makes every later call to those three methods return early. Ending also
 * cancels any scope given through setCoroutineScope.
 */
package com.quanerex.android.mivitra.page.tracing

import app.tracing.Tracer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class LifecycleTrace(private val tracer: Tracer?) {

    companion object {
        private const val LIFECYCLE_METRIC = "WebkitLifecycleLoad"
        private const val LIFECYCLE_INVALID_ORDER_TAG = "invalid_trace_order"
    }

    /**
     * Tags gathered by addTraceInfo; flush attaches them when it stops the lifecycle metric, or
     * records the metric untagged if none came.
     */
    private val traceTags = mutableMapOf<String, Any>()
    private var coroutineScope: CoroutineScope? = null

    private var currentTrace: PageTrace = PageTrace.InitializationTrace
    private var finished: Boolean = false

    fun setCoroutineScope(coroutineScope: CoroutineScope) {
        this.coroutineScope = coroutineScope
    }

    fun beginTrace(pageTrace: PageTrace) {
        val currentTracer = tracer ?: return
        if (finished) return
        currentTracer.recordTrace(currentTrace.name)
        // Example: with current UiCreationTrace, only UiConfigurationTrace passes, and asking for
        // WebviewLoadTrace tags the mismatch and finishes; after WebviewLoadTrace, nextTrace is
        // null, so any request fails.
        if (currentTrace.nextTrace.isDifferent(pageTrace)) {
            reportInvalidTraceOrder(currentTracer, currentTrace.nextTrace, pageTrace)
            flush(currentTracer)
            return
        }
        currentTrace = pageTrace
        currentTracer.startTrace(
            operationName = currentTrace.name,
            traceParentSpan = LIFECYCLE_METRIC
        )
    }

    fun complete() {
        val currentTracer = tracer ?: return
        if (finished) return
        finished = true
        setFinished(currentTracer, currentTrace.name)
    }

    fun completeWithError(errorType: String, errorMessage: String) {
        val currentTracer = tracer ?: return
        if (finished) return

        finished = true
        currentTracer.addTraceTag(
            operationName = LIFECYCLE_METRIC,
            tagName = errorType,
            tagValue = errorMessage
        )
        currentTracer.recordTrace(currentTrace.name)
        flush(currentTracer)
    }

    private fun setFinished(tracer: Tracer, spanToRecord: String) {
        val webviewLoadTrace = PageTrace.WebviewLoadTrace
        // complete expects the last stage; finishing earlier still records and flushes, but with
        // the invalid-order tag added.
        if (webviewLoadTrace.isDifferent(currentTrace)) {
            reportInvalidTraceOrder(tracer, webviewLoadTrace, currentTrace)
        }
        tracer.recordTrace(spanToRecord)
        flush(tracer)
    }

    fun begin() {
        tracer?.startTrace(LIFECYCLE_METRIC)
        tracer?.startTrace(currentTrace.name, traceParentSpan = LIFECYCLE_METRIC)
    }

    fun addTraceInfo(traceInfo: Map<String, Any>) {
        tracer?.recordTrace(currentTrace.name, tags = traceInfo)
        traceTags.putAll(traceInfo.toMap())
    }

    private fun flush(tracer: Tracer) {
        // Cancelling the supplied scope stops its coroutines once tracing ends.
        coroutineScope?.cancel()
        if (traceTags.isNotEmpty()) {
            tracer.stopTrace(LIFECYCLE_METRIC, traceTags)
        } else {
            tracer.recordTrace(LIFECYCLE_METRIC)
        }
    }

    private fun reportInvalidTraceOrder(
        tracer: Tracer,
        expectedTrace: PageTrace?,
        attemptedTrace: PageTrace
    ) {
        finished = true
        tracer.addTraceTag(
            LIFECYCLE_METRIC,
            LIFECYCLE_INVALID_ORDER_TAG,
            "Attempted to start ${attemptedTrace.name} but expected trace was ${expectedTrace?.name ?: "none"}"
        )
    }

    private fun PageTrace?.isDifferent(trace: PageTrace?): Boolean {
        return this != trace
    }
}
