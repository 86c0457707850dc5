/*
 * Checks MetricsTracker against an in-memory OpenTelemetry exporter: start followed by stop must
 * finish exactly one span, named "session". It runs on the plain JVM runner, without Robolectric.
 */
package metrics

import io.opentelemetry.sdk.testing.exporter.InMemorySpanExporter
import io.opentelemetry.sdk.trace.SdkTracerProvider
import io.opentelemetry.sdk.trace.export.SimpleSpanProcessor
import org.junit.Assert.assertEquals
import org.junit.Test
import session.SessionProvider

class MetricsTrackerTest {

    @Test
    fun startOpensTheSessionSpanOfItsComponentAndStopEndsIt() {
        val exporter = InMemorySpanExporter.create()
        val tracer = SdkTracerProvider.builder().addSpanProcessor(SimpleSpanProcessor.create(exporter)).build().get("metrics")
        // The session provider is lazy, and its span builder comes from the test tracer, so the
        // tracker's span reaches the in-memory exporter.
        val tracker = MetricsTracker(null, lazy { object : SessionProvider { override val spanBuilder = tracer.spanBuilder("session") } })

        tracker.start()
        tracker.stop()

        // SimpleSpanProcessor exports each span as soon as it ends, so the list is complete right
        // after stop.
        assertEquals(listOf("session"), exporter.finishedSpanItems.map { it.name })
    }
}
