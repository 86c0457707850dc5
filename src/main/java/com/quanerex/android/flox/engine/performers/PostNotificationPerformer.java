/*
 * Publishes a named notification to the flox's notification handler as a one-entry map from name
 * to payload. It also republishes the same name and payload through a PageSubscriptionManager,
 * after converting the payload's values to Serializable. The callback completes after both
 * publishes return.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.PostNotificationEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

import app.network8.PageSubscriptionManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PostNotificationPerformer implements EventPerformer<PostNotificationEventData> {

    private void track(String eventName, Map<String, Object> body) {
        PageSubscriptionManager subscriptionManager = new PageSubscriptionManager(null);
        subscriptionManager.publishEvent(eventName, toSerializableMap(body));
    }

    /**
     * Returns null for a null body; otherwise copies every key, keeping Serializable values and
     * mapping the rest to null, e.g. {"a": 1, "b": new Object()} becomes {"a": 1, "b": null}.
     */
    private Map<String, Serializable> toSerializableMap(Map<String, Object> body) {
        if (body == null) {
            return null;
        }
        Map<String, Serializable> serializableMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : body.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Serializable) {
                serializableMap.put(entry.getKey(), (Serializable) value);
            } else {
                serializableMap.put(entry.getKey(), null);
            }
        }
        return serializableMap;
    }

    @Override
    public void perform(Flox flox, FloxEvent<PostNotificationEventData> event, PerformerCallback callback) {
        PostNotificationEventData data = event.getData();
        Map<String, Object> content = new HashMap<>();

        Map<String, Object> notificationData = data.getNotificationData();
        String name = data.getName();
        // The name is the only key, so the handler receives e.g. {"cart_updated": {...}}.
        content.put(name, notificationData);
        flox.getNotificationHandler().publishNotification(content);
        track(name, notificationData);

        if (null != callback) {
            callback.onComplete();
        }
    }
}
