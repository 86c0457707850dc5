package app.tracing

/**
 * Times the phases of a page load as traces; a trace may start as the child of a running one.
 */
interface Tracer {

    fun cancelTrace(stoppingCause: String)

    /**
     * Adds the tags to a running trace.
     */
    fun recordTrace(operationName: String, tags: Map<String, Any> = emptyMap())

    fun addTraceTag(operationName: String, tagName: String, tagValue: String)

    fun stopTrace(operationName: String, tags: Map<String, Any>? = null)

    fun startTrace(operationName: String, tags: Map<String, Any>? = null, traceParentSpan: String? = null)
}
