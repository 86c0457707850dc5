/*
 * Binds Google Analytics data of either kind, event or view, to the provider name
 * google_analytics; the wildcard type parameter accepts both.
 */
package com.quanerex.android.flox.engine.tracking;

import com.quanerex.android.commons.serialization.annotations.Model;

/**
 * A track of the Google Analytics provider.
 */
@Model
public class FloxGoogleAnalyticsTrack extends FloxTrack<FloxGoogleAnalyticsTrackData<?>> {
    private static final long serialVersionUID = 1L;

    public FloxGoogleAnalyticsTrack(final FloxGoogleAnalyticsTrackData<?> data) {
        super("google_analytics", data);
    }
}
