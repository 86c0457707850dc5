package events;

import app.tracking5.TrackableEvent;

/**
 * Where a challenge's tracker sends the events it has built.
 */
public interface EventSink {

    void track(TrackableEvent event);
}
