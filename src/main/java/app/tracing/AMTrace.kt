package app.tracing

import tracing.AMSpan

/**
 * A null parentId marks a root trace. cancelTrace uses this to decide which spans get the
 * interrupted tag.
 */
data class AMTrace(
    val amSpan: AMSpan,
    val parentId: String? = null,
)
