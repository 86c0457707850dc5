/*
 * Registers a notification subscription with the flox's handler. It passes the flox's current
 * brick, the target brick id, the notification name and the events from the data; null data only
 * completes the callback.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.SubscribeNotificationEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

public class SubscribeNotificationPerformer implements EventPerformer<SubscribeNotificationEventData> {

    @Override
    public void perform(
            Flox flox, FloxEvent<SubscribeNotificationEventData> event, PerformerCallback callback) {
        SubscribeNotificationEventData data = event.getData();
        if (null != data) {
            flox.getNotificationHandler().subscribe(flox.getCurrentBrick(),
                    data.getBrickId(), data.getName(), data.getEvents());
        }
        if (null != callback) {
            callback.onComplete();
        }
    }
}
