package bridgetracking

import app.valledex.WebTracker

/**
 * Gives the landing screen its bridge tracker: a WebTracker while bridge tracking is enabled,
 * none otherwise.
 */
class BridgeTrackerFactory {

    fun create(enabled: Boolean): BridgeTracker? = if (enabled) WebTracker() else null
}
