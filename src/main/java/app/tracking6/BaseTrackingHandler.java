package app.tracking6;

import app.tracking5.TrackFilter;

/**
 * Tracks events of a given {@link TrackFilter} subclass.
 *
 * @param <T> type of event we want to track
 */
public abstract class BaseTrackingHandler<T extends TrackFilter> {

    /**
     * Tracks the given event.
     *
     * @param trackEvent event that we want to track
     */
    public abstract void track(final T trackEvent);
}
