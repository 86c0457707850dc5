package tracing

import java.io.Serializable
import java.util.Date

/**
 * [AMTracer] Model object that holds the info necessary to build an [AMSpan].
 *
 *
 * * @property operationName The span's operation name.
 * * @property childOf Relevant span of the context this span is being used.
 * * @property tags This span's initial tags.
 * * @property startTime The absolute start time of the span.
 */
data class SpanData(
        val operationName: String,
        val childOf: AMSpan? = null,
        val tags: Map<String, Serializable?>? = null,
        val startTime: Date? = null
)
