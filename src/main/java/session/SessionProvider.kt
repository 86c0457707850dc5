package session

import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.SpanBuilder

/**
 * Builds the span of a tracked session.
 */
interface SessionProvider {
    val spanBuilder: SpanBuilder

    fun createSession(): Span = spanBuilder.startSpan()
}
