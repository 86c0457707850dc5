/*
 * Builds the tracking map for the given method with the Flox instance's Gson and sends it through
 * FloxEventHandler, which answers the callback.
 */
package flox.webbridge

import app.webview2.ResultCallback
import com.quanerex.android.flox.engine.Flox

internal class TrackingHandler {
    private lateinit var floxWebviewMetricsMapping: MetricsMapper

    fun track(
        floxInstance: Flox,
        args: Any?,
        callback: ResultCallback?,
        method: String
    ) {
        floxWebviewMetricsMapping = MetricsMapper(gsonInstance = floxInstance.analyticsInfo.gson)
        var eventMetrics: Any? = null
        if (method == "track_drasavel") {
            eventMetrics = floxWebviewMetricsMapping.buildDrasavelMetrics(args)
        } else if (method == "track_analytics") {
            eventMetrics = floxWebviewMetricsMapping.buildAnalyticsMetrics(args)
        }
        // For any other method name eventMetrics stays null, and the handler reports an event with
        // no type.
        FloxEventHandler().handle(floxInstance, eventMetrics, callback)
    }
}
