/*
 * Trace writer whose start, flush, close and write methods do nothing, so any list passed to write
 * is dropped.
 */
package app.tracking3

import app.tracing.TraceWriter

class NoOpReporter : TraceWriter {
    override fun start() {
    }

    override fun flush() {
    }

    override fun close() {
    }

    override fun write(list: List<com.datadog.opentracing.a_2>?) {
    }
}
