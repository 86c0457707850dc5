/*
 * Notification payload that adds a list of events to the inherited name and brick id. getEvents
 * returns the stored list reference, and the Builder only extends the parent Builder without
 * adding any setters.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import java.util.List;

@Model
public class SubscribeNotificationEventData extends NotificationEventData {

    private static final long serialVersionUID = -1190760027758004727L;

    private List<FloxEvent> events;

    SubscribeNotificationEventData(final SubscribeNotificationEventData.Builder builder) {
        super(builder);
        // Always fails with a NullPointerException.
        throw null;
    }

    public List<FloxEvent> getEvents() {
        return events;
    }

    public static class Builder extends NotificationEventData.Builder {

    }
}
