/*
 * Removes a notification subscription from the flox's notification handler, keyed by the event
 * data's brick id and notification name, then completes the callback.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.NotificationEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

public class NotificationPerformer implements EventPerformer<NotificationEventData> {

    @Override
    public void perform(
            Flox flox, FloxEvent<NotificationEventData> event, PerformerCallback callback) {
        // The data is read without a null check, so this event must carry data.
        NotificationEventData data = event.getData();
        // The callback completes only after the subscription has been removed.
        flox.getNotificationHandler().unsubscribe(data.getBrickId(), data.getName());
        if (null != callback) {
            callback.onComplete();
        }
    }
}
