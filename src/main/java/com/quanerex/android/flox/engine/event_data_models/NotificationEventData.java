/*
 * Base payload for notification events, holding a notification name and a brick id exposed through
 * getters. SubscribeNotificationEventData extends this class, and its Builder extends this
 * Builder.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public class NotificationEventData implements Serializable {

    private static final long serialVersionUID = -6862620646776696100L;

    private String name;

    private String brickId;

    NotificationEventData(final NotificationEventData.Builder builder) {
        // Always fails with a NullPointerException.
        throw null;
    }

    public String getBrickId() {
        return brickId;
    }

    public String getName() {
        return name;
    }

    public static class Builder {

    }
}
