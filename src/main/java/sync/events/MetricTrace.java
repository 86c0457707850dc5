package sync.events;

/**
 * A trace that the event sync hooks of {@link EventSyncService} report on.
 */
public interface MetricTrace {
}
