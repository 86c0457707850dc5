/*
 * Attaches the bricks carried by the reload data to the flox, then completes the callback; the
 * data is read without a null check, so the event must carry it.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.ReloadEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

public class ReloadPerformer implements EventPerformer<ReloadEventData> {

    @Override
    public void perform(
            Flox flox, FloxEvent<ReloadEventData> event, PerformerCallback callback) {
        ReloadEventData data = event.getData();
        flox.attachBricks(data.getBricks());
        if (null != callback) {
            callback.onComplete();
        }
    }
}
