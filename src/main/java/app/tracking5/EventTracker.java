package app.tracking5;

import events.EventSink;
import app.tracking6.BaseTrackingHandler;
import app.tracking6.TrackingHandler;

/**
 * Sends filters to a handler chosen by the filter's concrete type.
 */
public class EventTracker implements EventSink {

    /**
     * Only RequestEvent filters are given a TrackingHandler here.
     */
    private BaseTrackingHandler loggerFor(TrackFilter filter) {
         if (filter instanceof RequestEvent) {
            return new TrackingHandler();
        }

        return null;
    }

    @Override
    public void track(TrackFilter filter) {
        BaseTrackingHandler logger = loggerFor(filter);
        // Filters marked disabled are dropped without being sent.
        if (filter.enabled) {
            logger.track(filter);
        }
    }
}
