package com.quanerex.android.mivitra.page.tracing.tracer

import appconfig.AppConfigHolder
import app.tracing.AMTrace
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import tracing.AMSpan
import tracing.SpanData

/**
 * Concurrent hash map of [AMTrace]s keyed by trace id.
 *
 * @param defaultTags is a defaults tag list which will include every new [AMSpan] created by the [AppConfigHolder.tracer]
 * */
class AMTraceList(private val defaultTags: Map<String, Serializable?>): ConcurrentHashMap<String, AMTrace>() {

    /**
     * Creates a new trace as a child.
     *
     * @param traceId The unique identifier of the new trace.
     * @param parent The parent [AMSpan] of the new trace.
     * @return A [SpanData] instance representing the new child trace.
     * */
    private fun createChildTrace(
        traceId: String,
        parent: AMSpan
    ): SpanData {
        // Every child carries the same default tags as a root.
        return SpanData(
            operationName = traceId,
            childOf = parent,
            tags = defaultTags
        )
    }

    /**
     * Creates a new root trace.
     *
     * @param traceId The unique identifier of the new trace.
     * @return A [SpanData] instance representing the new root trace.
     * */
    private fun createRootTrace(
        traceId: String
    ): SpanData {
        return SpanData(
            operationName = traceId,
            tags = defaultTags
        )
    }

    /**
     * Starts a new trace. If a parent trace ID is provided, it will be used
     * to create a child trace.
     *
     * @param traceId The unique identifier of the new trace.
     * @param parentTraceId The unique identifier of the parent trace.
     * If null, the new trace will be a root trace.
     * @return An [AMTrace] instance if the operation was successful,
     * or null if the parent trace could not be found.
     * */
    fun startTrace(
        traceId: String,
        parentTraceId: String?
    ): AMTrace? {
        // The parent is looked up only when an id is given.
        val parentTrace: AMTrace? =
            parentTraceId?.let { parentId ->
                get(parentId)
            }

        // No parent id gives a root span. A known parent gives a child that keeps its parent id.
        // An unknown parent gives null, and no span is started.
        val childTrace: AMTrace? = when {
            parentTraceId == null -> {
                AMTrace(
                    amSpan = AppConfigHolder.tracer.startSpan(
                        spanData = createRootTrace(traceId)
                    )
                )
            }
            parentTrace != null -> {
                AMTrace(
                    amSpan = AppConfigHolder.tracer.startSpan(
                        spanData = createChildTrace(traceId, parentTrace.amSpan)
                    ),
                    parentId = parentTraceId
                )
            }
            else -> {
                null
            }
        }

        // A trace already under this id is replaced in the map; the old span is not ended here.
        childTrace?.let {
            put(traceId, it)
        }

        return childTrace
    }
}
