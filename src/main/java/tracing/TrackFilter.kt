package tracing

/**
 * Starts the spans of a trace.
 */
interface TrackFilter {
    fun startSpan(spanData: SpanData): AMSpan
}
