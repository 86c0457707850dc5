package app.tracking5;

/**
 * Base for anything sent to an EventSink. Enabled unless switched off.
 */
public abstract class TrackFilter {
    public boolean enabled = true;
}
