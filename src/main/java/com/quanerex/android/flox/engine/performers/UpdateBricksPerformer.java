/*
 * Registers the bricks from the event data with the flox, then completes the callback. Unlike
 * ReloadPerformer it calls registerBricks rather than attachBricks, and the data must not be null.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.UpdateBricksEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;

public class UpdateBricksPerformer implements EventPerformer<UpdateBricksEventData> {

    @Override
    public void perform(
            Flox flox, FloxEvent<UpdateBricksEventData> event, PerformerCallback callback) {
        UpdateBricksEventData data = event.getData();
        flox.registerBricks(data.getBricks());
        if (null != callback) {
            callback.onComplete();
        }
    }
}
