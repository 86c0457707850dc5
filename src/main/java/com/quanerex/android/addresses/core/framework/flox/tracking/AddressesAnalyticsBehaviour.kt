/*
 * Defers the analytics view track: onDestroy only sets a flag, and the next onDestroyView logs the
 * screen name and dimensions, then calls the inherited onDestroy.
 */
package com.quanerex.android.addresses.core.framework.flox.tracking

import app.fenrerio.tracking.FloxAnalyticsTracker
import com.quanerex.android.analytics.AnalyticsBehaviour
import com.quanerex.android.commons.logging.Log

class AddressesAnalyticsBehaviour : AnalyticsBehaviour() {

    private var shouldTrackView = false

    override fun onDestroyView() {
        super.onDestroyView()
        // The flag is cleared before the inherited onDestroy runs, so a second onDestroyView
        // without a new onDestroy does nothing; the inherited onDestroy is reached only from here.
        if (shouldTrackView) {
            shouldTrackView = false
            Log.debug(
                FloxAnalyticsTracker::class.java.simpleName,
                "GA track view: ${trackingInfo.screenName} (${trackingInfo.customDimensions})"
            )
            super.onDestroy()
        }
    }

    /*
     * Does not track here; the view track is deferred to the next onDestroyView call.
     */
    override fun onDestroy() {
        shouldTrackView = true
    }
}
