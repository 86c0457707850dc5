/*
 * Predicate that decides whether a single TrackingEvent is accepted.
 */
package app.tracking5;

public interface EventFilter {
    boolean accept(TrackingEvent event);
}
