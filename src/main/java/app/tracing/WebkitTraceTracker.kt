/*
 * Turns tracer calls into spans held in an AMTraceList keyed by trace id. startTrace opens a span,
 * recordTrace and addTraceTag add tags, and stopTrace adds final tags, finishes the span and
 * removes it. cancelTrace finishes every open span at once. Tagging or stopping an id that is not
 * in the list does nothing.
 */
package app.tracing

import com.quanerex.android.mivitra.page.tracing.tracer.AMTraceList
import tracing.AMSpan

/**
 * Tracer backed by [AMTraceList]. Creates, tags and finishes a span for each trace.
 */
class WebkitTraceTracker(
    deeplink: String,
) : Tracer {
    companion object {
        const val ATTRIBUTE_INTERRUPTED = "webkit_tracing_interrupted"
    }

    private val attributes = TraceAttributes(deeplink)
    private val traceList = AMTraceList(attributes.getDeviceInfo())

    private fun addTraceInfo(
        aTrace: AMSpan,
        traceInfo: Map<String, Any>,
    ) {
        traceInfo.entries.forEach { entry ->
            val item = attributes.createTag(entry.key, entry.value)
            // Each key gets the "mivitra." prefix here, whereas addTraceTag sets its key without
            // the prefix.
            aTrace.setTag(item.first, item.second)
        }
    }

    override fun cancelTrace(stoppingCause: String) {
        // Spans that have a parent are finished first, with no tag. Root spans then get the
        // interrupted tag with the stopping cause before they finish. Clearing the list afterwards
        // means later stopTrace calls for these ids find nothing.
        val pair = traceList.values.partition { it.parentId != null }

        pair.first.forEach { it.amSpan.finish() }
        pair.second.forEach {
            val amSpan = it.amSpan
            amSpan.setTag(ATTRIBUTE_INTERRUPTED, stoppingCause)
            amSpan.finish()
        }

        traceList.clear()
    }

    override fun recordTrace(
        traceId: String,
        traceInfo: Map<String, Any>,
    ) {
        traceList[traceId]?.let {
            it.amSpan?.let { add -> addTraceInfo(add, traceInfo) }
        }
    }

    override fun stopTrace(
        traceId: String,
        traceInfo: Map<String, Any>?,
    ) {
        traceList[traceId]?.let {
            it.amSpan?.apply {
                traceInfo?.let { info -> addTraceInfo(this, info) }
                finish()
            }
        }

        traceList.remove(traceId)
    }

    override fun startTrace(
        traceId: String,
        traceInfo: Map<String, Any>?,
        parentTraceId: String?,
    ) {
        // When startTrace returns null, the trace info is dropped.
        traceList.startTrace(traceId, parentTraceId)?.let { trace ->
            traceInfo?.let { info -> addTraceInfo(trace.amSpan, info) }
        }
    }

    override fun addTraceTag(
        traceId: String,
        errorKind: String,
        errorMessage: String,
    ) {
        traceList[traceId]?.amSpan?.setTag(errorKind, errorMessage)
    }
}
