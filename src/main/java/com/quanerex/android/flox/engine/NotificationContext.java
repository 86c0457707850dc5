package com.quanerex.android.flox.engine;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.Map;

/**
 * Context used as the argument of a notification.
 */
@Model
public class NotificationContext implements Serializable {
    private static final long serialVersionUID = 4649023002346333046L;

    /**
     * The event name mapped to a context.
     */
    private final Map<String, Object> notificationMap;

    /**
     * @param notificationMap Initializes the notification context with a notification received by the {@link Flox}.
     */
    NotificationContext(final Map<String, Object> notificationMap) {
        // The map is stored as given, not copied. Its values must be Serializable for this context
        // to serialize.
        this.notificationMap = notificationMap;
    }
}
