package app.tracking5;

import events.EventSink;
import java.util.HashMap;
import java.util.Map;
import text.StringUtils;

/**
 * Tracker for challenges. Decorates events with challenge data and builds their paths.
 */
public class ChallengeTracker {
    private final EventSink sender;
    private final String challengeId;
    private final String from;
    private final String challengeType;
    private final String sessionId;
    private final String sessionIdFrom;

    /**
     * Null arguments become "", so the decorated data never holds null values.
     */
    public ChallengeTracker(final EventSink sender,
                            final String challengeId,
                            final String from,
                            final String challengeType,
                            final String sessionId,
                            final String sessionIdFrom) {
        this.sender = sender;
        this.sessionId = sessionId == null ? "" : sessionId;
        this.sessionIdFrom = sessionIdFrom == null ? "" : sessionIdFrom;
        this.challengeType = challengeType == null ? "" : challengeType;
        this.challengeId = challengeId == null ? "" : challengeId;
        this.from = from == null ? "" : from;
    }

    /**
     * The event path is appended to the fixed prefix, e.g. "/component/tap" gives
     * "/prinolin/challenge/component/tap".
     */
    private String buildPath(final TrackingEvent event) {
        final StringBuilder path = new StringBuilder("/prinolin/challenge");

        if (!StringUtils.isEmpty(event.path)) {
            path.append(event.path);
        }

        return path.toString();
    }

    /**
     * Decorates event with additional information. This method is responsible for creating paths and
     * adding default data.
     *
     * @param event the TrackingEvent to be decorated.
     * @return an event decorated with new paths and default data.
     */
    private TrackableEvent buildEvent(final TrackingEvent event) {
        // When the event has data, the keys below are written into that same map.
        Map<String, Object> trackData = event.data;
        if (trackData == null) {
            trackData = new HashMap<>();
        }
        trackData.put("session_id", sessionId);
        trackData.put("session_id_from", sessionIdFrom);
        trackData.put("challenge_id", challengeId);
        trackData.put("challenge_type", challengeType);
        trackData.put("from", from);

        final RequestEvent requestEvent = new RequestEvent(buildPath(event), event.type, trackData);
        // An empty challengeId disables every event.
        boolean enabled = !StringUtils.isEmpty(challengeId);
        // Challenge-level events need only challengeId. All other categories also need a non-empty
        // component_id.
        if ("challenge".equals(event.category)) {
            requestEvent.setEnabled(enabled);
        } else {
            final Object componentId = requestEvent.data.get("component_id");
            final String value = componentId == null ? "" : componentId.toString();
            enabled = enabled && !StringUtils.isEmpty(value);
            requestEvent.setEnabled(enabled);
        }
        return requestEvent;
    }

    /**
     * Events from any source other than "drasavel" are ignored.
     */
    public void track(final TrackingEvent event) {
        if ("drasavel".equals(event.source)) {
            sender.track(buildEvent(event));
        }
    }
}
