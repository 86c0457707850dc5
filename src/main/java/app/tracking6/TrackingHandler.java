package app.tracking6;

import text.StringUtils;
import app.tracking5.RequestEvent;

import com.quanerex.android.drasavel.Drasavel;
import com.quanerex.android.drasavel.TrackBuilder;
import com.quanerex.android.drasavel.TrackType;

import java.util.Map;

/**
 * Sends enabled {@link RequestEvent}s with a path through {@link Drasavel}.
 */
public class TrackingHandler extends BaseTrackingHandler<RequestEvent> {

    /**
     * Tracks an event/ or view with {@link Drasavel}
     *
     * @param trackEvent being tracked
     */
    @Override
    public void track(final RequestEvent trackEvent) {
        // Disabled events and events with an empty path are dropped without sending anything.
        if (trackEvent.enabled && !StringUtils.isEmpty(trackEvent.path)) {
            final TrackBuilder trackBuild;

            // Only an eventType equal to the VIEW type's name builds a view track; any other
            // value, including null, builds an event track.
            if (TrackType.VIEW.toString().equals(trackEvent.eventType)) {
                trackBuild = Drasavel.viewBuilder(trackEvent.path);
            } else {
                trackBuild = Drasavel.eventBuilder(trackEvent.path);
            }

            final Map<String, Object> eventData = trackEvent.data;
            // Null data sends the track with no extra fields.
            if (eventData != null) {
                trackBuild.putAll(eventData);
            }
            trackBuild.send();
        }
    }
}
