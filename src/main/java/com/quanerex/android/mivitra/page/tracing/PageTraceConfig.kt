/*
 * Builds the page's tracer and the trace helpers that share it. start must run first: it reads the
 * feature flag, then picks an event tracker, a performance tracker when the debug error screen is
 * on, or none, and opens the lifecycle trace. The helpers are lazy, so each captures the tracer
 * that was set when it was first used.
 */
package com.quanerex.android.mivitra.page.tracing

import android.content.Context
import app.tracing.PerformanceTraceTracker
import app.tracing.Tracer
import app.tracing.WebkitTraceTracker
import app.uri.FeatureFlags
import app.webkit.appconfig.WebkitErrorConfigProvider
import com.quanerex.android.mivitra.page.interceptors.TraceInterceptor

internal class PageTraceConfig(private val pageFeatureFlagChecker: FeatureFlags) {

    private var tracingEnabled = false

    var tracer: Tracer? = null
        private set

    private val bridgeConnectionTrace: BridgeConnectionTrace by lazy { BridgeConnectionTrace(tracer) }
    val lifecycleTrace: LifecycleTrace by lazy { LifecycleTrace(tracer) }
    val startupActionsTrace: StartupActionsTrace by lazy { StartupActionsTrace(tracer) }

    /**
     * Null unless tracing or the debug error screen is enabled, judged at first access.
     */
    val traceInterceptor: TraceInterceptor? by lazy {
        if (tracingEnabled || WebkitErrorConfigProvider.errorConfig.isDebugErrorScreenEnabled) {
            TraceInterceptor(lifecycleTrace, bridgeConnectionTrace)
        } else {
            null
        }
    }

    fun start(deeplink: String, context: Context) {
        tracingEnabled = pageFeatureFlagChecker.isWebkitEventTracingEnabled(context)

        tracer = when {
            tracingEnabled -> WebkitTraceTracker(deeplink)
            WebkitErrorConfigProvider.errorConfig.isDebugErrorScreenEnabled -> PerformanceTraceTracker()
            else -> null
        }

        lifecycleTrace.begin()
    }
}
