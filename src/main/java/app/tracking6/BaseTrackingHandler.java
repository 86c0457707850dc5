package app.tracking6;

import app.tracking5.TrackableEvent;

/**
 * Tracks events of a given {@link TrackableEvent} subclass.
 *
 * @param <T> type of event we want to track
 */
public abstract class BaseTrackingHandler<T extends TrackableEvent> {

    /**
     * Tracks the given event.
     *
     * @param trackEvent event that we want to track
     */
    public abstract void track(final T trackEvent);
}
