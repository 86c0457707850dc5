package events;

import app.tracking5.TrackFilter;

/**
 * Where a challenge's tracker sends the events it has built.
 */
public interface EventSink {

    void track(TrackFilter filter);
}
