package app.tracing2

import com.quanerex.android.metrics.ChainedMetricsSession
import com.quanerex.android.metrics.MetricsListener
import com.quanerex.android.metrics.MetricsSession
import io.opentelemetry.context.Context
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.SpanBuilder

/**
 * A [MetricsSession] decorator that, when chained to another [SpanTraceDecorator],
 * uses that trace's span as the parent of the spans built by [spanBuilder].
 */
class SpanTraceDecorator(
    private val trace: MetricsSession,
    private val spanBuilder: SpanBuilder,
    private val span: () -> Span?
) : MetricsSession, ChainedMetricsSession {
    override fun start() {
        trace.start()
    }

    override fun stop() {
        trace.stop()
    }

    override fun getListener(): MetricsListener {
        return trace.listener
    }

    /**
     * Only another SpanTraceDecorator supplies a parent; any other session is ignored.
     */
    override fun chain(trace: ChainedMetricsSession) {
        if (trace is SpanTraceDecorator) {
            // The parent is read once, at chain time, from the other trace's span supplier.
            spanBuilder.setParent(trace.currentContext())
        }
    }

    /*
     * Returns the current context holding the provided span, or the root context when there is none.
     */
    fun currentContext(): Context {
        // The supplier is asked on every call, so the context follows its current span.
        return span()
            ?.let { Context.current().with(it) }
            .let { it ?: Context.root() }
    }
}
