package tracing

/**
 * Starts the spans of a trace.
 */
interface AMTracer {
    fun startSpan(spanData: SpanData): AMSpan
}
