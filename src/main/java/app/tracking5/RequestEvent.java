/*
 * Holds the full path, event type and data map built by ChallengeTracker; setEnabled is
 * package-private to app.tracking5.
 */
package app.tracking5;

import java.util.Map;

public class RequestEvent extends TrackableEvent {
    public final Map<String, Object> data;
    public final String path;
    public final String eventType;

    RequestEvent(final String path, final String eventType, Map<String, Object> data) {
        this.path = path;
        this.eventType = eventType;
        this.data = data;
    }

    void setEnabled(boolean value) {
        enabled = value;
    }

}
