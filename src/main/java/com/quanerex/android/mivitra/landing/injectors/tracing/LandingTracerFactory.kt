package com.quanerex.android.mivitra.landing.injectors.tracing

/**
 * Gives the landing screen its tracer: one that measures page load times while tracing is enabled,
 * a no-op one otherwise.
 */
class LandingTracerFactory {

    fun create(enabled: Boolean): Tracer = if (enabled) EnabledMetricsLifecycleHelper() else NoOpTracer()
}
