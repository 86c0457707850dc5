/*
 * Measures time-to-web for URLs. logEvent records a URL and starts the TIME_TO_WEB trace.
 * startTrace or logError then stops it for a recorded URL, attaching either attributes gathered
 * from EventBridge events or an error marker. endTrace drops the sessions and the recorded URLs.
 */
package com.quanerex.android.mivitra.landing.injectors.tracing

import app.events.EventBridge

internal class EnabledMetricsLifecycleHelper : Tracer {
    private val trackedKeys = HashSet<String>()
    private var metricsTracker = WebviewMetricsTracker()
    private var attributes = HashMap<String, String>()

    init {
        // Each event's bundle entries are merged into attributes as strings, overwriting earlier
        // values for the same key; endTrace does not clear them.
        EventBridge.subscribe(EVENT_INFO_KEY) { bundle ->
            bundle.keySet().forEach { key ->
                attributes[key] = bundle[key].toString()
            }
        }
    }

    override fun startTrace(url: String?) {
        url?.let { key ->
            if (trackedKeys.contains(key)) {
                // Placeholder so the stopped trace always carries at least one attribute.
                if (attributes.isEmpty()) {
                    attributes["not_attributed_set"] = "not_attributed_set"
                }
                metricsTracker.addAttributes(
                    WebviewMetrics.TIME_TO_WEB,
                    attributes,
                )
                metricsTracker.stop(WebviewMetrics.TIME_TO_WEB)
            }
        }
    }

    override fun endTrace() {
        metricsTracker.clear()
        trackedKeys.clear()
    }

    override fun logEvent(url: String?) {
        url?.let {
            trackedKeys.add(it)
            metricsTracker.start(WebviewMetrics.TIME_TO_WEB)
        }
    }

    override fun logError(url: String?) {
        url?.let { key ->
            if (trackedKeys.contains(key)) {
                metricsTracker.addAttributes(
                    WebviewMetrics.TIME_TO_WEB,
                    mapOf("error_time_to_web" to ""),
                )
                metricsTracker.stop(WebviewMetrics.TIME_TO_WEB)
            }
        }
    }

    companion object {
        private const val EVENT_INFO_KEY = "web_app_info_event"
    }
}
