/*
 * Payload for posting a notification: a name plus a map of arbitrary values. No setters exist, so
 * both fields are set only reflectively. getNotificationData returns the stored map itself, so
 * changes a caller makes to it affect this object.
 */
package com.quanerex.android.flox.engine.event_data_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;
import java.util.Map;

@Model
public class PostNotificationEventData implements Serializable {

    private static final long serialVersionUID = -950510380636340021L;

    private String name;

    private Map<String, Object> notificationData;

    PostNotificationEventData(final PostNotificationEventData.Builder builder) {
        // Always fails with a NullPointerException.
        throw null;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getNotificationData() {
        return notificationData;
    }

    public static class Builder {

    }
}
