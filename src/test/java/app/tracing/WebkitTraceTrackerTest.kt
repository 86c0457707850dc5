/*
 * Replaces AppConfigHolder's global tracer with a recording fake and drives WebkitTraceTracker
 * through start, record and stop. The fake files every tag under its span's operation name and
 * lists each span it finishes. The tracer is global state, so it is reset to a NoopTracer after
 * each test.
 */
package app.tracing

import appconfig.AppConfigHolder
import java.io.Serializable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracing.AMSpan
import tracing.NoopTracer
import tracing.SpanData
import tracing.AMTracer

@RunWith(RobolectricTestRunner::class)
class WebkitTraceTrackerTest {

    /**
     * Tags per operation name, filled by the fake span's setTag.
     */
    private val tags = mutableMapOf<String, MutableMap<String, Serializable>>()
    private val finished = mutableListOf<String>()

    /**
     * Runs after each test so the recording fake does not stay installed for later tests.
     */
    @After
    fun restoreTracer() {
        AppConfigHolder.tracer = NoopTracer()
    }

    @Test
    fun recordedAttributesAreTaggedOnTheRunningSpanAndAStopFinishesIt() {
        AppConfigHolder.tracer = object : AMTracer {
            // Each span the tracker starts writes its tags under its own operation name and adds
            // that name to finished when it ends.
            override fun startSpan(spanData: SpanData): AMSpan = object : AMSpan {
                override fun setTag(key: String, value: Serializable) {
                    tags.getOrPut(spanData.operationName) { mutableMapOf() }[key] = value
                }
                override fun setError(kind: String, message: String) = Unit
                override fun finish() {
                    finished.add(spanData.operationName)
                }
            }
        }
        val tracer: Tracer = WebkitTraceTracker("shopapp://home")

        tracer.startTrace("PageLoad")
        // The recorded tags arrive on the span with a mivitra. prefix; the number is kept as is,
        // and the list is stored as its string form.
        tracer.recordTrace("PageLoad", tags = mapOf("status" to 200, "cached" to listOf(1, 2)))
        // A record under a name that was never started finishes no span, so finished holds only
        // PageLoad.
        tracer.recordTrace("Unknown", tags = mapOf("status" to 500))
        tracer.stopTrace("PageLoad")

        assertEquals(200, tags.getValue("PageLoad")["mivitra.status"])
        assertEquals("[1, 2]", tags.getValue("PageLoad")["mivitra.cached"])
        assertEquals(listOf("PageLoad"), finished)
    }
}
