/*
 * Sends Flox track requests to Google Analytics or Drasavel, chosen by the track's provider
 * string. Each path merges the flox's tracking extras for "view" or "event" with the track's own
 * dimensions, then sends through GATracker or a Drasavel builder. A track whose data is not the
 * type its provider expects is dropped without logging. trackAll sends a list one by one.
 */
package app.fenrerio.tracking

import flox.extensions.toDimensions
import app.site.SiteIdManager
import com.quanerex.android.addresses.core.framework.flox.core.getMergedTrackingExtras
import com.quanerex.android.addresses.core.framework.flox.core.getTrackingExtrasMap
import com.quanerex.android.addresses.core.framework.flox.core.getTrackingVariant
import com.quanerex.android.analytics.GATracker
import com.quanerex.android.authentication.AuthenticationFacade
import com.quanerex.android.commons.logging.Log
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.tracking.FloxGoogleAnalyticsEventTrackData
import com.quanerex.android.flox.engine.tracking.FloxGoogleAnalyticsTrackData
import com.quanerex.android.flox.engine.tracking.FloxGoogleAnalyticsViewTrackData
import com.quanerex.android.flox.engine.tracking.FloxDrasavelTrackData
import com.quanerex.android.flox.engine.tracking.FloxTrack
import com.quanerex.android.drasavel.Drasavel

object FloxAnalyticsTracker {

    private fun trackGoogleAnalytics(
        flox: Flox,
        track: FloxTrack<*>,
    ) {
        // Data that is not Google Analytics data on a google_analytics track returns without
        // sending. Missing dimensions become empty.
        val trackData = (track.data as? FloxGoogleAnalyticsTrackData<*>) ?: return
        val dimensions = trackData.dimensions?.toDimensions().orEmpty()
        // Any other analytics data subtype matches no branch and is not sent.
        when (val analyticsData = trackData.data) {
            is FloxGoogleAnalyticsViewTrackData -> {
                val trackingExtras = flox.getMergedTrackingExtras("view") + dimensions
                Log.debug(this, "GA track view: ${analyticsData.page} ($trackingExtras)")
                GATracker.sendScreenFromInterface(analyticsData.page, trackingExtras, flox.context)
            }
            is FloxGoogleAnalyticsEventTrackData -> {
                val trackingExtras = flox.getMergedTrackingExtras("event") + dimensions
                // Only events carry the user id and site name; screen views are sent without them.
                val userId = AuthenticationFacade.getUserId()
                // A missing site id gives an empty site name, not null.
                val siteName = SiteIdManager.getInstance().siteId?.name.orEmpty()
                Log.debug(
                    this,
                    "GA track event: ${analyticsData.category}, ${analyticsData.action} - ${analyticsData.label} ($trackingExtras)",
                )
                GATracker.sendEventWithDimensions(
                    siteName,
                    analyticsData.action,
                    analyticsData.category,
                    analyticsData.label,
                    trackingExtras,
                    userId,
                    null,
                    flox.context,
                )
            }
        }
    }

    private fun trackDrasavel(
        flox: Flox,
        track: FloxTrack<*>,
    ) {
        // The type must be exactly "view" or "event". Any other value, or data that is not
        // Drasavel data, sends nothing.
        val trackData = (track.data as? FloxDrasavelTrackData) ?: return
        val builder = when (trackData.type) {
            "view" -> Drasavel.viewBuilder(trackData.path)
            "event" -> Drasavel.eventBuilder(trackData.path)
            else -> return
        }
        val eventData = trackData.eventData?.toDimensions().orEmpty()
        // On a key clash the track's eventData replaces the flox extra; for example extras {a=1}
        // plus eventData {a=2} gives {a=2}.
        val extrasMap = flox.getTrackingExtrasMap(trackData.type).orEmpty() + eventData
        // Sanitizing after the merge converts location maps from either source. The input is never
        // null here, so orEmpty only satisfies the nullable return type.
        val sanitizedExtras = AddressesTrackingSanitizer.sanitizeEventData(extrasMap).orEmpty()
        val builderWithData = builder.putAll(sanitizedExtras)
        trackData.experiment?.let {
            builderWithData.addExperiment(it.name, it.variantId)
        }
        // Runs after any experiment is added and before send. Its return value is not used.
        flox.getTrackingVariant(builderWithData)
        builderWithData.send()
        Log.debug(this, "MD track ${trackData.type}: ${trackData.path} ($sanitizedExtras})")
    }

    /**
     * Providers other than "drasavel" and "google_analytics" are ignored.
     */
    fun track(flox: Flox, track: FloxTrack<*>) {
        // Providers are matched by exact, case-sensitive string.
        when (track.provider) {
            "drasavel" -> trackDrasavel(flox, track)
            "google_analytics" -> trackGoogleAnalytics(flox, track)
        }
    }

    fun trackAll(
        flox: Flox,
        tracks: List<FloxTrack<*>>,
    ) {
        // Tracks are sent one at a time in list order; an empty list sends nothing.
        tracks.forEach {
            track(flox, it)
        }
    }
}
