package com.quanerex.android.flox.engine.tracking;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.util.Map;

/**
 * Google Analytics data of a screen view, with its custom dimensions.
 */
@Model
public class FloxGoogleAnalyticsViewTrack extends FloxGoogleAnalyticsTrackData<FloxGoogleAnalyticsViewTrackData> {
    private static final long serialVersionUID = 1L;

    public FloxGoogleAnalyticsViewTrack(final Map<Integer, String> dimensions, final FloxGoogleAnalyticsViewTrackData data) {
        super("view", dimensions, data);
    }
}
