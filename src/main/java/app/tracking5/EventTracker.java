package app.tracking5;

import events.EventSink;
import app.tracking6.BaseTrackingHandler;
import app.tracking6.TrackingHandler;

/**
 * Sends events to a handler chosen by the event's concrete type.
 */
public class EventTracker implements EventSink {

    /**
     * Only a RequestEvent is given a TrackingHandler here.
     */
    private BaseTrackingHandler loggerFor(TrackableEvent event) {
         if (event instanceof RequestEvent) {
            return new TrackingHandler();
        }

        return null;
    }

    @Override
    public void track(TrackableEvent event) {
        BaseTrackingHandler logger = loggerFor(event);
        // Events marked disabled are dropped without being sent.
        if (event.enabled) {
            logger.track(event);
        }
    }
}
