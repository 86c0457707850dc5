/*
 * Generic Google Analytics payload made of a type, custom dimensions keyed by index, and a data
 * object whose class depends on the type. The type property selects the registered subtype for
 * view or event, with Object as the default implementation.
 */
package com.quanerex.android.flox.engine.tracking;

import annotations.SubTypes;
import annotations.TypeInfo;
import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.Map;

@Model
@TypeInfo(
    defaultImpl = Object.class,
    property = "type"
)
@SubTypes({
    @SubTypes.SubType(name = "view", value = FloxGoogleAnalyticsViewTrack.class),
    @SubTypes.SubType(name = "event", value = FloxGoogleAnalyticsEventTrack.class),
})
public abstract class FloxGoogleAnalyticsTrackData<T> implements FloxTrack.TrackData, Serializable {

    private static final long serialVersionUID = 9072972985049784666L;

    private final String type;

    private final Map<Integer, String> dimensions;

    // A FloxGoogleAnalyticsViewTrackData for view tracks and a FloxGoogleAnalyticsEventTrackData
    // for event tracks, as the casts in the handler and in AnalyticsConfigurator expect.
    private final T data;

    public FloxGoogleAnalyticsTrackData(final String type, final Map<Integer, String> dimensions, final T data) {
        this.type = type;
        this.dimensions = dimensions;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public Map<Integer, String> getDimensions() {
        return dimensions;
    }

    @Override
    public String getType() {
        return type;
    }
}
