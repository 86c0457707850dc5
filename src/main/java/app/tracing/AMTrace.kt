package app.tracing

import tracing.AMSpan

/**
 * A null parentTraceId marks a root trace. cancelTrace uses this to decide which spans get the
 * interrupted tag.
 */
data class AMTrace(
    val amSpan: AMSpan,
    val parentTraceId: String? = null,
)
