/*
 * Routes a bridge call by method name: "flox_event" goes to the event handler, the two tracking
 * names go to the tracking handler, and any other name, null included, goes to the logger.
 */
package flox.webbridge

import app.webview2.ResultCallback
import com.quanerex.android.flox.engine.Flox

object FloxBridgeDispatcher {
    fun dispatch(
        floxInstance: Flox,
        requestMethod: String?,
        args: Any?,
        callback: ResultCallback?
    ) {
        when (requestMethod) {
            "flox_event" -> FloxEventHandler().handle(floxInstance, args, callback)
            "track_drasavel", "track_analytics" -> TrackingHandler().track(floxInstance, args, callback, requestMethod)
            else -> UnsupportedMethodLogger().logUnsupported(requestMethod, floxInstance, callback)
        }
    }
}
