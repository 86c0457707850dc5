/*
 * Installs a global OpenTelemetry SDK that sends spans to an in-memory exporter. It registers the
 * flush lifecycle callbacks on the application and drives an activity and a fragment through their
 * lifecycles. It then checks which ViewLoad spans have ended, their view names and their order.
 * Each test resets the global instance before and after it runs, because GlobalOpenTelemetry
 * accepts set only once until it is reset.
 */
package com.quanerex.android.opentelemetry.callback

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.sdk.OpenTelemetrySdk
import io.opentelemetry.sdk.testing.exporter.InMemorySpanExporter
import io.opentelemetry.sdk.trace.SdkTracerProvider
import io.opentelemetry.sdk.trace.export.SimpleSpanProcessor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OpenTelemetryFlushLifecycleCallbacksTest {

    private val exporter = InMemorySpanExporter.create()

    @Before
    fun installTracing() {
        GlobalOpenTelemetry.resetForTest()
        // SimpleSpanProcessor exports each span as soon as it ends, so finishedSpanItems is
        // complete right after the lifecycle calls return, with no flush needed.
        GlobalOpenTelemetry.set(OpenTelemetrySdk.builder()
            .setTracerProvider(SdkTracerProvider.builder().addSpanProcessor(SimpleSpanProcessor.create(exporter)).build())
            .build())
    }

    @After
    fun resetTracing() = GlobalOpenTelemetry.resetForTest()

    @Test
    fun activityAndFragmentLoadsAreSpansThatEndOnResume() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(OpenTelemetryFlushLifecycleCallbacks())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its span has ended before the exporter
        // is read.
        activity.supportFragmentManager.beginTransaction().add(Fragment(), "screen").commitNow()

        val viewNames = exporter.finishedSpanItems.map { it.name to it.attributes.get(AttributeKey.stringKey("view.name")) }
        assertEquals(listOf("ViewLoad" to "AppCompatActivity", "ViewLoad" to "Fragment"), viewNames)
    }

    @Test
    fun aFragmentCreatedBeforeTheActivityResumesEndsTheActivitySpan() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(OpenTelemetryFlushLifecycleCallbacks())
        // Only create runs at first. The fragment is added while the activity span is still open,
        // and start and resume follow. The expected list puts the activity's span before the
        // fragment's.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        controller.get().supportFragmentManager.beginTransaction().add(Fragment(), "screen").commitNow()
        controller.start().resume()

        val viewNames = exporter.finishedSpanItems.map { it.attributes.get(AttributeKey.stringKey("view.name")) }
        assertEquals(listOf("AppCompatActivity", "Fragment"), viewNames)
    }
}
