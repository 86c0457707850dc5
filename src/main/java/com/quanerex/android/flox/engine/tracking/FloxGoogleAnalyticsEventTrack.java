/*
 * Wraps the track data of an event with its custom dimensions under the type name event; the view
 * variant uses view instead.
 */
package com.quanerex.android.flox.engine.tracking;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.Map;

/**
 * Google Analytics data of an event, with its custom dimensions.
 */
@Model
public class FloxGoogleAnalyticsEventTrack extends FloxGoogleAnalyticsTrackData<FloxGoogleAnalyticsEventTrackData> {
    private static final long serialVersionUID = 1L;

    /**
     * Dimensions are keyed by integer, and each key carries a string value.
     */
    public FloxGoogleAnalyticsEventTrack(final Map<Integer, String> dimensions, final FloxGoogleAnalyticsEventTrackData data) {
        super("event", dimensions, data);
    }
}
