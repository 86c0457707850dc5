/*
 * Turns bridge arguments into a FloxEvent and hands it to the Flox instance. The callback gets
 * "Success", or an "info" message that is also sent to the crash tracker. An event is dispatched
 * only when it parses and the instance has a performer for it; every other path ends in
 * reportError.
 */
package flox.webbridge

import com.google.gson.reflect.TypeToken
import app.webview2.ResultCallback
import com.google.gson.Gson
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent

internal class FloxEventHandler {
    private fun reportError(
        flox: Flox,
        errorMessage: String,
        callback: ResultCallback?
    ) {
        CrashTracker.logException(TrackableException("${flox.moduleName}: $errorMessage"))
        callback?.onResult("info", errorMessage)
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseEvent(gson: Gson?, args: Any?): FloxEvent<Any>? {
        // A missing Gson, or arguments that are not a map with a "type" key, yield null, which
        // handle reports as an event with no type.
        if (gson != null && args is Map<*, *> && args.containsKey("type")) {
            // The map is serialized to JSON and read back, so Gson fills the FloxEvent fields from
            // the map's keys.
            return gson.fromJson(gson.toJson(args), TypeToken.get(
                FloxEvent::class.java).type)
        }
        return null
    }

    fun handle(floxInstance: Flox, args: Any?, callback: ResultCallback?) {
        with(parseEvent(floxInstance.analyticsInfo.gson, args)) {
            if (this != null) {
                if (!floxInstance.hasPerformer(this)) {
                    reportError(floxInstance,
                        "$type could not be performed.",
                        callback)
                } else {
                    floxInstance.dispatchEvent(this)
                    callback?.onResult("Success", null)
                }
            } else {
                reportError(floxInstance,
                    "Event with no type could not be performed.",
                    callback)
            }
        }
    }
}
